/*
 * Static factory for JPQL query builders over LogPlanejamentoEntity; each call returns a new
 * builder.
 */
package br.com.mivalin.gpd.log;

import br.com.jarch.jpa.api.ClientJpql;
import br.com.jarch.jpa.api.ClientJpqlBuilder;

public final class LogPlanejamentoJpqlBuilder {

  /**
   * Private constructor: the class is used only through newInstance.
   */
  private LogPlanejamentoJpqlBuilder() {
  }

  public static ClientJpql<LogPlanejamentoEntity> newInstance() {
      return ClientJpqlBuilder.newInstance(LogPlanejamentoEntity.class);
  }

}
