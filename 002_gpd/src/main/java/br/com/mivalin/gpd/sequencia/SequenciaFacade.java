/*
 * CDI service exposing the inherited CRUD operations on sequence entities through
 * ISequenciaManager.
 */
package br.com.mivalin.gpd.sequencia;

import br.com.jarch.crud.service.CrudService;

import javax.enterprise.context.Dependent;

@Dependent
public class SequenciaFacade extends CrudService<SequenciaEntity, ISequenciaManager> {

}
