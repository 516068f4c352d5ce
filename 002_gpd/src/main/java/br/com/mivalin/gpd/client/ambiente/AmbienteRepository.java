/*
 * CRUD repository contract for AmbienteEntity; getInstance resolves the CDI-managed
 * implementation, AmbienteDao, at call time.
 */
package br.com.mivalin.gpd.client.ambiente;

import br.com.jarch.core.crud.repository.CrudRepository;

import jakarta.enterprise.inject.spi.CDI;

public interface AmbienteRepository extends CrudRepository<AmbienteEntity> {

	public static AmbienteRepository getInstance() {
		return CDI.current().select(AmbienteRepository.class).get();
	}
}
