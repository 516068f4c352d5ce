/*
 * CDI CRUD service for DadosPublicacaoEntity over DadosPublicacaoRepository; getInstance lets code
 * without injection fetch the active bean from CDI.
 */
package br.com.mivalin.gpd.client.sistema;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import jakarta.enterprise.inject.spi.CDI;

@JArchService
public class DadosPublicacaoCrudService extends CrudService<DadosPublicacaoEntity, DadosPublicacaoRepository> {
	public static DadosPublicacaoCrudService getInstance() {
		return CDI.current().select(DadosPublicacaoCrudService.class).get();
	}
}
