package br.com.mivalin.gpd.client.sequencia;

import br.com.jarch.core.annotation.JArchDao;
import br.com.jarch.core.crud.dao.CrudDao;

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
      // Any exception here, not only a missing row, sends control to the branch that persists a
      // new row starting at 1.
      sequencia = searchOneBy(SequenciaEntity_.CHAVE, chave);
      novoValor = sequencia.getValor() + 1;
      sequencia.setValor(novoValor);
      getEntityManager().merge(sequencia);
    } catch (Exception e){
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
