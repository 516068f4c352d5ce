/*
 * Holds a single factory method that opens a JPQL client for the quality entity.
 */
package br.com.mivalin.gpd.qualidade;

import br.com.jarch.jpa.api.ClientJpql;
import br.com.jarch.jpa.api.ClientJpqlBuilder;

public final class QualidadeJpqlBuilder {

    /**
     * The private constructor keeps this static holder from being instantiated.
     */
    private QualidadeJpqlBuilder() {
    }

    public static ClientJpql<QualidadeEntity> newInstance() {
        return ClientJpqlBuilder.newInstance(QualidadeEntity.class);
    }
}
