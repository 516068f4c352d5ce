/*
 * Declares persistence for conflict records, adding grava, which turns a planning into a saved
 * conflict, on top of JArch's CRUD operations.
 */
package br.com.mivalin.gpd.client.empacotamento;

import br.com.mivalin.gpd.client.exception.EmpacotamentoException;
import br.com.mivalin.gpd.client.planejamento.PlanejamentoEntity;
import br.com.jarch.core.crud.repository.CrudRepository;

import jakarta.enterprise.inject.spi.CDI;

public interface EmpacotamentoConflitoRepository extends CrudRepository<EmpacotamentoConflitoEntity> {

    /**
     * Resolves the CDI bean on every call, so it needs an active CDI container.
     */
    static EmpacotamentoConflitoRepository getInstance() {
        return CDI.current().select(EmpacotamentoConflitoRepository.class).get();
    }

    /**
     * Throws EmpacotamentoException when the conflict cannot be saved.
     */
    void grava(PlanejamentoEntity planejamentoEntity) throws EmpacotamentoException;

}
