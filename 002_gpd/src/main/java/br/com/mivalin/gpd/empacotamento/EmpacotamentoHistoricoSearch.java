package br.com.mivalin.gpd.empacotamento;

import br.com.jarch.crud.search.Search;

import javax.enterprise.context.Dependent;

/**
 * Pesquisa os dados de EmpacotamentoHistorico.
 */
@Dependent
public class EmpacotamentoHistoricoSearch extends Search<EmpacotamentoHistoricoEntity> {
			}
