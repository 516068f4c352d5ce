/*
 * Static factory for JPQL query builders over LogVersionamentoEntity; each call returns a new
 * builder.
 */
package br.com.mivalin.gpd.log;

import br.com.jarch.jpa.api.ClientJpql;
import br.com.jarch.jpa.api.ClientJpqlBuilder;

public final class LogVersionamentoJpqlBuilder {

  /**
   * Private constructor: the class is used only through newInstance.
   */
  private LogVersionamentoJpqlBuilder() {
  }

  public static ClientJpql<LogVersionamentoEntity> newInstance() {
    return ClientJpqlBuilder.newInstance(LogVersionamentoEntity.class);
  }

}
