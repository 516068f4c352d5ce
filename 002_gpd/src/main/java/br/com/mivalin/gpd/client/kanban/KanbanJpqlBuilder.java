/*
 * Static-only holder whose newInstance starts a fresh JArch JPQL query builder typed to
 * KanbanEntity.
 */
package br.com.mivalin.gpd.client.kanban;

import br.com.jarch.core.jpa.api.ClientJpql;
import br.com.jarch.core.jpa.api.ClientJpqlBuilder;

public final class KanbanJpqlBuilder {

	private KanbanJpqlBuilder() {
	}

	public static ClientJpql<KanbanEntity> newInstance() {
		return ClientJpqlBuilder.newInstance(KanbanEntity.class);
	}

}
