/*
 * CDI service exposing JArch CRUD for LogPlanejamentoEntity over LogPlanejamentoRepository;
 * getInstance looks it up from the current container.
 */
package br.com.mivalin.gpd.client.log;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import jakarta.enterprise.inject.spi.CDI;

@JArchService
public class LogPlanejamentoService extends CrudService<LogPlanejamentoEntity, LogPlanejamentoRepository> {

	public static LogPlanejamentoService getInstance() {
		return CDI.current().select(LogPlanejamentoService.class).get();
	}

}
