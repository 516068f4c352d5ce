/*
 * CRUD repository contract for KanbanEntity, implemented by KanbanDao; getInstance fetches the
 * bean from the current CDI container.
 */
package br.com.mivalin.gpd.client.kanban;

import br.com.jarch.core.crud.repository.CrudRepository;

import jakarta.enterprise.inject.spi.CDI;

public interface KanbanRepository extends CrudRepository<KanbanEntity> {

	static KanbanRepository getInstance() {
		return CDI.current().select(KanbanRepository.class).get();
	}

}
