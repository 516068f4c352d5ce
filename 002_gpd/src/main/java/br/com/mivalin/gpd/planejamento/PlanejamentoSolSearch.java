/*
 * Typed search component for SOL rows, built on the generic Search.
 */
package br.com.mivalin.gpd.planejamento;

import br.com.jarch.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class PlanejamentoSolSearch extends Search<PlanejamentoSolEntity> {
}
