package br.com.mivalin.gpd.client.sequencia;

import br.com.jarch.core.annotation.JArchDao;
import br.com.jarch.core.crud.dao.CrudDao;

import jakarta.persistence.NoResultException;
import jakarta.transaction.Transactional;

@JArchDao
public class SequenciaDao extends CrudDao<SequenciaEntity> implements SequenciaRepository  {

  /**
   * Returns the next value for the given key, incrementing the stored row or creating it at 1 when
   * no row exists, all in one transaction.
   */
  @Override
  @Transactional
  public Long proximo(String chave) {
    Long novoValor;
    SequenciaEntity sequencia;
    try {
      // Only a missing row sends control to the branch that persists a new row starting at 1;
      // any other exception reaches the caller.
      sequencia = searchOneBy(SequenciaEntity_.CHAVE, chave);
      if (sequencia == null) {
        throw new NoResultException();
      }
      novoValor = sequencia.getValor() + 1;
      sequencia.setValor(novoValor);
      getEntityManager().merge(sequencia);
    } catch (NoResultException e){
      // no sequence stored for this key yet: start a new one at 1
      sequencia = new SequenciaEntity();
      sequencia.setChave(chave);
      novoValor = 1L;
      sequencia.setValor(novoValor);
      getEntityManager().persist(sequencia);
    }
    return novoValor;
  }
}
