/*
 * Service for SolEntity that passes branch-label requests on to its repository.
 */
package br.com.mivalin.gpd.client.sol;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import jakarta.enterprise.inject.spi.CDI;

@JArchService
public class SolService extends CrudService<SolEntity, SolRepository> {

	/**
	 * Resolves the service bean from the current CDI container.
	 */
	public static SolService getInstance() {
		return CDI.current().select(SolService.class).get();
	}

	public String descricaoBranch(String branch) {
		// Delegates to SolRepository.descricaoTask, so the task-number range rule lives there.
		return getRepository().descricaoTask(branch);
	}
}
