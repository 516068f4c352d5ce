/*
 * Dependent-scoped CRUD service for ParametroEntity, built on CrudService with
 * ParametroRepository.
 */
package br.com.mivalin.gpd.client.parametro;

import br.com.jarch.core.crud.service.CrudService;

import jakarta.enterprise.context.Dependent;

@Dependent
public class ParametroFacade extends CrudService<ParametroEntity, ParametroRepository> {}
