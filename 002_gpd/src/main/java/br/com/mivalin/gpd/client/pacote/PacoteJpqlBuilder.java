/*
 * Static factory for ClientJpql query builders over PacoteEntity; the private constructor blocks
 * instantiation.
 */
package br.com.mivalin.gpd.client.pacote;

import br.com.jarch.core.jpa.api.ClientJpql;
import br.com.jarch.core.jpa.api.ClientJpqlBuilder;

public final class PacoteJpqlBuilder {
	
	private PacoteJpqlBuilder() {
		super();
	}
		
	public static ClientJpql<PacoteEntity> newInstance() {
		return ClientJpqlBuilder.newInstance(PacoteEntity.class);
	}
}
