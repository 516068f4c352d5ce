/*
 * Static factory for typed JPQL builders over SOL records; the private constructor prevents
 * instances.
 */
package br.com.mivalin.gpd.client.planejamento;

import br.com.jarch.core.jpa.api.ClientJpql;
import br.com.jarch.core.jpa.api.ClientJpqlBuilder;

public final class PlanejamentoSolJpqlBuilder {

	private PlanejamentoSolJpqlBuilder() {

	}

	public static ClientJpql<PlanejamentoSolEntity> newInstance() {
		return ClientJpqlBuilder.newInstance(PlanejamentoSolEntity.class);
	}

}
