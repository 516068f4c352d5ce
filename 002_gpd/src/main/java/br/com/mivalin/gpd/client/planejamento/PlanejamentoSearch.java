/*
 * Search bean for planning entities; Dependent scope gives each injection point its own instance.
 */
package br.com.mivalin.gpd.client.planejamento;

import br.com.jarch.core.crud.search.Search;

import jakarta.enterprise.context.Dependent;

@Dependent
public class PlanejamentoSearch extends Search<PlanejamentoEntity> {

	
}
