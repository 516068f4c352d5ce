/*
 * Exposes the inherited CrudService operations for these records, backed by HomologacaoRepository.
 */
package br.com.mivalin.gpd.client.homologacao;

import br.com.jarch.core.crud.service.CrudService;

import jakarta.enterprise.context.Dependent;

@Dependent
public class HomologacaoFacade extends CrudService<HomologacaoEntity, HomologacaoRepository> {

}
