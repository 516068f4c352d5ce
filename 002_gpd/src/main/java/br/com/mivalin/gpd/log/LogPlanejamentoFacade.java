/*
 * Dependent-scoped CrudService for LogPlanejamentoEntity backed by ILogPlanejamentoManager, with
 * no additions.
 */
package br.com.mivalin.gpd.log;

import br.com.jarch.crud.service.CrudService;

import javax.enterprise.context.Dependent;

@Dependent
public class LogPlanejamentoFacade extends CrudService<LogPlanejamentoEntity, ILogPlanejamentoManager> {

}
