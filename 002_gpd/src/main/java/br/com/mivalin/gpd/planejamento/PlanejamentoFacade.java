/*
 * Dependent-scoped CRUD service binding PlanejamentoEntity to IPlanejamentoManager, adding no
 * logic.
 */
package br.com.mivalin.gpd.planejamento;

import br.com.jarch.crud.service.CrudService;

import javax.enterprise.context.Dependent;

@Dependent
public class PlanejamentoFacade extends CrudService<PlanejamentoEntity, IPlanejamentoManager> {

}
