/*
 * CRUD service for AceiteEntity over AceiteRepository, with no behavior of its own.
 */
package br.com.mivalin.gpd.aceite;

import br.com.jarch.annotation.JArchService;
import br.com.jarch.crud.service.CrudService;

@JArchService
public class AceiteService extends
    CrudService<AceiteEntity, AceiteRepository> {


}
