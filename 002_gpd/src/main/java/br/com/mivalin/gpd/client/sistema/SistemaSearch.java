/*
 * Dependent-scoped search component for SistemaEntity, adding nothing to the inherited behaviour.
 */
package br.com.mivalin.gpd.client.sistema;

import br.com.jarch.core.crud.search.Search;

import jakarta.enterprise.context.Dependent;

@Dependent
public class SistemaSearch extends Search<SistemaEntity> {

}
