/*
 * Static holder that starts a JPQL query over EmpacotamentoConflitoEntity; the private constructor
 * prevents instances.
 */
package br.com.mivalin.gpd.empacotamento;

import br.com.jarch.jpa.api.ClientJpql;
import br.com.jarch.jpa.api.ClientJpqlBuilder;

public final class EmpacotamentoConflitoJpqlBuilder {

  private EmpacotamentoConflitoJpqlBuilder() {}

  public static ClientJpql<EmpacotamentoConflitoEntity> newInstance() {
    return ClientJpqlBuilder.newInstance(EmpacotamentoConflitoEntity.class);
  }
}
