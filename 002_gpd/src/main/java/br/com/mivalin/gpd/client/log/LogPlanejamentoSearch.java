/*
 * Dependent-scoped JArch search bean for LogPlanejamentoEntity, adding no behavior.
 */
package br.com.mivalin.gpd.client.log;

import br.com.jarch.core.crud.search.Search;

import jakarta.enterprise.context.Dependent;

@Dependent
public class LogPlanejamentoSearch extends Search<LogPlanejamentoEntity> {

}
