/*
 * Stateless bean that hands out increasing numbers per key, each key's last value kept in one
 * SequenciaEntity row.
 */
package br.com.mivalin.gpd.sequencia;

import br.com.jarch.crud.dao.CrudDao;

import javax.ejb.Stateless;
import javax.persistence.LockModeType;
import javax.persistence.NoResultException;

@Stateless
public class SequenciaManager extends CrudDao<SequenciaEntity> implements ISequenciaManager {

    @Override
    public Long proximo(final String chave) {
        Long novoValor;

        // The stored value is read under a write lock, raised by one, merged and returned. Only when
        // no row exists for the key is a new one persisted instead; any other error reaches the
        // caller. For example, the first call for a key returns 1 and the next returns 2.
        try {
            SequenciaEntity sequencia = searchOneBy("chave", chave);
            if (sequencia == null) {
                throw new NoResultException();
            }
            getEntityManager().refresh(sequencia, LockModeType.PESSIMISTIC_WRITE);
            novoValor = sequencia.getValor() + 1;
            sequencia.setValor(novoValor);
            getEntityManager().merge(sequencia);
        } catch (NoResultException e) {
            SequenciaEntity sequencia = new SequenciaEntity();
            sequencia.setChave(chave);
            novoValor = 1L;
            sequencia.setValor(novoValor);
            getEntityManager().persist(sequencia);
        }

        return novoValor;
    }

}
