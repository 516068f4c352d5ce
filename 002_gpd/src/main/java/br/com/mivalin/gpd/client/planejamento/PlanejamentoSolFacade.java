/*
 * Dependent-scoped service for SOL records; it inherits CRUD operations over
 * PlanejamentoSolRepository.
 */
package br.com.mivalin.gpd.client.planejamento;

import br.com.jarch.core.crud.service.CrudService;

import jakarta.enterprise.context.Dependent;

@Dependent
public class PlanejamentoSolFacade extends CrudService<PlanejamentoSolEntity, PlanejamentoSolRepository> {

}
