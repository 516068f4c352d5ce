/*
 * CDI search component for sequence entities, inheriting all behaviour from the generic Search
 * base.
 */
package br.com.mivalin.gpd.sequencia;

import br.com.jarch.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class SequenciaSearch extends Search<SequenciaEntity> {

}
