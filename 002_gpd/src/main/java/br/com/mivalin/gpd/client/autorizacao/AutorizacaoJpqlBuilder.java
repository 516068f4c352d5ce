/*
 * Static factory for a ClientJpql query builder bound to AutorizacaoEntity; the private
 * constructor prevents instantiation.
 */
package br.com.mivalin.gpd.client.autorizacao;

import br.com.jarch.core.jpa.api.ClientJpql;
import br.com.jarch.core.jpa.api.ClientJpqlBuilder;

public final class AutorizacaoJpqlBuilder {

	private AutorizacaoJpqlBuilder() {
	}

	public static ClientJpql<AutorizacaoEntity> newInstance() {
		return ClientJpqlBuilder.newInstance(AutorizacaoEntity.class);
	}

}
