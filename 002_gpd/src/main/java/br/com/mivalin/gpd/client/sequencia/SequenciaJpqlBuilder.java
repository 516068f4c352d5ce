/*
 * Static factory that starts a JPQL query over SequenciaEntity; the private constructor keeps the
 * class from being instantiated.
 */
package br.com.mivalin.gpd.client.sequencia;

import br.com.jarch.core.jpa.api.ClientJpql;
import br.com.jarch.core.jpa.api.ClientJpqlBuilder;

public final class SequenciaJpqlBuilder {

  private SequenciaJpqlBuilder() {
  }

  public static ClientJpql<SequenciaEntity> newInstance() {
    return ClientJpqlBuilder.newInstance(SequenciaEntity.class);
  }
}
