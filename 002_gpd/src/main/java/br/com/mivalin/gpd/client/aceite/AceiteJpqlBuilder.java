/*
 * Non-instantiable holder whose newInstance starts a ClientJpql query bound to AceiteEntity.
 */
package br.com.mivalin.gpd.client.aceite;

import br.com.jarch.core.jpa.api.ClientJpql;
import br.com.jarch.core.jpa.api.ClientJpqlBuilder;

public final class AceiteJpqlBuilder {

    private AceiteJpqlBuilder() {
    }

    public static ClientJpql<AceiteEntity> newInstance() {
        return ClientJpqlBuilder.newInstance(AceiteEntity.class);
    }
}
