/*
 * Typed search component for AceiteEntity; all behaviour is inherited from Search.
 */
package br.com.mivalin.gpd.client.aceite;

import br.com.jarch.core.crud.search.Search;

import jakarta.enterprise.context.Dependent;

@Dependent
public class AceiteSearch extends Search<AceiteEntity> {

}
