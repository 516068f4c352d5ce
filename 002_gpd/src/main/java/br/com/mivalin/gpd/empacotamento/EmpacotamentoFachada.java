/*
 * Runs the packaging workflow for a planning in four stages: creation, start per SOL, finish and
 * closing. Each stage has a list loader, a validation and a database update that delegate to the
 * planning and packaging managers. Update methods do not repeat the checks, so callers must run
 * the matching validation first. Closing records the release and, for automatic applications, asks
 * ServiceClient to publish to each environment of the chosen type. gravaEmpacotamento runs every
 * stage in order for one planning without any validation.
 */
package br.com.mivalin.gpd.empacotamento;

import br.com.mivalin.gpd.ambiente.AmbienteEntity;
import br.com.mivalin.gpd.aplicacao.IAplicacaoManager;
import br.com.mivalin.gpd.exception.EmpacotamentoException;
import br.com.mivalin.gpd.exception.PacoteException;
import br.com.mivalin.gpd.planejamento.IPlanejamentoManager;
import br.com.mivalin.gpd.planejamento.PlanejamentoEntity;
import br.com.mivalin.gpd.planejamento.PlanejamentoSolEntity;
import br.com.mivalin.gpd.rs.ServiceClient;
import br.com.mivalin.gpd.type.AmbienteType;
import br.com.mivalin.gpd.usuario.UsuarioEntity;
import br.com.jarch.crud.service.CrudService;
import br.com.jarch.svn.LogSvn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.ejb.Stateful;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.inject.Inject;

/**
 * Fachada dos dados de Empacotamento.
 */
