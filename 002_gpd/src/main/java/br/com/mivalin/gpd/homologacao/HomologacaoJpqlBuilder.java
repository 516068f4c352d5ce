/*
 * Static entry point that starts a JArch fluent JPQL query over HomologacaoEntity; the class
 * cannot be instantiated.
 */
package br.com.mivalin.gpd.homologacao;

import br.com.jarch.jpa.api.ClientJpql;
import br.com.jarch.jpa.api.ClientJpqlBuilder;

public final class HomologacaoJpqlBuilder {
	private HomologacaoJpqlBuilder() {}

	public static ClientJpql<HomologacaoEntity> newInstance() {
		return ClientJpqlBuilder.newInstance(HomologacaoEntity.class);
	}
}
