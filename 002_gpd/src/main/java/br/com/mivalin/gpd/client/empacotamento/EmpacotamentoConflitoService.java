/*
 * Serves as the service entry point for conflict records and delegates persistence to its
 * repository. atualizacaoBancoDadosCriacaoConflito records a conflict for a planning through the
 * repository's grava.
 */
package br.com.mivalin.gpd.client.empacotamento;

import br.com.mivalin.gpd.client.exception.EmpacotamentoException;
import br.com.mivalin.gpd.client.planejamento.PlanejamentoEntity;
import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import jakarta.enterprise.inject.spi.CDI;

@JArchService
public class EmpacotamentoConflitoService extends CrudService<EmpacotamentoConflitoEntity, EmpacotamentoConflitoRepository> {

    /**
     * Looked up through CDI each time, so callers outside injection can still reach the managed
     * bean.
     */
    public static EmpacotamentoConflitoService getInstance() {
        return CDI.current().select(EmpacotamentoConflitoService.class).get();
    }

    /**
     * Passes the planning straight to grava, so its EmpacotamentoException reaches the caller
     * unchanged.
     */
    public void atualizacaoBancoDadosCriacaoConflito(final PlanejamentoEntity planejamentoEntity) throws EmpacotamentoException {
        getRepository().grava(planejamentoEntity);
    }

}
