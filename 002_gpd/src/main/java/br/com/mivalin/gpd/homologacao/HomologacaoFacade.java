/*
 * Exposes JArch's generic CRUD service for HomologacaoEntity, backed by IHomologacaoManager.
 */
package br.com.mivalin.gpd.homologacao;

import br.com.jarch.crud.service.CrudService;

import javax.enterprise.context.Dependent;

@Dependent
public class HomologacaoFacade extends CrudService<HomologacaoEntity, IHomologacaoManager> {
}
