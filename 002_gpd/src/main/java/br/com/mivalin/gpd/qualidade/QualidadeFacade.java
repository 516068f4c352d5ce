/*
 * Exposes the quality CRUD operations to callers by binding the entity to its manager.
 */
package br.com.mivalin.gpd.qualidade;

import br.com.jarch.crud.service.CrudService;

import javax.enterprise.context.Dependent;

@Dependent
public class QualidadeFacade extends CrudService<QualidadeEntity, IQualidadeManager> {
}
