/*
 * Dependent-scoped CrudService for LogVersionamentoEntity backed by ILogVersionamentoManager, with
 * no additions.
 */
package br.com.mivalin.gpd.log;

import br.com.jarch.crud.service.CrudService;

import javax.enterprise.context.Dependent;

@Dependent
public class LogVersionamentoFacade extends CrudService<LogVersionamentoEntity, ILogVersionamentoManager> {

}
