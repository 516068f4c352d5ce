/*
 * Dependent-scoped search component for SolEntity, with only inherited behaviour.
 */
package br.com.mivalin.gpd.client.sol;

import br.com.jarch.core.crud.search.Search;

import jakarta.enterprise.context.Dependent;

@Dependent
public class SolSearch extends Search<SolEntity> {

}
