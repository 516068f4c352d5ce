/*
 * Exposes the generic CRUD service for publications over IPublicacaoManager.
 */
package br.com.mivalin.gpd.publicacao;

import br.com.jarch.crud.service.CrudService;

import javax.enterprise.context.Dependent;

@Dependent
public class PublicacaoFacade extends CrudService<PublicacaoEntity,IPublicacaoManager> {
}
