/*
 * Dependent-scoped CRUD service for PacoteEntity, built on CrudService with PacoteRepository.
 */
package br.com.mivalin.gpd.client.pacote;

import br.com.jarch.core.crud.service.CrudService;

import jakarta.enterprise.context.Dependent;

@Dependent
public class PacoteFacade extends CrudService<PacoteEntity, PacoteRepository> {}
