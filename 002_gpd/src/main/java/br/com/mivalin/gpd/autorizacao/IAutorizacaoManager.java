/*
 * Local EJB view of AutorizacaoManager, adding authorization listings and lookups on top of the
 * CRUD repository. The listing methods return sorted sets of AutorizacaoForm, the pesquisa methods
 * return entities, and pesquisa needs exactly one match.
 */
package br.com.mivalin.gpd.autorizacao;

import br.com.mivalin.gpd.form.AutorizacaoForm;
import br.com.jarch.crud.repository.CrudRepository;

import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.ejb.Local;

@Local
public interface IAutorizacaoManager extends CrudRepository<AutorizacaoEntity> {

	Set<AutorizacaoForm> listaPacote();

	Set<AutorizacaoForm> listaIndividual();

	void autorizacao(AutorizacaoForm autorizacao, Date dataAutorizacao, String login);

	AutorizacaoEntity pesquisa(AutorizacaoForm autorizacao);

	List<AutorizacaoEntity> pesquisaVersaoAplicacao(String versao, Long id);

	List<AutorizacaoEntity> pesquisaSolAplicacao(Long numeroSol, Long id);

	List<AutorizacaoEntity> pesquisaVersaoAplicacao(List<String> listaVersao, Long id);

	List<AutorizacaoEntity> listaAutorizacao();

	Set<AutorizacaoForm> listaPacoteLiberado();

}
