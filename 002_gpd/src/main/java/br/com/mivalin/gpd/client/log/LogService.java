/*
 * JArch CRUD service for LogEntity, delegating to LogRepository.
 */
package br.com.mivalin.gpd.client.log;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

@JArchService
public class LogService extends CrudService<LogEntity, LogRepository> {

}
