/*
 * Static factory for ClientJpql query builders over EmpacotamentoEntity; the constructor is
 * private.
 */
package br.com.mivalin.gpd.empacotamento;

import br.com.jarch.jpa.api.ClientJpql;
import br.com.jarch.jpa.api.ClientJpqlBuilder;

public final class EmpacotamentoJpqlBuilder {

	private EmpacotamentoJpqlBuilder() {}
		
	public static ClientJpql<EmpacotamentoEntity> newInstance() {
		return ClientJpqlBuilder.newInstance(EmpacotamentoEntity.class);
	}
}
