/*
 * Local contract for reading key-value parameters, with an optional default content.
 */
package br.com.mivalin.gpd.parametro;

import br.com.jarch.crud.repository.CrudRepository;

import javax.ejb.Local;

@Local
public interface IParametroManager extends CrudRepository<ParametroEntity> {
    String pesquisaChave(String chave, String padrao);

    String pesquisaChave(String chave);
}
