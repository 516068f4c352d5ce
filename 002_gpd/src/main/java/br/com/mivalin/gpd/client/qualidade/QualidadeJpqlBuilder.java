/*
 * Non-instantiable holder whose only method returns a ClientJpql builder bound to QualidadeEntity.
 */
package br.com.mivalin.gpd.client.qualidade;

import br.com.jarch.core.jpa.api.ClientJpql;
import br.com.jarch.core.jpa.api.ClientJpqlBuilder;

public final class QualidadeJpqlBuilder {

    private QualidadeJpqlBuilder() {}

    public static ClientJpql<QualidadeEntity> newInstance() {
        return ClientJpqlBuilder.newInstance(QualidadeEntity.class);
    }
}
