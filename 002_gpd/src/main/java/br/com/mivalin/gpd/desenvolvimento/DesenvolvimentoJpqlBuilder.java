/*
 * Non-instantiable holder whose newInstance returns a JArch ClientJpql query builder bound to
 * DesenvolvimentoEntity.
 */
package br.com.mivalin.gpd.desenvolvimento;

import br.com.jarch.jpa.api.ClientJpql;
import br.com.jarch.jpa.api.ClientJpqlBuilder;

public final class DesenvolvimentoJpqlBuilder {

	private DesenvolvimentoJpqlBuilder() {}

	public static ClientJpql<DesenvolvimentoEntity> newInstance() {
		return ClientJpqlBuilder.newInstance(DesenvolvimentoEntity.class);
	}

}
