/*
 * CRUD service for AutorizacaoEntity, typed on IAutorizacaoManager, with no added members.
 */
package br.com.mivalin.gpd.autorizacao;

import br.com.jarch.crud.service.CrudService;

public class AutorizacaoFacade extends CrudService<AutorizacaoEntity, IAutorizacaoManager>{

}
