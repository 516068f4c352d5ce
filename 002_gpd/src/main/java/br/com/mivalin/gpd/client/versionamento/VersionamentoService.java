/*
 * Runs three versioning workflows: starting, discarding and finishing. Each is split into a
 * list-loading step, a validation step that throws VersionamentoException with a user-facing
 * message, and a database step. Every step fetches its repositories from CDI at call time.
 * Validation must run before the matching database step, because the database steps read looked-up
 * entities without null checks. Finishing also picks a tag absent from SVN with geraNumeracaoTag
 * before the tag goes to liberar.
 */
package br.com.mivalin.gpd.client.versionamento;

import br.com.mivalin.gpd.client.desenvolvimento.DesenvolvimentoEntity;
import br.com.mivalin.gpd.client.desenvolvimento.DesenvolvimentoRepository;
import br.com.mivalin.gpd.client.empacotamento.EmpacotamentoEntity;
import br.com.mivalin.gpd.client.empacotamento.EmpacotamentoRepository;
import br.com.mivalin.gpd.client.exception.PacoteException;
import br.com.mivalin.gpd.client.exception.VersionamentoException;
import br.com.mivalin.gpd.client.parametro.ParametroRepository;
import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.sistema.SistemaRepository;
import br.com.mivalin.gpd.client.type.PublicacaoType;
import br.com.mivalin.gpd.client.util.PastaUtil;
import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;
import br.com.jarch.svn.SvnFachada;

import jakarta.enterprise.inject.spi.CDI;

import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

@JArchService
public class VersionamentoService extends CrudService<VersionamentoEntity, VersionamentoRepository> {
	
	/**
	 * CDI lookup for callers without injection, resolved through the current container on each
	 * call.
	 */
	public static VersionamentoService getInstance() {
		return CDI.current().select(VersionamentoService.class).get();
	}
		
	/**
	 * Candidates for an individual start, as DesenvolvimentoRepository lists developments neither
	 * packaged nor versioned.
	 */
	public List<DesenvolvimentoEntity> carregaListaIndividualInicioVersionamento() {
		return DesenvolvimentoRepository.getInstance().listaNaoEmpacotadoNaoVersionado();
	}
	
	public List<EmpacotamentoEntity> carregaListaPacoteInicioVersionamento() {
		return EmpacotamentoRepository.getInstance().listaNaoVersionado();
	}
	
	/**
	 * A null type is refused first. INDIVIDUAL needs idDesenvolvimento to resolve and PACOTE needs
	 * idEmpacotamento to resolve; the other id is ignored. A type that is neither passes after the
	 * null check.
	 */
	public void validacaoInicioVersionamento(final PublicacaoType publicacaoType, final Long idDesenvolvimento, final Long idEmpacotamento) throws VersionamentoException {
		if (publicacaoType == null) {
			throw new VersionamentoException("Selecione o tipo de publicação");
		}
		if (publicacaoType == PublicacaoType.INDIVIDUAL) {
			DesenvolvimentoEntity desenvolvimentoEntity = DesenvolvimentoRepository.getInstance().find(idDesenvolvimento);
			if (desenvolvimentoEntity == null) {
				throw new VersionamentoException("Versão/Branché de preenchimento obrigatório");
			}		
			
			// Only the system's servidorVersionamento string is passed, not the system id, so that
			// server value alone decides whether an open versioning blocks this start.
			if (VersionamentoRepository.getInstance().existeAbertoWorkingCopy(desenvolvimentoEntity.getSistemaEntity().getServidorVersionamento())) {
				throw new VersionamentoException("Existem um versionamento em andamento para essa aplicação");
			}
		}
		
		if (publicacaoType == PublicacaoType.PACOTE) {
			EmpacotamentoEntity empacotamentoEntity = EmpacotamentoRepository.getInstance().find(idEmpacotamento);
			if (empacotamentoEntity == null) {
				throw new VersionamentoException("Versão/Branché de preenchimento obrigatório");
			}
	
			if (VersionamentoRepository.getInstance().existeAbertoWorkingCopy(empacotamentoEntity.getSistemaEntity().getServidorVersionamento())) {
				throw new VersionamentoException("Existem um versionamento em andamento para essa aplicação");
			}
		}
	}
	
