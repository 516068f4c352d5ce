/*
 * CRUD service for AutorizacaoEntity over AutorizacaoRepository, adding nothing to CrudService.
 */
package br.com.mivalin.gpd.client.autorizacao;

import br.com.jarch.core.crud.service.CrudService;

public class AutorizacaoFacade extends CrudService<AutorizacaoEntity, AutorizacaoRepository> {

}
