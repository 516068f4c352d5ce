/*
 * Dependent-scoped search component for ParametroEntity, inheriting all behaviour from Search.
 */
package br.com.mivalin.gpd.client.parametro;

import br.com.jarch.core.crud.search.Search;

import jakarta.enterprise.context.Dependent;

@Dependent
public class ParametroSearch extends Search<ParametroEntity> {}
