/*
 * Stateless EJB implementing IKanbanManager on top of CrudDao, with no added methods.
 */
package br.com.mivalin.gpd.kanban;

import br.com.jarch.crud.dao.CrudDao;

import javax.ejb.Stateless;

@Stateless
public class KanbanManager extends CrudDao<KanbanEntity> implements IKanbanManager {

}
