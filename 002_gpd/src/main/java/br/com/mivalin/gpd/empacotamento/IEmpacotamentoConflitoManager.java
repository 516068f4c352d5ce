/*
 * Local EJB interface that inherits the generic CrudRepository contract for
 * EmpacotamentoConflitoEntity and adds grava, which takes a PlanejamentoEntity and may throw
 * EmpacotamentoException.
 */
package br.com.mivalin.gpd.empacotamento;

import br.com.mivalin.gpd.exception.EmpacotamentoException;
import br.com.mivalin.gpd.planejamento.PlanejamentoEntity;
import br.com.jarch.crud.repository.CrudRepository;

import javax.ejb.Local;

@Local
public interface IEmpacotamentoConflitoManager extends CrudRepository<EmpacotamentoConflitoEntity> {
    void grava(PlanejamentoEntity planejamento) throws EmpacotamentoException;
}
