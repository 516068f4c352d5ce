/*
 * Dependent-scoped search component for AceiteEntity; all of its behavior is inherited from
 * Search.
 */
package br.com.mivalin.gpd.aceite;

import br.com.jarch.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class AceiteSearch extends Search<AceiteEntity> {


}
