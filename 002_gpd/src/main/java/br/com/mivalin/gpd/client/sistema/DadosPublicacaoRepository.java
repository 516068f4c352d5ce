/*
 * Repository contract for DadosPublicacaoEntity with the inherited CRUD operations; getInstance
 * resolves the current implementation from CDI on each call.
 */
package br.com.mivalin.gpd.client.sistema;

import br.com.jarch.core.crud.repository.CrudRepository;

import jakarta.enterprise.inject.spi.CDI;

public interface DadosPublicacaoRepository extends CrudRepository<DadosPublicacaoEntity> {
	static DadosPublicacaoRepository getInstance() {
		return CDI.current().select(DadosPublicacaoRepository.class).get();
	}
}
