/*
 * Dependent-scoped search bean for DadosPublicacaoEntity that inherits all behavior from Search.
 */
package br.com.mivalin.gpd.client.sistema;

import br.com.jarch.core.crud.search.Search;

import jakarta.enterprise.context.Dependent;

@Dependent
public class DadosPublicacaoSearch extends Search<DadosPublicacaoEntity> {
}
