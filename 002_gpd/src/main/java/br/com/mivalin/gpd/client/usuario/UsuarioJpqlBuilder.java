/*
 * Static factory for a JPQL query builder typed to UsuarioEntity; the private constructor stops
 * the class from being instantiated.
 */
package br.com.mivalin.gpd.client.usuario;

import br.com.jarch.core.jpa.api.ClientJpql;
import br.com.jarch.core.jpa.api.ClientJpqlBuilder;

public final class UsuarioJpqlBuilder {
    private UsuarioJpqlBuilder() {
    }

    public static ClientJpql<UsuarioEntity> newInstance() {
        return ClientJpqlBuilder.newInstance(UsuarioEntity.class);
    }
}
