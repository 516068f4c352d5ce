/*
 * Factory returning a new JArch JPQL query builder bound to VersionamentoConflitoEntity. The
 * private constructor prevents instantiation.
 */
package br.com.mivalin.gpd.client.versionamento;

import br.com.jarch.core.jpa.api.ClientJpql;
import br.com.jarch.core.jpa.api.ClientJpqlBuilder;

public final class VersionamentoConflitoJpqlBuilder {

    private VersionamentoConflitoJpqlBuilder() {
    }

    public static ClientJpql<VersionamentoConflitoEntity> newInstance() {
        return ClientJpqlBuilder.newInstance(VersionamentoConflitoEntity.class);
    }
}
