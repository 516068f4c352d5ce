/*
 * Dependent-scoped CDI service that offers the inherited CRUD operations for SequenciaEntity
 * through SequenciaRepository.
 */
package br.com.mivalin.gpd.client.sequencia;

import br.com.jarch.core.crud.service.CrudService;

import jakarta.enterprise.context.Dependent;

@Dependent
public class SequenciaFacade extends CrudService<SequenciaEntity, SequenciaRepository> {}
