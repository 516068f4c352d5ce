/*
 * CRUD service for packaging history that delegates to EmpacotamentoHistoricoRepository.
 */
package br.com.mivalin.gpd.client.empacotamento;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import jakarta.enterprise.inject.spi.CDI;

@JArchService
public class EmpacotamentoHistoricoService
		extends CrudService<EmpacotamentoHistoricoEntity, EmpacotamentoHistoricoRepository> {
	/**
	 * Looks up the bean through the current CDI container on every call.
	 */
	public static EmpacotamentoHistoricoService getInstance() {
		return CDI.current().select(EmpacotamentoHistoricoService.class).get();
	}
}
