/*
 * Dependent-scoped CrudService for PublicacaoEntity over PublicacaoRepository, adding no members
 * of its own.
 */
package br.com.mivalin.gpd.client.publicacao;

import br.com.jarch.core.crud.service.CrudService;

import jakarta.enterprise.context.Dependent;

@Dependent
public class PublicacaoFacade extends CrudService<PublicacaoEntity, PublicacaoRepository> {
}
