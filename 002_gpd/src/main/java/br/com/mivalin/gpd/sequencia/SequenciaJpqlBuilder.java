/*
 * Static factory for typed JPQL query clients over SequenciaEntity; the private constructor keeps
 * the class from being instantiated.
 */
package br.com.mivalin.gpd.sequencia;

import br.com.jarch.jpa.api.ClientJpql;
import br.com.jarch.jpa.api.ClientJpqlBuilder;

public final class SequenciaJpqlBuilder {

    private SequenciaJpqlBuilder() {
    }

    public static ClientJpql<SequenciaEntity> newInstance() {
        return ClientJpqlBuilder.newInstance(SequenciaEntity.class);
    }

}
