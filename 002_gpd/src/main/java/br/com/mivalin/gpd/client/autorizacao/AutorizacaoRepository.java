/*
 * Contract for authorization persistence beyond plain CRUD: candidate lists, the create-or-update
 * autorizacao, and lookups by system with a SOL number or versions. AutorizacaoDao implements it.
 */
package br.com.mivalin.gpd.client.autorizacao;

import br.com.mivalin.gpd.client.form.AutorizacaoForm;
import br.com.jarch.core.crud.repository.CrudRepository;

import jakarta.enterprise.inject.spi.CDI;

import java.util.Date;
import java.util.List;
import java.util.Set;

public interface AutorizacaoRepository extends CrudRepository<AutorizacaoEntity> {

	/**
	 * Resolves the CDI bean at call time, so it needs an active CDI container.
	 */
	public static AutorizacaoRepository getInstance() {
		return CDI.current().select(AutorizacaoRepository.class).get();
	}

	Set<AutorizacaoForm> listaPacote();

	Set<AutorizacaoForm> listaIndividual();

	void autorizacao(AutorizacaoForm form, Date dataAutorizacao, String login);

	AutorizacaoEntity pesquisa(AutorizacaoForm autorizacao);

	List<AutorizacaoEntity> pesquisaVersaoAplicacao(String versao, Long aplicacaoId);

	List<AutorizacaoEntity> pesquisaSolAplicacao(String numeroSol,	Long aplicacaoId);

	/**
	 * In AutorizacaoDao, an empty listaVersao matches nothing.
	 */
	List<AutorizacaoEntity> pesquisaVersaoAplicacao(List<String> listaVersao, Long aplicacaoId);

	List<AutorizacaoEntity> listaAutorizacao();

	Set<AutorizacaoForm> listaPacoteLiberado();
	
}