	/**
	 * Precondition: validacaoInicioVersionamento has passed. With a missing id, find returns null
	 * and the next getter throws NullPointerException. Any type other than INDIVIDUAL, null
	 * included, takes the package branch.
	 */
	public VersionamentoEntity atualizacaoBancoDadosInicioVersionamento(final String loginSvn, final PublicacaoType publicacaoType, final Long idDesenvolvimento, final Long idEmpacotamento) {
		SistemaEntity sistemaEntity = null;
		String versao = null;
		String solicitacao = null;
		if (publicacaoType == PublicacaoType.INDIVIDUAL) {
			DesenvolvimentoEntity desenvolvimentoEntity = DesenvolvimentoRepository.getInstance().find(idDesenvolvimento);
			sistemaEntity = desenvolvimentoEntity.getSistemaEntity();
			solicitacao = desenvolvimentoEntity.getNumeroSol();
		} else {
			EmpacotamentoEntity empacotamentoEntity = EmpacotamentoRepository.getInstance().find(idEmpacotamento);
			sistemaEntity = empacotamentoEntity.getSistemaEntity();
			versao = empacotamentoEntity.getVersao();
		}
		
		VersionamentoEntity versionamentoEntity = null;
		// This mirrors the branch above. INDIVIDUAL locks with the request number and a null
		// version; every other type locks with the package version and a null request number.
		if (publicacaoType == PublicacaoType.INDIVIDUAL) {
			versionamentoEntity = VersionamentoRepository.getInstance().bloquear(sistemaEntity.getId(), loginSvn, solicitacao, null);
		} else {
			versionamentoEntity = VersionamentoRepository.getInstance().bloquear(sistemaEntity.getId(), loginSvn, null, versao);
		}
		
		return versionamentoEntity;
	}
	
	public Set<VersionamentoEntity> carregaListaDescarteVersionamento() {
		return VersionamentoRepository.getInstance().listaAberto();
	}
	
	/**
	 * Only checks that a versioning was chosen, not that the record exists or is still open.
	 */
	public void validacaoDescarteVersionamento(final Long idVersionamento) throws VersionamentoException {
		if (idVersionamento == null) {
			throw new VersionamentoException("Selecione o Versionamento");
		}
	}
	
	public void atualizacaoBancoDadosDescarteVersionamento(final String loginSvn, final Long idVersionamento) {
		VersionamentoRepository.getInstance().descartar(idVersionamento, loginSvn);
	}
	
	public Set<VersionamentoEntity> carregaListaIndividualFimVersionamento() {
		return VersionamentoRepository.getInstance().listaSolNaoFinalizado();
	}	
	
	public Set<VersionamentoEntity> carregaListaPacoteFimVersionamento() {
		return VersionamentoRepository.getInstance().listaVersaoNaoFinalizado();
	}
	
