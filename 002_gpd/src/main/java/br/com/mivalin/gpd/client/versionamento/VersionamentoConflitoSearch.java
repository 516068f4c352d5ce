/*
 * CDI-managed search component for VersionamentoConflitoEntity that adds nothing to the base
 * Search.
 */
package br.com.mivalin.gpd.client.versionamento;

import br.com.jarch.core.crud.search.Search;

import jakarta.enterprise.context.Dependent;

@Dependent
public class VersionamentoConflitoSearch extends Search<VersionamentoConflitoEntity> {

}
