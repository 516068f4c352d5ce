/*
 * Static factory for a ClientJpql query builder bound to AmbienteEntity; the private constructor
 * prevents instantiation.
 */
package br.com.mivalin.gpd.client.ambiente;

import br.com.jarch.core.jpa.api.ClientJpql;
import br.com.jarch.core.jpa.api.ClientJpqlBuilder;

public final class AmbienteJpqlBuilder {

	private AmbienteJpqlBuilder() {
	}

	public static ClientJpql<AmbienteEntity> newInstance() {
		return ClientJpqlBuilder.newInstance(AmbienteEntity.class);
	}

}
