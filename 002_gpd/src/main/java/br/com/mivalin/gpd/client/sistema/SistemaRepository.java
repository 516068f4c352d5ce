/*
 * Contract for system data access: name lists, active records, lookup by client, product and
 * technology, version-tag bumps and the publishable list. Its implementation is resolved through
 * CDI.
 */
package br.com.mivalin.gpd.client.sistema;

import br.com.mivalin.gpd.client.exception.VersionamentoException;
import br.com.mivalin.gpd.client.type.TecnologiaType;
import br.com.jarch.core.crud.repository.CrudRepository;

import jakarta.enterprise.inject.spi.CDI;

import java.util.Collection;
import java.util.List;

public interface SistemaRepository extends CrudRepository<SistemaEntity> {

	/**
	 * Looks up the bean in the current CDI container, for callers that cannot use injection.
	 */
	static SistemaRepository getInstance() {
		return CDI.current().select(SistemaRepository.class).get();
	}

	List<String> listaCliente();

	List<String> listaSistema();

	Collection<SistemaEntity> ativos();

	List<String> listaSistema(String cliente);

	SistemaEntity pesquisar(String cliente, String produto, TecnologiaType tecnologia);

	/**
	 * Returns the new dotted tag after the third part is bumped and the fourth is reset.
	 */
	String atualizaTagVersao3(String cliente, String sistema, TecnologiaType tecnologia) throws VersionamentoException;

	String atualizaTagVersao4(String cliente, String produto, TecnologiaType tecnologia) throws VersionamentoException;

	List<SistemaEntity> buscaTudoPublicavel();
}
