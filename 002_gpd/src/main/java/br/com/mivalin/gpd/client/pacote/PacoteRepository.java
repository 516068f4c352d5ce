/*
 * Defines package lookup and storage; PacoteDao implements it. getInstance fetches the CDI bean
 * for code that cannot use injection.
 */
package br.com.mivalin.gpd.client.pacote;

import br.com.mivalin.gpd.client.exception.PacoteException;
import br.com.mivalin.gpd.client.type.TecnologiaType;
import br.com.jarch.core.crud.repository.CrudRepository;

import jakarta.enterprise.inject.spi.CDI;

public interface PacoteRepository extends CrudRepository<PacoteEntity> {

	static PacoteRepository getInstance() {
		return CDI.current().select(PacoteRepository.class).get();
	}

	PacoteEntity pesquisarVersao(String sistema,
								 TecnologiaType tecnologia,
								 String cliente,
								 String versao) throws PacoteException;

	/**
	 * Inserts a package, or replaces the file of the newest package for that version; failures
	 * surface as PacoteException.
	 */
	void gravar(String sistema,
				TecnologiaType tecnologia,
				final String cliente,
				String versao,
				byte[] arquivo,
				String nomeArquivo) throws PacoteException;

}
