/*
 * Empty JArch search bean for HomologacaoEntity, created anew at each injection point.
 */
package br.com.mivalin.gpd.homologacao;

import br.com.jarch.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class HomologacaoSearch extends Search<HomologacaoEntity> {
}
