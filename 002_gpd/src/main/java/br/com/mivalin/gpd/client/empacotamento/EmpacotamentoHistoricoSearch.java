/*
 * Search bean over EmpacotamentoHistoricoEntity, with dependent scope.
 */
package br.com.mivalin.gpd.client.empacotamento;

import br.com.jarch.core.crud.search.Search;

import jakarta.enterprise.context.Dependent;

@Dependent
public class EmpacotamentoHistoricoSearch extends Search<EmpacotamentoHistoricoEntity> {}
