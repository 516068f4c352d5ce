/*
 * Search type for versioning records, with all behavior inherited from the generic base.
 */
package br.com.mivalin.gpd.versionamento;

import br.com.jarch.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class VersionamentoSearch extends Search<VersionamentoEntity> {

}
