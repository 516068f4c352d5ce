/*
 * Dependent-scoped search component for AutorizacaoEntity that uses only inherited Search
 * behavior.
 */
package br.com.mivalin.gpd.client.autorizacao;

import br.com.jarch.core.crud.search.Search;

import jakarta.enterprise.context.Dependent;

@Dependent
public class AutorizacaoSearch extends Search<AutorizacaoEntity> {

}
