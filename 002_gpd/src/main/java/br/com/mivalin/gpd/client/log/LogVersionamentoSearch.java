/*
 * Dependent-scoped framework search type for log rows, adding nothing to the inherited behavior.
 */
package br.com.mivalin.gpd.client.log;

import br.com.jarch.core.crud.search.Search;

import jakarta.enterprise.context.Dependent;

@Dependent
public class LogVersionamentoSearch extends Search<LogVersionamentoEntity> {
    
}
