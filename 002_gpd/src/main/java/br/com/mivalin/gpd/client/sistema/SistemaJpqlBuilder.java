/*
 * JPQL query builder tied to SistemaEntity, created only through newInstance.
 */
package br.com.mivalin.gpd.client.sistema;

import br.com.jarch.core.jpa.api.ClientJpql;

public class SistemaJpqlBuilder extends ClientJpql<SistemaEntity> {

	/**
	 * Private, so newInstance is the only way to build one; it binds the entity class.
	 */
	private SistemaJpqlBuilder() {
		super(SistemaEntity.class);
	}

	public static SistemaJpqlBuilder newInstance() {
		return new SistemaJpqlBuilder();
	}
}
