/*
 * CRUD service for parameters backed by IParametroManager; no members of its own.
 */
package br.com.mivalin.gpd.parametro;

import br.com.jarch.crud.service.CrudService;

import javax.enterprise.context.Dependent;

@Dependent
public class ParametroFacade extends CrudService<ParametroEntity, IParametroManager> {

}
