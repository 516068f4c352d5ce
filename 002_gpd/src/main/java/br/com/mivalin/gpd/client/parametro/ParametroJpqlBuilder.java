/*
 * Static factory for ClientJpql query builders over ParametroEntity; the private constructor
 * prevents any instance from being created.
 */
package br.com.mivalin.gpd.client.parametro;

import br.com.jarch.core.jpa.api.ClientJpql;
import br.com.jarch.core.jpa.api.ClientJpqlBuilder;

public final class ParametroJpqlBuilder {
	
	private ParametroJpqlBuilder() {
		super();
	}
		
	public static ClientJpql<ParametroEntity> newInstance() {
		return ClientJpqlBuilder.newInstance(ParametroEntity.class);
	}
}
