/*
 * Generic search component for publications, set up only through its type parameter.
 */
package br.com.mivalin.gpd.publicacao;

import br.com.jarch.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class PublicacaoSearch extends Search<PublicacaoEntity> {
}
