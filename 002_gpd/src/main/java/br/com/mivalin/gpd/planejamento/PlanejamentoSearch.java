/*
 * Typed search component for planning entities, built on the generic Search.
 */
package br.com.mivalin.gpd.planejamento;

import br.com.jarch.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class PlanejamentoSearch extends Search<PlanejamentoEntity> {
}
