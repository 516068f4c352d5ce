/*
 * Static factory for JPQL query builders over KanbanEntity; each call returns a new builder.
 */
package br.com.mivalin.gpd.kanban;

import br.com.jarch.jpa.api.ClientJpql;
import br.com.jarch.jpa.api.ClientJpqlBuilder;

public final class KanbanJpqlBuilder {

    /**
     * Private constructor: the class is used only through newInstance.
     */
    private KanbanJpqlBuilder() {
    }

    public static ClientJpql<KanbanEntity> newInstance() {
        return ClientJpqlBuilder.newInstance(KanbanEntity.class);
    }

}
