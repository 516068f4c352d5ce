/*
 * Service entry point for conflict records: atualizacaoBancoDadosCriacaoConflito passes the
 * planning to the injected conflict manager, which looks up the packaging and writes the conflict
 * row, and any EmpacotamentoException goes straight back to the caller.
 */
package br.com.mivalin.gpd.empacotamento;

import br.com.mivalin.gpd.exception.EmpacotamentoException;
import br.com.mivalin.gpd.planejamento.PlanejamentoEntity;
import br.com.jarch.crud.service.CrudService;

import javax.inject.Inject;

public class EmpacotamentoConflitoFacade extends CrudService<EmpacotamentoConflitoEntity, IEmpacotamentoConflitoManager> implements IEmpacotamentoConflitoFachada {

    @Inject
    private IEmpacotamentoConflitoManager empacotamentoConflitoManager;
    @Override
    public void atualizacaoBancoDadosCriacaoConflito(final PlanejamentoEntity planejamento) throws EmpacotamentoException {
        this.empacotamentoConflitoManager.grava(planejamento);
    }

}
