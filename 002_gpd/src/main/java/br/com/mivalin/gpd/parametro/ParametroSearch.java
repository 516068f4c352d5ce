/*
 * Search component for parameters; it adds no members of its own.
 */
package br.com.mivalin.gpd.parametro;

import br.com.jarch.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class ParametroSearch extends Search<ParametroEntity> {

}
