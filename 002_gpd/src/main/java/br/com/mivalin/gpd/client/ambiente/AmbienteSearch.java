/*
 * Dependent-scoped search component for AmbienteEntity that uses only inherited Search behavior.
 */
package br.com.mivalin.gpd.client.ambiente;

import br.com.jarch.core.crud.search.Search;

import jakarta.enterprise.context.Dependent;

@Dependent
public class AmbienteSearch extends Search<AmbienteEntity> {
	
}
