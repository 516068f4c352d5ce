package br.com.mivalin.gpd.client.desenvolvimento;

import br.com.jarch.core.crud.search.Search;

import jakarta.enterprise.context.Dependent;

/**
 * Classe para pesquisar uma entidade de uma rotina utilizando o apoio do JPA Criteria.
 */
@Dependent
public class DesenvolvimentoSearch extends Search<DesenvolvimentoEntity> {

}
