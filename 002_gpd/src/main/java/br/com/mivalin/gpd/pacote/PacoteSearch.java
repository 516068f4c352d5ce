/*
 * Search component for packages; it adds no members of its own.
 */
package br.com.mivalin.gpd.pacote;

import br.com.jarch.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class PacoteSearch extends Search<PacoteEntity> {

}
