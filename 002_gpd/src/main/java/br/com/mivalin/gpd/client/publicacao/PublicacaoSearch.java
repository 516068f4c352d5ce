/*
 * Dependent-scoped Search over PublicacaoEntity with no members of its own.
 */
package br.com.mivalin.gpd.client.publicacao;

import br.com.jarch.core.crud.search.Search;

import jakarta.enterprise.context.Dependent;

@Dependent
public class PublicacaoSearch extends Search<PublicacaoEntity> {
}
