/*
 * CDI search component for SOL entities, inheriting all behaviour from the generic Search base.
 */
package br.com.mivalin.gpd.sol;

import br.com.jarch.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class SolSearch extends Search<SolEntity> {

}
