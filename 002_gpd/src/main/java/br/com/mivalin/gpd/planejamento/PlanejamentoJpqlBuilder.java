/*
 * Static entry point that creates JPQL query clients for PlanejamentoEntity. Its private
 * constructor prevents instantiation.
 */
package br.com.mivalin.gpd.planejamento;

import br.com.jarch.jpa.api.ClientJpql;
import br.com.jarch.jpa.api.ClientJpqlBuilder;

public final class PlanejamentoJpqlBuilder {

    private PlanejamentoJpqlBuilder() { }

    public static ClientJpql<PlanejamentoEntity> newInstance() {
        return ClientJpqlBuilder.newInstance(PlanejamentoEntity.class);
    }
}
