/*
 * Non-instantiable holder that hands out JPQL builders for SolEntity.
 */
package br.com.mivalin.gpd.client.sol;

import br.com.jarch.core.jpa.api.ClientJpql;
import br.com.jarch.core.jpa.api.ClientJpqlBuilder;

public final class SolJpqlBuilder {

	private SolJpqlBuilder() {}

	public static ClientJpql<SolEntity> newInstance() {
		// A new builder is returned on each call, so query state is not shared between callers.
		return ClientJpqlBuilder.newInstance(SolEntity.class);
	}
}
