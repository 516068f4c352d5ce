package br.com.mivalin.gpd.client.empacotamento;

import br.com.jarch.core.jpa.api.ClientJpql;
import br.com.jarch.core.jpa.api.ClientJpqlBuilder;

/**
 * Static holder only; the private constructor blocks instantiation.
 */
public final class EmpacotamentoHistoricoJpqlBuilder {
	
	/**
	 * Construtor da classe.
	 */
	private EmpacotamentoHistoricoJpqlBuilder() {
		super();
	}
	
	/**
	 * Obtém uma nova instância de ClientJpql.
	 * @return ClientJpql.
	 */
	public static ClientJpql<EmpacotamentoHistoricoEntity> newInstance(){
		// Returns a new builder on every call, so no query state is shared between callers.
		return ClientJpqlBuilder.newInstance(EmpacotamentoHistoricoEntity.class);
	}

}
