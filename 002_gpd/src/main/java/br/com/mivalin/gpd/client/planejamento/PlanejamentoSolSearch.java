/*
 * Search bean for SOL records; Dependent scope gives one instance per injection point.
 */
package br.com.mivalin.gpd.client.planejamento;

import br.com.jarch.core.crud.search.Search;

import jakarta.enterprise.context.Dependent;

@Dependent
public class PlanejamentoSolSearch extends Search<PlanejamentoSolEntity> {

}
