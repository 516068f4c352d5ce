/*
 * Static-only holder: newInstance starts a fresh JArch JPQL query builder typed to
 * LogPlanejamentoEntity on each call.
 */
package br.com.mivalin.gpd.client.log;

import br.com.jarch.core.jpa.api.ClientJpql;
import br.com.jarch.core.jpa.api.ClientJpqlBuilder;

public final class LogPlanejamentoJpqlBuilder {

	private LogPlanejamentoJpqlBuilder() {
	}

	public static ClientJpql<LogPlanejamentoEntity> newInstance() {
		return ClientJpqlBuilder.newInstance(LogPlanejamentoEntity.class);
	}

}
