/*
 * Dependent-scoped Search bean for LogPlanejamentoEntity, adding nothing.
 */
package br.com.mivalin.gpd.log;

import br.com.jarch.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class LogPlanejamentoSearch extends Search<LogPlanejamentoEntity> {
}
