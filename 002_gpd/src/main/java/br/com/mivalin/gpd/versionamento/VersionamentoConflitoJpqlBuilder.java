/*
 * Non-instantiable holder of a factory that returns a new JPQL query client typed to the conflict
 * entity on every call.
 */
package br.com.mivalin.gpd.versionamento;

import br.com.jarch.jpa.api.ClientJpql;
import br.com.jarch.jpa.api.ClientJpqlBuilder;

public final class VersionamentoConflitoJpqlBuilder {

    private VersionamentoConflitoJpqlBuilder() {
    }

    public static ClientJpql<VersionamentoConflitoEntity> newInstance() {
        return ClientJpqlBuilder.newInstance(VersionamentoConflitoEntity.class);
    }

}
