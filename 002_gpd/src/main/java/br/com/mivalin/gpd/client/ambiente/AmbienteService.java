/*
 * CRUD service for AmbienteEntity that delegates to AmbienteRepository, with no behavior beyond
 * CrudService.
 */
package br.com.mivalin.gpd.client.ambiente;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

@JArchService
public class AmbienteService extends CrudService<AmbienteEntity, AmbienteRepository>  {

}
