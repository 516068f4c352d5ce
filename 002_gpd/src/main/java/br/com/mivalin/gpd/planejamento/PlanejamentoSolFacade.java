/*
 * Service for SOL rows, typed by the entity and its IPlanejamentoSolManager data access interface.
 */
package br.com.mivalin.gpd.planejamento;

import br.com.jarch.crud.service.CrudService;

import javax.enterprise.context.Dependent;

@Dependent
public class PlanejamentoSolFacade extends CrudService<PlanejamentoSolEntity, IPlanejamentoSolManager> {
}
