/*
 * Static entry point for building framework JPQL queries over log rows; the private constructor
 * keeps it from being instantiated.
 */
package br.com.mivalin.gpd.client.log;

import br.com.jarch.core.jpa.api.ClientJpql;
import br.com.jarch.core.jpa.api.ClientJpqlBuilder;

public final class LogVersionamentoJpqlBuilder {
   
	private LogVersionamentoJpqlBuilder() {
	}

	public static ClientJpql<LogVersionamentoEntity> newInstance() {
		return ClientJpqlBuilder.newInstance(LogVersionamentoEntity.class);
	}

}