	/**
	 * The checks run in order: id present, file present when required, file not empty, then name
	 * allowed. The record must exist, since its system is read without a null check.
	 */
	public void validacaoFimVersionamento(final Long idVersionamento, final String nomeArquivo, final byte[] streamArquivo) throws VersionamentoException {
		if (idVersionamento == null) {
			throw new VersionamentoException("Versão/Branché de preenchimento obrigatório");
		}
		
		VersionamentoEntity versionamentoEntity = VersionamentoRepository.getInstance().find(idVersionamento);
		// A missing file is refused only when the technology demands a package and
		// GPD.OBRIGATORIO.SUBIR.PACOTE, read with "S" as second argument, equals "S". Any other
		// value lets the file be omitted.
		if (versionamentoEntity.getSistemaEntity().getTecnologia().pacoteObrigatorio() && 
				ParametroRepository.getInstance().pesquisaChave("GPD.OBRIGATORIO.SUBIR.PACOTE", "S").equals("S") && streamArquivo == null) {
			throw new VersionamentoException("Pacote para publicação NÃO selecionado");
		}
		
		// A zero-length array is refused whenever the technology demands a package, whatever the
		// parameter says.
		if (versionamentoEntity.getSistemaEntity().getTecnologia().pacoteObrigatorio() && streamArquivo != null && streamArquivo.length == 0) {
			throw new VersionamentoException("Pacote para publicação está vazio (0 bytes)");
		}
		
		// A given file name is matched against the comma-separated pacotes list only when the
		// system has no nomePacote. It must equal one entry, so "app" is refused against
		// "app.war,app.ear".
		if (versionamentoEntity.getSistemaEntity().getNomePacote() == null && ParametroRepository.getInstance().pesquisaChave("GPD.OBRIGATORIO.SUBIR.PACOTE", "S").equals("S") && nomeArquivo != null &&
				versionamentoEntity.getSistemaEntity().getPacotes() != null && Arrays.stream(versionamentoEntity.getSistemaEntity().getPacotes().split(",")).map(String::trim).noneMatch(nomeArquivo::equals)) {
			// In the message each comma becomes " / ", so "app.war,app.ear" reads "app.war /
			// app.ear".
			throw new VersionamentoException("Nome de pacote inválido. Somente um dos pacotes " 
					+ versionamentoEntity.getSistemaEntity().getPacotes().replaceAll(",", " / ") + " será aceito");
		}
	}
	
	/**
	 * INDIVIDUAL takes its number from atualizaTagVersao4 and any other type from
	 * atualizaTagVersao3, both keyed by the system's cliente, sistema and tecnologia. SVN errors
	 * propagate as the declared Exception.
	 */
	public String geraNumeracaoTag(final String servidorSvn, final String loginSvn, final String senhaSvn, 
			final PublicacaoType publicacaoType, final Long idVersionamento) throws Exception {
		VersionamentoEntity versionamentoEntity = VersionamentoRepository.getInstance().find(idVersionamento);
		String retorno = null;
		if (publicacaoType == PublicacaoType.INDIVIDUAL) {
			retorno = SistemaRepository.getInstance().atualizaTagVersao4(versionamentoEntity.getSistemaEntity().getCliente(), 
					versionamentoEntity.getSistemaEntity().getSistema(), versionamentoEntity.getSistemaEntity().getTecnologia());
		} else {
			retorno = SistemaRepository.getInstance().atualizaTagVersao3(versionamentoEntity.getSistemaEntity().getCliente(), 
					versionamentoEntity.getSistemaEntity().getSistema(), versionamentoEntity.getSistemaEntity().getTecnologia());			
		}

		// The candidate becomes a tag URL under the system's projetoSvn on servidorSvn. It is
		// probed with the caller's SVN credentials.
		URL urlTag = PastaUtil.getUrlTag(servidorSvn, versionamentoEntity.getSistemaEntity().getProjetoSvn(), retorno);
		SvnFachada svnFachada = new SvnFachada(loginSvn, senhaSvn, null);
		// Tag already exists in the repository: generate the next number
		if (svnFachada.existeRepositorio(urlTag)) {
			// The recursive call re-reads the record and requests another number, repeating until
			// the tag URL is absent. It ends only if successive atualizaTagVersao calls return
			// different tags. Each level opens its own SvnFachada.
			retorno = geraNumeracaoTag(servidorSvn, loginSvn, senhaSvn, publicacaoType, versionamentoEntity.getId());
		}
		
		return retorno;
	}
	
	/**
	 * Nothing is re-checked here; tag, name and bytes reach liberar exactly as given.
	 */
	public void atualizacaoBancoDadosFimVersionamento(final PublicacaoType publicacaoType, final Long idVersionamento, final String tag, final String nomeArquivo, final byte[] streamArquivo) throws PacoteException {
		VersionamentoRepository.getInstance().liberar(idVersionamento, publicacaoType, tag, nomeArquivo, streamArquivo);
	}

}
