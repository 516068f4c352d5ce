/*
 * CRUD repository for PlanejamentoSolEntity that adds no methods of its own.
 */
package br.com.mivalin.gpd.planejamento;

import br.com.jarch.crud.repository.CrudRepository;

public interface IPlanejamentoSolManager extends CrudRepository<PlanejamentoSolEntity> {
}
