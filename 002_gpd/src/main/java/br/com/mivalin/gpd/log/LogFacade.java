/*
 * Dependent-scoped CrudService for LogEntity backed by ILogManager, adding no methods.
 */
package br.com.mivalin.gpd.log;

import br.com.jarch.crud.service.CrudService;

import javax.enterprise.context.Dependent;

@Dependent
public class LogFacade extends CrudService<LogEntity, ILogManager> {

}
