/*
 * Dependent-scoped CrudService for QualidadeEntity over QualidadeRepository, adding no members of
 * its own.
 */
package br.com.mivalin.gpd.client.qualidade;

import br.com.jarch.core.crud.service.CrudService;

import jakarta.enterprise.context.Dependent;

@Dependent
public class QualidadeFacade extends CrudService<QualidadeEntity, QualidadeRepository> {
}
