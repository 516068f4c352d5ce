/*
 * Typed JPQL builder for DadosPublicacaoEntity; the private constructor makes newInstance the only
 * way to get a fresh builder.
 */
package br.com.mivalin.gpd.client.sistema;

import br.com.jarch.core.jpa.api.ClientJpql;

public class DadosPublicacaoJpqlBuilder extends ClientJpql<DadosPublicacaoEntity> {
	
	private DadosPublicacaoJpqlBuilder() {
		super(DadosPublicacaoEntity.class);
	}
	
	public static DadosPublicacaoJpqlBuilder newInstance() {
		return new DadosPublicacaoJpqlBuilder();
	}
}
