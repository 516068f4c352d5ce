/*
 * Defines key-based parameter lookup, which ParametroDao implements. getInstance fetches the CDI
 * bean for code that cannot use injection.
 */
package br.com.mivalin.gpd.client.parametro;

import br.com.jarch.core.crud.repository.CrudRepository;

import jakarta.enterprise.inject.spi.CDI;

public interface ParametroRepository extends CrudRepository<ParametroEntity> {

	static ParametroRepository getInstance() {
		return CDI.current().select(ParametroRepository.class).get();
	}

	String pesquisaChave(String chave, String padrao);

	String pesquisaChave(String chave);
}
