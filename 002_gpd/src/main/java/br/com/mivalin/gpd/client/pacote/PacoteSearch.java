/*
 * Dependent-scoped search component for PacoteEntity, inheriting all behaviour from Search.
 */
package br.com.mivalin.gpd.client.pacote;

import br.com.jarch.core.crud.search.Search;

import jakarta.enterprise.context.Dependent;

@Dependent
public class PacoteSearch extends Search<PacoteEntity> {}
