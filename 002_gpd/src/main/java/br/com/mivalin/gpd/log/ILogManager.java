/*
 * Local repository contract for LogEntity with one extra insert method.
 */
package br.com.mivalin.gpd.log;

import br.com.jarch.crud.repository.CrudRepository;

import java.util.Date;

import javax.ejb.Local;

@Local
public interface ILogManager extends CrudRepository<LogEntity> {
    
    /**
     * The implementation resolves the login to a user before persisting.
     */
    void incluir(Date data, String mensagem, String login);

}
