/*
 * Dependent-scoped JARCH search over AutorizacaoEntity, adding no members.
 */
package br.com.mivalin.gpd.autorizacao;

import br.com.jarch.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class AutorizacaoSearch extends Search<AutorizacaoEntity> {
	
}
