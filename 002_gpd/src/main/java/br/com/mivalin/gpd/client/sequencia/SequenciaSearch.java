/*
 * Dependent-scoped search bean for SequenciaEntity, with all behavior inherited from Search.
 */
package br.com.mivalin.gpd.client.sequencia;

import br.com.jarch.core.crud.search.Search;

import jakarta.enterprise.context.Dependent;

@Dependent
public class SequenciaSearch extends Search<SequenciaEntity> {}