@Stateful
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class EmpacotamentoFachada extends CrudService<EmpacotamentoEntity, IEmpacotamentoManager>
		implements IEmpacotamentoFachada {

	/**
	 * Packaging manager; it also appears as the CrudService repository type, whose getRepository()
	 * gives the EntityManager used for direct SOL lookups.
	 */
	@Inject
	private IEmpacotamentoManager empacotamentoManager;

	@Inject
	private IPlanejamentoManager planejamentoManager;

	@Inject
	private IAplicacaoManager aplicacaoManager;

	/**
	 * NOT_SUPPORTED on the class means no container transaction is open while these methods run,
	 * so a manager call is not rolled back because a later step here fails.
	 */
	@Override
	public Set<PlanejamentoEntity> carregaListaCriacaoEmpacotamento() {
		return planejamentoManager.listaPlanejamento();
	}

	@Override
	public void validacaoCriacaoEmpacotamento(Long idPlanejamento, String loginSvn) throws EmpacotamentoException {
		if (idPlanejamento == null) {
			throw new EmpacotamentoException("Selecione o planejamento");
		}

		// Only the application's packaging server and the SVN login decide a conflict, so the
		// planning must exist and have an application.
		PlanejamentoEntity planejamentoEntity = planejamentoManager.find(idPlanejamento);

		// Rejects creation while another packaging is still open for the same server and login.
		if (empacotamentoManager.existeAbertoWorkingCopy(
				planejamentoEntity.getAplicacaoEntity().getServidorEmpacotamento(), loginSvn)) {
			throw new EmpacotamentoException("Existe uma empacotamento em andamento para esse Working Copy");
		}
	}

	@Override
	public EmpacotamentoEntity atualizacaoBancoDadosCriacaoEmpacotamento(String loginSvn, Long idPlanejamento)
			throws EmpacotamentoException {
		PlanejamentoEntity planejamentoEntity = planejamentoManager.find(idPlanejamento);
		return empacotamentoManager.iniciarPlanejamento(planejamentoEntity, loginSvn);
	}

	@Override
	public Set<PlanejamentoSolEntity> carregaListaInicioEmpacotamento(String login) {
		return planejamentoManager.listaEmpacotamentoIniciar(login);
	}

	@Override
	public void validacaoInicioEmpacotamento(Long idPlanejamentoSol) throws EmpacotamentoException {
		if (idPlanejamentoSol == null) {
			throw new EmpacotamentoException("Selecione os dados para empacotamento");
		} else {
			// The SOL is read straight from the JPA EntityManager; the check then uses the version
			// and application id of the SOL's planning.
			PlanejamentoSolEntity planejamentoSolEntity = getRepository().getEntityManager()
					.find(PlanejamentoSolEntity.class, idPlanejamentoSol);

			// Starting is refused while any packaging for that version and application has no
			// commit.
			if (empacotamentoManager.existeSemCommit(planejamentoSolEntity.getPlanejamentoEntity().getVersao(),

					planejamentoSolEntity.getPlanejamentoEntity().getAplicacaoEntity().getId())) {
				throw new EmpacotamentoException("Existe uma SOL não finalizada para esta versão");
			}
		}
	}

	@Override
	public EmpacotamentoEntity atualizacaoBancoDadosInicioEmpacotamento(String loginSvn, Long idPlanejamentoSol)
			throws EmpacotamentoException {
		PlanejamentoSolEntity planejamentoSolEntity = getRepository().getEntityManager()
				.find(PlanejamentoSolEntity.class, idPlanejamentoSol);
		return empacotamentoManager.iniciarEmpacotamento(planejamentoSolEntity, loginSvn);
	}

	@Override
	public Set<EmpacotamentoEntity> carregaListaFimEmpacotamento(String login) {
		return empacotamentoManager.listaEmpacotamentoFinalizar(login);
	}

	@Override
	public void validacaoFimEmpacotamento(Long idEmpacotamento) throws EmpacotamentoException {
		if (idEmpacotamento == null) {
			throw new EmpacotamentoException("Selecione os dados para empacotamento");
		}
	}

	@Override
	public void atualizacaoBancoDadosFimEmpacotamento(Long idEmpacotamento) throws EmpacotamentoException {
		// No null check here; it relies on validacaoFimEmpacotamento having rejected a null id.
		EmpacotamentoEntity empacotamentoEntity = empacotamentoManager.find(idEmpacotamento);
		empacotamentoManager.finalizarEmpacotamento(empacotamentoEntity);
	}

	@Override
	public Set<PlanejamentoEntity> carregaListaFechamentoEmpacotamento(String login) {
		return planejamentoManager.listaEmpacotamentoFechar(login);
	}

	@Override
	public void validacaoFechamentoEmpacotamento(Long idPlanejamento, String nomeArquivo, byte[] streamArquivo)
			throws EmpacotamentoException {
		if (idPlanejamento == null) {
			throw new EmpacotamentoException("Selecione os dados para empacotamento");
		} else {
			PlanejamentoEntity planejamentoEntity = planejamentoManager.find(idPlanejamento);

			// Without a technology no package file is required, and both the presence and size
			// checks are skipped.
			if (planejamentoEntity.getAplicacaoEntity().getTecnologia() != null) {
				if (planejamentoEntity.getAplicacaoEntity().getTecnologia().pacoteObrigatorio()) {
					if (nomeArquivo == null || streamArquivo == null) {
						throw new EmpacotamentoException("Pacote para publicação NÃO selecionado");
					}
				}
			}

			if (planejamentoEntity.getAplicacaoEntity().getTecnologia() != null
					&& planejamentoEntity.getAplicacaoEntity().getTecnologia().pacoteObrigatorio()) {
				if (streamArquivo.length == 0) {
					throw new EmpacotamentoException("Pacote para publicação está vazio (0 bytes)");
				}
			}

			// # Validar se o nome do pacote que o usuário está tentado
			// enviar é válido.
			if (planejamentoEntity.getAplicacaoEntity().getNomePacote() == null) {
				// The name is checked only when the application has no fixed package name and
				// lists its allowed ones; for example "a.war,b.war" appears in the message as
				// "a.war / b.war".
				if (nomeArquivo != null && planejamentoEntity.getAplicacaoEntity().getPacotes() != null) {
					if (Arrays.stream(planejamentoEntity.getAplicacaoEntity().getPacotes().split(","))
							.map(String::trim).noneMatch(p -> p.equals(nomeArquivo))) {
						throw new EmpacotamentoException("Nome de pacote inválido. Somente um dos pacotes "
								+ planejamentoEntity.getAplicacaoEntity().getPacotes().replaceAll(",", " / ")
								+ " será aceito");
					}
				}
			}
		}
	}

	@Override
	public String geraLogFechamentoEmpacotamento(Long idPlanejamento) {
		StringBuilder numeroSols = new StringBuilder();
		PlanejamentoEntity planejamentoEntity = planejamentoManager.find(idPlanejamento);

		// The SOL numbers come from a lookup by client, system, technology and version, not from
		// the planning's own SOL list.
		Set<Long> solsSelecionadas = planejamentoManager.listaSol(planejamentoEntity.getAplicacaoEntity().getCliente(),
				planejamentoEntity.getAplicacaoEntity().getSistema(),
				planejamentoEntity.getAplicacaoEntity().getTecnologia(), planejamentoEntity.getVersao());

		for (Long sol : solsSelecionadas) {
			numeroSols.append(sol + ", ");
		}

		// Gera o log
		LogSvn logUtil = new LogSvn();
		StringBuilder log = new StringBuilder();
		logUtil.formatBeginMiddleEnd(log, // StringBuilder
				"FECHAMENTO EMPACOTAMENTO", // Begin
				new String[] { "Cliente: " + planejamentoEntity.getAplicacaoEntity().getCliente(), // Middle
						"Sistema: " + planejamentoEntity.getAplicacaoEntity().getSistema(),
						"Tecnologia: " + (planejamentoEntity.getAplicacaoEntity().getTecnologia() != null
								? planejamentoEntity.getAplicacaoEntity().getTecnologia().name() : ""),
						"Pacote: " + planejamentoEntity.getVersao(),
						"Sol(s): " + (numeroSols.length() >= 2 ? numeroSols.toString().substring(0, numeroSols.length() - 2) : "") });

		return log.toString();
	}

	@Override
	public void atualizacaoBancoDadosFechamentoEmpacotamentoSemChamaJenkins(String loginSvn, Long idPlanejamento,
			String nomeArquivo, byte[] streamArquivo) throws PacoteException, EmpacotamentoException {
		PlanejamentoEntity planejamentoEntity = planejamentoManager.find(idPlanejamento);
		empacotamentoManager.liberar(loginSvn, planejamentoEntity.getVersao(),
				planejamentoEntity.getAplicacaoEntity().getId(), nomeArquivo, streamArquivo);
	}

	@Override
	public void atualizacaoBancoDadosFechamentoEmpacotamento(String loginSvn, Long idPlanejamento, String nomeArquivo,
			byte[] streamArquivo, AmbienteType ambiente) throws PacoteException, EmpacotamentoException {
		PlanejamentoEntity planejamentoEntity = planejamentoManager.find(idPlanejamento);
		// Records the release first, so publication only runs after the database step has finished
		// without an exception.
		atualizacaoBancoDadosFechamentoEmpacotamentoSemChamaJenkins(loginSvn, planejamentoEntity.getId(), nomeArquivo,
				streamArquivo);

		// Only applications marked for the automatic process go on to publication.
		if (planejamentoEntity.getAplicacaoEntity().isProcessoAutomatico()) {
			chamaJenkinsPublicacao(planejamentoEntity.getId(), ambiente);
		}
	}

	@Override
	public void chamaJenkinsPublicacao(Long idPlanejamento, AmbienteType ambiente) {
		PlanejamentoEntity planejamentoEntity = planejamentoManager.pesquisar(idPlanejamento);

		// Números das SOLs separados por ";"
		String listaSol = planejamentoEntity.getListaSol().stream()
				.map(planejamentoSolEntity -> planejamentoSolEntity.getNumeroSol() + "").collect(Collectors.joining(";"));

		// Keeps only the application's environments whose type equals the requested one; with no
		// match, nothing is published.
		List<AmbienteEntity> lista = planejamentoEntity.getAplicacaoEntity().getListaAmbiente().stream().filter(a -> a.getTipo().equals(ambiente)).collect(Collectors.toList());

		for (AmbienteEntity ambienteEntity : lista) {
			// One call per matching environment, each sending the same planning, SOLs, version and
			// kanban homologation settings with that environment's name, IP and path.
			ServiceClient.servicoAutomatizaFase2(planejamentoEntity.getId(), listaSol, planejamentoEntity.getAplicacaoEntity(), planejamentoEntity.getVersao(), ambienteEntity.getNome(), ambienteEntity.getIp(), ambienteEntity.getCaminho(), planejamentoEntity.getKanbanEntity().getToken(), planejamentoEntity.getKanbanEntity().getHomologacaoRaia(), planejamentoEntity.getKanbanEntity().getHomologacaoCorInicial(), planejamentoEntity.getKanbanEntity().getHomologacaoCorSucesso(), planejamentoEntity.getKanbanEntity().getHomologacaoCorFalha(), ambiente);
		}
	}

	@Override
	public void gravaEmpacotamento(PlanejamentoEntity planejamentoEntity, UsuarioEntity usuarioEntity) throws EmpacotamentoException {
		List<EmpacotamentoEntity> listaEmpacotamento = new ArrayList<>();
		// The creation result is added first, then one start result per SOL.
		listaEmpacotamento.add(atualizacaoBancoDadosCriacaoEmpacotamento(usuarioEntity.getLogin(), planejamentoEntity.getId()));
		for (PlanejamentoSolEntity item : planejamentoEntity.getListaSol()) {
			EmpacotamentoEntity iniciado = atualizacaoBancoDadosInicioEmpacotamento(usuarioEntity.getLogin(), item.getId());
			listaEmpacotamento.add(iniciado);
			Set<EmpacotamentoEntity> lista = carregaListaFimEmpacotamento(usuarioEntity.getLogin());
			// Takes the packaging just started, preferring its entry among those still open for this
			// login, and finishes it right after each start.
			EmpacotamentoEntity empacotamentoEntity = lista.stream()
					.filter(e -> e.getId() != null && e.getId().equals(iniciado.getId())).findFirst().orElse(iniciado);
			atualizacaoBancoDadosFimEmpacotamento(empacotamentoEntity != null ? empacotamentoEntity.getId() : null);
		}
		// Closes with the application's configured package name and no file bytes, and never
		// triggers publication.
		atualizacaoBancoDadosFechamentoEmpacotamentoSemChamaJenkins(usuarioEntity.getLogin(), planejamentoEntity.getId(), planejamentoEntity.getAplicacaoEntity().getNomePacote(), null);
	}
}
