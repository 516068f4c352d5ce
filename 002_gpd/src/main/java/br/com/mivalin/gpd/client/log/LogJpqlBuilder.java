/*
 * Static-only holder whose newInstance starts a fresh JArch JPQL query builder typed to LogEntity.
 */
package br.com.mivalin.gpd.client.log;

import br.com.jarch.core.jpa.api.ClientJpql;
import br.com.jarch.core.jpa.api.ClientJpqlBuilder;

public final class LogJpqlBuilder {

	private LogJpqlBuilder() {
	}

	public static ClientJpql<LogEntity> newInstance() {
		return ClientJpqlBuilder.newInstance(LogEntity.class);
	}

}
