/*
 * Static factory for ClientJpql query builders over EmpacotamentoHistoricoEntity; the private
 * constructor stops instantiation.
 */
package br.com.mivalin.gpd.empacotamento;

import br.com.jarch.jpa.api.ClientJpql;
import br.com.jarch.jpa.api.ClientJpqlBuilder;

public final class EmpacotamentoHistoricoJpqlBuilder {

	private EmpacotamentoHistoricoJpqlBuilder() {}
		
	public static ClientJpql<EmpacotamentoHistoricoEntity> newInstance() {
		return ClientJpqlBuilder.newInstance(EmpacotamentoHistoricoEntity.class);
	}
}
