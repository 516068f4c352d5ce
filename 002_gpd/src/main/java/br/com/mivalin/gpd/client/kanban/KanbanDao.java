/*
 * Supplies KanbanRepository through JArch's generic CRUD data access for KanbanEntity.
 */
package br.com.mivalin.gpd.client.kanban;

import br.com.jarch.core.annotation.JArchDao;
import br.com.jarch.core.crud.dao.CrudDao;

@JArchDao
public class KanbanDao extends CrudDao<KanbanEntity> implements KanbanRepository {
}
