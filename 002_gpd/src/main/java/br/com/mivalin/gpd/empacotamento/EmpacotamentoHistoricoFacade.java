package br.com.mivalin.gpd.empacotamento;

import br.com.jarch.crud.service.CrudService;

/**
 * Fachada dos dados de EmpacotamentoHistorico.
 */
public class EmpacotamentoHistoricoFacade extends
		CrudService<EmpacotamentoHistoricoEntity, IEmpacotamentoHistoricoManager> {}
