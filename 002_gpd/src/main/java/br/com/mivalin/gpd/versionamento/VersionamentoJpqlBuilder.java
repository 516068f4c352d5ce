/*
 * Non-instantiable holder of a factory that starts a jarch JPQL query builder typed to
 * VersionamentoEntity.
 */
package br.com.mivalin.gpd.versionamento;

import br.com.jarch.jpa.api.ClientJpql;
import br.com.jarch.jpa.api.ClientJpqlBuilder;

public final class VersionamentoJpqlBuilder {

    private VersionamentoJpqlBuilder() {
    }

    public static ClientJpql<VersionamentoEntity> newInstance() {
        return ClientJpqlBuilder.newInstance(VersionamentoEntity.class);
    }
}
