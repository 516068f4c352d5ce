/*
 * Hands out JPQL query builders for VersionamentoEntity through one static factory; the private
 * constructor blocks instances.
 */
package br.com.mivalin.gpd.client.versionamento;

import br.com.jarch.core.jpa.api.ClientJpql;
import br.com.jarch.core.jpa.api.ClientJpqlBuilder;

public final class VersionamentoJpqlBuilder {

	private VersionamentoJpqlBuilder() {
	}

	public static ClientJpql<VersionamentoEntity> newInstance() {
		return ClientJpqlBuilder.newInstance(VersionamentoEntity.class);
	}

}
