/*
 * Remote EJB interface with one operation that takes a PlanejamentoEntity and reports failure
 * through the checked EmpacotamentoException.
 */
package br.com.mivalin.gpd.empacotamento;

import br.com.mivalin.gpd.exception.EmpacotamentoException;
import br.com.mivalin.gpd.planejamento.PlanejamentoEntity;

import javax.ejb.Remote;

@Remote
public interface IEmpacotamentoConflitoFachada {
    void atualizacaoBancoDadosCriacaoConflito(PlanejamentoEntity planejamento) throws EmpacotamentoException;
}
