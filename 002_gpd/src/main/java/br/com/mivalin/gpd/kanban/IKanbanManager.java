/*
 * Local EJB repository contract for KanbanEntity, adding nothing to CrudRepository.
 */
package br.com.mivalin.gpd.kanban;

import br.com.jarch.crud.repository.CrudRepository;

import javax.ejb.Local;

@Local
public interface IKanbanManager extends CrudRepository<KanbanEntity> {}
