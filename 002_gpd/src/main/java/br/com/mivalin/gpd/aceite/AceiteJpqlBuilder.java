/*
 * Static factory for a ClientJpql query builder over AceiteEntity; the class cannot be
 * instantiated.
 */
package br.com.mivalin.gpd.aceite;

import br.com.jarch.jpa.api.ClientJpql;
import br.com.jarch.jpa.api.ClientJpqlBuilder;

public final class AceiteJpqlBuilder {

  private AceiteJpqlBuilder() {
  }

  public static ClientJpql<AceiteEntity> newInstance() {
    return ClientJpqlBuilder.newInstance(AceiteEntity.class);
  }

}
