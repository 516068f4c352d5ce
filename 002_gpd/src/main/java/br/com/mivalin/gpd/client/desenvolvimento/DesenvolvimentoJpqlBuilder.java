package br.com.mivalin.gpd.client.desenvolvimento;

import br.com.jarch.core.jpa.api.ClientJpql;
import br.com.jarch.core.jpa.api.ClientJpqlBuilder;

/**
 * Classe que facilita a implementação de uma Query JPQL.
 */
public final class DesenvolvimentoJpqlBuilder {

	/**
	 * A private constructor keeps this a static-only factory.
	 */
	private DesenvolvimentoJpqlBuilder () {
		
	}
	
	/**
	 * Cria uma instância nova da sequência para montar a query JPQL utilizada na pesquisa da rotina.
	 * @return Sequência da query JPQL.
	 */
	public static ClientJpql<DesenvolvimentoEntity> newInstance () {
		// Each call returns a fresh builder bound to DesenvolvimentoEntity, so one query's state
		// is never shared with another.
		return ClientJpqlBuilder.newInstance(DesenvolvimentoEntity.class);
	}

}
