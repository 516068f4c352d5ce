/*
 * Static factory for JARCH JPQL clients over AutorizacaoEntity; the private constructor prevents
 * instances.
 */
package br.com.mivalin.gpd.autorizacao;

import br.com.jarch.jpa.api.ClientJpql;
import br.com.jarch.jpa.api.ClientJpqlBuilder;

public final class AutorizacaoJpqlBuilder {

	private AutorizacaoJpqlBuilder() {}

	public static ClientJpql<AutorizacaoEntity> newInstance() {
		return ClientJpqlBuilder.newInstance(AutorizacaoEntity.class);
	}
}
