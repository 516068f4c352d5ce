/*
 * CRUD service for packages backed by IPacoteManager; no members of its own.
 */
package br.com.mivalin.gpd.pacote;

import br.com.jarch.crud.service.CrudService;

import javax.enterprise.context.Dependent;

@Dependent
public class PacoteFacade extends CrudService<PacoteEntity, IPacoteManager> {

}
