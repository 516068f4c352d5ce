/*
 * Records a packaging conflict by finding the packaging tied to a planning and saving a new
 * conflict row. The row copies that packaging's system, user and version and is stamped with the
 * current time.
 */
package br.com.mivalin.gpd.client.empacotamento;

import br.com.mivalin.gpd.client.exception.EmpacotamentoException;
import br.com.mivalin.gpd.client.planejamento.PlanejamentoEntity;
import br.com.jarch.core.annotation.JArchDao;
import br.com.jarch.core.crud.dao.CrudDao;

import jakarta.transaction.Transactional;

import java.util.Date;

@JArchDao
public class EmpacotamentoConflitoDao extends CrudDao<EmpacotamentoConflitoEntity> implements EmpacotamentoConflitoRepository {

    /**
     * Runs the lookup and the merge in one transaction, so a failure rolls back the insert.
     */
    @Transactional
    @Override
    public void grava(PlanejamentoEntity planejamentoEntity) throws EmpacotamentoException {
        // The lookup sits outside the try, so its failures are not wrapped; a null result fails at
        // the first getter below and is rethrown as EmpacotamentoException.
        EmpacotamentoEntity empacotamentoEntity = EmpacotamentoRepository.getInstance().pesquisaEmpacotamento(planejamentoEntity);
        try {
            EmpacotamentoConflitoEntity empacotamentoConflitoEntity = new EmpacotamentoConflitoEntity();
            empacotamentoConflitoEntity.setSistemaEntity(empacotamentoEntity.getSistemaEntity());
            empacotamentoConflitoEntity.setUsuarioEntity(empacotamentoEntity.getUsuarioEntity());
            empacotamentoConflitoEntity.setVersao(empacotamentoEntity.getVersao());
            empacotamentoConflitoEntity.setData(new Date());
            // The new entity has no id, so merge inserts a copy and the sequence assigns the id.
            getEntityManager().merge(empacotamentoConflitoEntity);
        } catch (Exception ex){
            // Only the message of the original exception is carried into the
            // EmpacotamentoException.
            throw new EmpacotamentoException(ex.getMessage());
        }
    }

}
