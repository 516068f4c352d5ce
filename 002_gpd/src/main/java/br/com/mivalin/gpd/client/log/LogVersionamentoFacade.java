/*
 * CDI service exposing the framework's CRUD operations for log rows through
 * LogVersionamentoRepository, with a new instance per injection point.
 */
package br.com.mivalin.gpd.client.log;

import br.com.jarch.core.crud.service.CrudService;

import jakarta.enterprise.context.Dependent;

@Dependent
public class LogVersionamentoFacade extends CrudService<LogVersionamentoEntity, LogVersionamentoRepository> {}
