/*
 * Dependent-scoped search component for conflict records, taking all its behavior from the generic
 * Search.
 */
package br.com.mivalin.gpd.versionamento;

import br.com.jarch.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class VersionamentoConflitoSearch extends Search<VersionamentoConflitoEntity> {

}
