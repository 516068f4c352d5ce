/*
 * Non-instantiable holder whose newInstance returns the framework's fluent JPQL client bound to
 * PlanejamentoEntity.
 */
package br.com.mivalin.gpd.client.planejamento;

import br.com.jarch.core.jpa.api.ClientJpql;
import br.com.jarch.core.jpa.api.ClientJpqlBuilder;

public final class PlanejamentoJpqlBuilder {

    private PlanejamentoJpqlBuilder() {
    }

    public static ClientJpql<PlanejamentoEntity> newInstance() {
        return ClientJpqlBuilder.newInstance(PlanejamentoEntity.class);
    }
}
