/*
 * Search component for log entries; it adds no members of its own.
 */
package br.com.mivalin.gpd.log;

import br.com.jarch.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class LogVersionamentoSearch extends Search<LogVersionamentoEntity> {

}
