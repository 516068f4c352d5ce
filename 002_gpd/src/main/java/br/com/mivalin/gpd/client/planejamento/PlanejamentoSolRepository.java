/*
 * Repository contract for SOL records, with only the inherited CRUD operations.
 */
package br.com.mivalin.gpd.client.planejamento;

import br.com.jarch.core.crud.repository.CrudRepository;

public interface PlanejamentoSolRepository extends CrudRepository<PlanejamentoSolEntity> {
	
}
