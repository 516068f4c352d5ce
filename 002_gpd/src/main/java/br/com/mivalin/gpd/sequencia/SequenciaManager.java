/*
 * Stateless bean that hands out increasing numbers per key, each key's last value kept in one
 * SequenciaEntity row.
 */
package br.com.mivalin.gpd.sequencia;

import br.com.jarch.crud.dao.CrudDao;

import javax.ejb.Stateless;
import javax.persistence.LockModeType;
import javax.persistence.LockTimeoutException;
import javax.persistence.PessimisticLockException;

@Stateless
public class SequenciaManager extends CrudDao<SequenciaEntity> implements ISequenciaManager {

    @Override
    public Long proximo(final String chave) {
        Long novoValor;

        // The stored value is read under a write lock, raised by one, merged and returned. If the lookup
        // or update throws for any reason other than a lock conflict, a new row for the key is persisted instead. For example, the
        // first call for a key returns 1 and the next returns 2.
        try {
            SequenciaEntity sequencia = searchOneBy("chave", chave);
            getEntityManager().refresh(sequencia, LockModeType.PESSIMISTIC_WRITE);
            novoValor = sequencia.getValor() + 1;
            sequencia.setValor(novoValor);
            getEntityManager().merge(sequencia);
        } catch (PessimisticLockException | LockTimeoutException e) {
            throw e;
        } catch (Exception e) {
            SequenciaEntity sequencia = new SequenciaEntity();
            sequencia.setChave(chave);
            novoValor = 1L;
            sequencia.setValor(novoValor);
            getEntityManager().persist(sequencia);
        }

        return novoValor;
    }

}
