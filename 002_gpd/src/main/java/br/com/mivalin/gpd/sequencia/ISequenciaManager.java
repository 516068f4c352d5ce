/*
 * Local EJB contract that adds a per-key counter increment to the generic CRUD repository of
 * sequence entities.
 */
package br.com.mivalin.gpd.sequencia;

import br.com.jarch.crud.repository.CrudRepository;

import javax.ejb.Local;

@Local
public interface ISequenciaManager extends CrudRepository<SequenciaEntity> {

    Long proximo(String chave);

}
