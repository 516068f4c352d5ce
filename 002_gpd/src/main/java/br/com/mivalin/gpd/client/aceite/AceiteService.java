/*
 * CRUD service for AceiteEntity backed by AceiteRepository; all behaviour is inherited from
 * CrudService.
 */
package br.com.mivalin.gpd.client.aceite;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

@JArchService
public class AceiteService extends CrudService<AceiteEntity, AceiteRepository> {

}
