/*
 * Declares the JArch search bean for conflict entities, with no customisation.
 */
package br.com.mivalin.gpd.client.empacotamento;

import br.com.jarch.core.crud.search.Search;

import jakarta.enterprise.context.Dependent;

@Dependent
public class EmpacotamentoConflitoSearch extends Search<EmpacotamentoConflitoEntity> {

}
