/*
 * Dependent-scoped Search bean for LogEntity, adding nothing.
 */
package br.com.mivalin.gpd.log;

import br.com.jarch.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class LogSearch extends Search<LogEntity> {
}
