/*
 * Data-access contract for versioning records: opening (bloquear), closing (liberar) or discarding
 * a versioning, plus lookups by system, request number or version.
 */
package br.com.mivalin.gpd.client.versionamento;

import br.com.mivalin.gpd.client.exception.PacoteException;
import br.com.mivalin.gpd.client.type.PublicacaoType;
import br.com.jarch.core.crud.repository.CrudRepository;

import jakarta.enterprise.inject.spi.CDI;

import java.util.List;
import java.util.Set;

public interface VersionamentoRepository extends CrudRepository<VersionamentoEntity> {
	
	/**
	 * Resolves the implementation from the current CDI container on every call, for code without
	 * an injection point.
	 */
	static VersionamentoRepository getInstance() {
		return CDI.current().select(VersionamentoRepository.class).get();
	}
	
	/**
	 * VersionamentoService passes either numeroSol with a null versão (individual) or versão with
	 * a null numeroSol (package).
	 */
	VersionamentoEntity bloquear(Long idSistema, String loginSvn, String numeroSol, String versão);
	
	/**
	 * Called last when finishing, with the tag and package file; failures surface as the checked
	 * PacoteException.
	 */
	void liberar(Long idVersionamento, PublicacaoType publicacaoType, String tag, String nomeArquivo, byte[] streamArquivo) throws PacoteException;
	
	void descartar(Long idVersionamento, String loginSvn);
	
	boolean existeAbertoWorkingCopy(String servidorVersionamento);
	
	Set<VersionamentoEntity> listaSolNaoFinalizado();
	
	Set<VersionamentoEntity> listaVersaoNaoFinalizado();
	
	Set<VersionamentoEntity> listaPublicacao();
	
	Set<VersionamentoEntity> listaAberto();
	
	List<VersionamentoEntity> listaUltimoAplicacao();
	
	VersionamentoEntity pesquisar(Long idSistema, String versão);
	
	boolean canceladoPublicacao(Long sistemaId, String versao);

	List<VersionamentoEntity> pesquisaSolAplicacao(String numeroSol, Long idSistema);
	
	List<VersionamentoEntity> pesquisaVersaoAplicacao(String versao, Long idSistema);
	
	List<VersionamentoEntity> pesquisaVersaoAplicacao(List<String> versoes, Long idSistema);
	
	void ajustaTags();
	
}
