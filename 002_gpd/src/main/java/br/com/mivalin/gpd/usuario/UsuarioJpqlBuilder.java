/*
 * Static factory for a JPQL query client typed to UsuarioEntity; the private constructor blocks
 * instances.
 */
package br.com.mivalin.gpd.usuario;

import br.com.jarch.jpa.api.ClientJpql;
import br.com.jarch.jpa.api.ClientJpqlBuilder;

public final class UsuarioJpqlBuilder {

    private UsuarioJpqlBuilder() {
    }

    public static ClientJpql<UsuarioEntity> newInstance() {
        return ClientJpqlBuilder.newInstance(UsuarioEntity.class);
    }
}
