/*
 * Repository contract for SolEntity, adding a branch-description query.
 */
package br.com.mivalin.gpd.client.sol;

import br.com.jarch.core.crud.repository.CrudRepository;

import jakarta.enterprise.inject.spi.CDI;

public interface SolRepository extends CrudRepository<SolEntity> {

	/**
	 * CDI lookup for code that cannot inject the repository.
	 */
	static SolRepository getInstance() {
		return CDI.current().select(SolRepository.class).get();
	}

	String descricaoTask(String branch);
}
