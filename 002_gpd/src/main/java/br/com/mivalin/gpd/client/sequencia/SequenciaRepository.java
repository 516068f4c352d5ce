/*
 * Repository contract for SequenciaEntity that adds proximo, which SequenciaDao implements;
 * getInstance looks up the active bean through CDI.
 */
package br.com.mivalin.gpd.client.sequencia;

import br.com.jarch.core.crud.repository.CrudRepository;

import jakarta.enterprise.inject.spi.CDI;

public interface SequenciaRepository extends CrudRepository<SequenciaEntity> {
  static SequenciaRepository getInstance() {
    return CDI.current().select(SequenciaRepository.class).get();
  }

  /**
   * Returns the key's incremented value, or 1 for a key not yet stored.
   */
  Long proximo(String chave);
}
