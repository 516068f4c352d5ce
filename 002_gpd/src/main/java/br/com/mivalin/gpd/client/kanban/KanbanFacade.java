/*
 * CDI service exposing JArch CRUD for KanbanEntity over KanbanRepository; getInstance looks the
 * bean up from the current container.
 */
package br.com.mivalin.gpd.client.kanban;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import jakarta.enterprise.inject.spi.CDI;

@JArchService
public class KanbanFacade extends CrudService<KanbanEntity, KanbanRepository> {

	public static KanbanFacade getInstance() {
		return CDI.current().select(KanbanFacade.class).get();
	}

}
