/*
 * Dependent-scoped Search over QualidadeEntity with no members of its own.
 */
package br.com.mivalin.gpd.client.qualidade;

import br.com.jarch.core.crud.search.Search;

import jakarta.enterprise.context.Dependent;

@Dependent
public class QualidadeSearch extends Search<QualidadeEntity> {
}
