/*
 * Static factory for JPQL query builders over LogEntity; each call returns a new builder.
 */
package br.com.mivalin.gpd.log;

import br.com.jarch.jpa.api.ClientJpql;
import br.com.jarch.jpa.api.ClientJpqlBuilder;

public final class LogJpqlBuilder {

    /**
     * Private constructor: the class is used only through newInstance.
     */
    private LogJpqlBuilder() {
    }

    public static ClientJpql<LogEntity> newInstance() {
        return ClientJpqlBuilder.newInstance(LogEntity.class);
    }

}
