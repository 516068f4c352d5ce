/*
 * Search support for these records, all inherited from the framework's Search type.
 */
package br.com.mivalin.gpd.client.homologacao;

import br.com.jarch.core.crud.search.Search;

import jakarta.enterprise.context.Dependent;

@Dependent
public class HomologacaoSearch extends Search<HomologacaoEntity> {

}
