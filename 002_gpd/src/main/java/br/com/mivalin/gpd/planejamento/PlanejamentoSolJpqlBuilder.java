/*
 * Non-instantiable holder whose static method returns a framework JPQL client bound to
 * PlanejamentoSolEntity.
 */
package br.com.mivalin.gpd.planejamento;

import br.com.jarch.jpa.api.ClientJpql;
import br.com.jarch.jpa.api.ClientJpqlBuilder;

public final class PlanejamentoSolJpqlBuilder {

	private PlanejamentoSolJpqlBuilder() {
		super();
	}

	public static ClientJpql<PlanejamentoSolEntity> newInstance() {
		return ClientJpqlBuilder.newInstance(PlanejamentoSolEntity.class);
	}
}
