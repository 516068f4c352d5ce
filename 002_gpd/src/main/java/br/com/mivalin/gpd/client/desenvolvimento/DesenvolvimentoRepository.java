package br.com.mivalin.gpd.client.desenvolvimento;

import br.com.mivalin.gpd.client.form.AutorizacaoForm;
import br.com.mivalin.gpd.client.type.AmbienteType;
import br.com.jarch.core.crud.repository.CrudRepository;

import jakarta.enterprise.inject.spi.CDI;

import java.util.List;
import java.util.Set;

/**
 * Interface responsável por criar as assinaturas para consultar dados no banco de dados, com o apoio da API
 * do JPA Criteria.
 */
public interface DesenvolvimentoRepository extends CrudRepository<DesenvolvimentoEntity> {

	/**
	 * @return Instância do objeto nessa interface.
	 */
	static DesenvolvimentoRepository getInstance() {
		// Looks up the bean from the current CDI container on each call, so it needs a running
		// container and fails outside one.
		return CDI.current().select(DesenvolvimentoRepository.class).get();
	}
	
	/**
	 * Metodo para iniciar o desenvolvimento de uma sol.
	 * @param id - id do desenvolvimento.
	 * @param solBranch - nome da branch (número da sol).
	 * @param nomeAplicacao - nome da aplicação.
	 */
	void iniciar(Long id, String solBranch, String nomeAplicacao);

	/**
	 * Metodo para descartar o desenvolvimento de uma sol.
	 * @param id - id do desenvolvimento.
	 */
	void descartar(Long id);

	/**
	 * Metodo para finalizar o desenvolvimento de uma sol.
	 * @param id - id do desenvolvimento.
	 */
	void finalizar(Long id);
	
	/**
	 * Metodo para pesquisar se existe desenvolvimento finalizado.
	 */
	boolean existeFinalizado(String cliente, String sistema, String tecnologia);
	
	/**
	 * Metodo para pesquisar se existe desenvolvimento bloqueado.
	 */
	boolean existeBloqueado(String cliente, String sistema, String tecnologia);
	
	/**
	 * Metodo para pesquisar os desenvolvimentos que estão usando a aplicação.
	 */
	List<DesenvolvimentoEntity> aplicacaoEmUso(String cliente, String sistema, String tecnologia);
	
	/**
	 * Metodo para pesquisar se existe alguma sol aberta.
	 */
	boolean solAberto(String sistema, String tecnologia);

	/**
	 * Metodo para pesquisar o desenvolvimento a partir do nome da branch.
	 * @param solBranch - nome da branch (número da sol).
	 * @return desenvolvimento.
	 */
	DesenvolvimentoEntity pesquisaBranch(String solBranch);
	
	/**
	 * Método para pesquisar a lista de sol abertos.
	 * @param tec - tecnologia.
	 * @return lista com soles aberto.
	 */
	List<String> listaSolAberto(String tec);
	
	/**
	 * Método para pesquisar os soles finalizados que ainda não estão planejado.
	 * @param ciclo - id do ciclo.
	 * @return soles finalizado e não planejados.
	 */
	Set<String> pesquisaFinalizadoNaoPlanejado(Long ciclo);
	
	/**
	 * Método responsável por pesquisar os soles finalizados que não estão empacotados nem versionados.
	 * @return - soles finalizado e não empacotado.
	 */
	List<DesenvolvimentoEntity> listaNaoEmpacotadoNaoVersionado();
	
	/**
	 * Método responsável por pesquisar os soles iniciados e não finalizados do cliente.
	 * @param cliente - cliente.
	 * @return - soles abertos do cliente.
	 */
	Set<DesenvolvimentoEntity> listaAberto(String cliente);
	
	/**
	 * Método responsável por pesquisar os soles em qualidade.
	 * @return - soles em qualidade.
	 */
	Set<DesenvolvimentoEntity> listaQualidade();
	
	/**
	 * Método responsável por pesquisar os soles em homologação.
	 * @return - soles em homologação.
	 */
	Set<DesenvolvimentoEntity> listaHomologacao();
	
	
	/**
	 * Método responsável por pesquisar os soles em aceite no ambiente informado.
	 * @param ambienteType - ambiente.
	 * @return - soles em aceite.
	 */
	Set<DesenvolvimentoEntity> listaAceiteIndividual(AmbienteType ambienteType);
	
	/**
	 * Método responsável por pesquisar os últimos soles.
	 * @return - últimos soles.
	 */
	List<DesenvolvimentoEntity> listaUltimasSol();
	
	/**
	 * Método responsável por pesquisar os últimos soles do cliente.
	 * @param cliente - cliente.
	 * @return - últimos soles.
	 */
	List<DesenvolvimentoEntity> listaUltimasSol(String cliente);
	
	/**
	 * Método responsável por pesquisar os soles de uma aplicação.
	 * @param numeroSol - sol.
	 * @param id - id da aplicação.
	 * @return - soles encontrados.
	 */
	List<DesenvolvimentoEntity> pesquisaSolAplicacao(String numeroSol, Long id);
	

	/**
	 * Método responsável por listar os desenvolvimentos.
	 * @return - autorizações dos desenvolvimentos.
	 */
	List<AutorizacaoForm> listaDesenvolvimento();
	
}
