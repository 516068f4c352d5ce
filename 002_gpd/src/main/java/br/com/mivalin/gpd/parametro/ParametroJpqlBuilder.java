/*
 * Static entry point for JPQL queries over parameters; it cannot be instantiated.
 */
package br.com.mivalin.gpd.parametro;

import br.com.jarch.jpa.api.ClientJpql;
import br.com.jarch.jpa.api.ClientJpqlBuilder;

public final class ParametroJpqlBuilder {

    /**
     * Private, so the class is used only through its static method.
     */
    private ParametroJpqlBuilder() {
    }

    public static ClientJpql<ParametroEntity> newInstance() {
        return ClientJpqlBuilder.newInstance(ParametroEntity.class);
    }
}
