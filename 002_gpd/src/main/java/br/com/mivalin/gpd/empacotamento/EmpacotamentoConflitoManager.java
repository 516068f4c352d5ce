/*
 * Stateless bean that turns a planning into a stored conflict row. It finds the packaging for the
 * planning, copies that packaging's application, user and version into a new
 * EmpacotamentoConflitoEntity stamped with the current time, and merges it.
 */
package br.com.mivalin.gpd.empacotamento;

import br.com.mivalin.gpd.exception.EmpacotamentoException;
import br.com.mivalin.gpd.planejamento.PlanejamentoEntity;
import br.com.jarch.crud.dao.CrudDao;

import java.util.Date;

import javax.ejb.Stateless;
import javax.inject.Inject;

@Stateless
public class EmpacotamentoConflitoManager extends CrudDao<EmpacotamentoConflitoEntity> implements IEmpacotamentoConflitoManager {

    @Inject
    private IEmpacotamentoManager empacotamentoManager;

    @Override
    public void grava(final PlanejamentoEntity planejamento) throws EmpacotamentoException {
        // This call sits outside the try, so an exception from the lookup reaches the caller
        // unwrapped.
        EmpacotamentoEntity empacotamentoEntity = this.empacotamentoManager.pesquisaEmpacotamento(planejamento);
        try {
            EmpacotamentoConflitoEntity empacotamentoConflitoEntity = new EmpacotamentoConflitoEntity();
            empacotamentoConflitoEntity.setAplicacaoEntity(empacotamentoEntity.getAplicacaoEntity());
            empacotamentoConflitoEntity.setUsuarioEntity(empacotamentoEntity.getUsuarioEntity());
            empacotamentoConflitoEntity.setVersao(empacotamentoEntity.getVersao());
            empacotamentoConflitoEntity.setData(new Date());
            // The entity is new and has a null id, so merge inserts a copy with an id from the
            // sequence; the returned managed copy is not used.
            this.getEntityManager().merge(empacotamentoConflitoEntity);
        } catch (Exception ex) {
            // Any failure while building or merging is rethrown as EmpacotamentoException, and
            // only the original message is passed to it.
            throw new EmpacotamentoException(ex.getMessage());
        }
    }
}
