/*
 * Provides the search component for the quality entity.
 */
package br.com.mivalin.gpd.qualidade;

import br.com.jarch.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class QualidadeSearch extends Search<QualidadeEntity> {
}
