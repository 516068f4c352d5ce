/*
 * Injectable search component for conflict records, with all of its behaviour inherited from
 * Search.
 */
package br.com.mivalin.gpd.empacotamento;

import br.com.jarch.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class EmpacotamentoConflitoSearch extends Search<EmpacotamentoConflitoEntity> { }
