/*
 * Ties CrudService to KanbanEntity and IKanbanManager without adding any behaviour.
 */
package br.com.mivalin.gpd.kanban;

import br.com.jarch.crud.service.CrudService;

public class KanbanFacade extends CrudService<KanbanEntity, IKanbanManager> {
}
