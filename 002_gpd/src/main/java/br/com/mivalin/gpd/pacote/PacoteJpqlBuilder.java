/*
 * Static entry point for JPQL queries over packages; it cannot be instantiated.
 */
package br.com.mivalin.gpd.pacote;

import br.com.jarch.jpa.api.ClientJpql;
import br.com.jarch.jpa.api.ClientJpqlBuilder;

public final class PacoteJpqlBuilder {

    /**
     * Private, so the class serves only through its static method.
     */
    private PacoteJpqlBuilder() {
    }

    public static ClientJpql<PacoteEntity> newInstance() {
        return ClientJpqlBuilder.newInstance(PacoteEntity.class);
    }
}
