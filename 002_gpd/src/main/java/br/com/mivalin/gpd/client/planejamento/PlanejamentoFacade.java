/*
 * CDI dependent-scoped service that exposes CrudService's inherited operations for
 * PlanejamentoEntity through PlanejamentoRepository.
 */
package br.com.mivalin.gpd.client.planejamento;

import br.com.jarch.core.crud.service.CrudService;

import jakarta.enterprise.context.Dependent;

@Dependent
public class PlanejamentoFacade extends CrudService<PlanejamentoEntity, PlanejamentoRepository> {
}
