/*
 * Local EJB contract for development records. On top of the generic CrudRepository operations, it
 * offers lifecycle calls (iniciar, then finalizar or descartar) and the lookups the later pipeline
 * steps use.
 */
package br.com.mivalin.gpd.desenvolvimento;

import br.com.mivalin.gpd.form.AutorizacaoForm;
import br.com.mivalin.gpd.type.AmbienteType;
import br.com.jarch.crud.repository.CrudRepository;

import java.util.List;
import java.util.Set;

import javax.ejb.Local;

@Local
public interface IDesenvolvimentoManager
		extends CrudRepository<DesenvolvimentoEntity> {
	void iniciar(Long aplicacaoId, Long numeroSol, String usuario);

	void descartar(Long id);

	/**
	 * Closes the record as LIBERADO; DesenvolvimentoManager also blocks and then releases a
	 * homologation for the same SOL.
	 */
	void finalizar(Long id);

	List<DesenvolvimentoEntity> aplicacaoEmUso(String sistema,
			String projetoSvn, String login);

	boolean solAberto(long numeroSol, String login);

	/**
	 * Returns the latest record of the SOL by highest id, and throws when none exists.
	 */
	DesenvolvimentoEntity pesquisarNumeroSol(long numeroSol);

	List<String> listaSolAberto(String login);

	Set<Long> pesquisaFinalizadoNaoPlanejado(Long aplicacaoId);

	List<DesenvolvimentoEntity> listaNaoEmpacotadoNaoVersionado();

	Set<DesenvolvimentoEntity> listaAberto(String login);

	Set<DesenvolvimentoEntity> listaQualidade();

	Set<DesenvolvimentoEntity> listaHomologacao();

	Set<DesenvolvimentoEntity> listaAceiteIndividual(AmbienteType ambiente);

	List<DesenvolvimentoEntity> listaUltimasSol();

	List<DesenvolvimentoEntity> listaUltimasSol(String login);

	List<DesenvolvimentoEntity> pesquisaSolAplicacao(Long numeroSol, Long aplicacaoId);

	List<AutorizacaoForm> listaDesenvolvimento();
}
