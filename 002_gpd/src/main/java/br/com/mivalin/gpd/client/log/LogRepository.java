/*
 * CRUD contract for LogEntity plus incluir, which LogDao implements by logging a dated message for
 * a login; getInstance returns the CDI bean.
 */
package br.com.mivalin.gpd.client.log;

import br.com.jarch.core.crud.repository.CrudRepository;

import jakarta.enterprise.inject.spi.CDI;

import java.util.Date;

public interface LogRepository extends CrudRepository<LogEntity> {

	static LogRepository getInstance() {
		return CDI.current().select(LogRepository.class).get();
	}

	void incluir(Date data, String mensagem, String login);

}
