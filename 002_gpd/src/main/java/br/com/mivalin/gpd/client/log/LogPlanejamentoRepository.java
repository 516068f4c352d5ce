/*
 * Contract for storing planejamento logs, implemented by LogPlanejamentoDao; getInstance fetches
 * that bean from the current CDI container.
 */
package br.com.mivalin.gpd.client.log;

import br.com.mivalin.gpd.client.usuario.UsuarioEntity;
import br.com.jarch.core.crud.repository.CrudRepository;

import jakarta.enterprise.inject.spi.CDI;

import java.util.Date;

public interface LogPlanejamentoRepository extends CrudRepository<LogPlanejamentoEntity> {

	static LogPlanejamentoRepository getInstance() {
		return CDI.current().select(LogPlanejamentoRepository.class).get();
	}

	void incluir(Long idPlanejamento, String login, Date data, String mensagem);

	void removeLog(Long idPlanejamento);

	void iniciaProcessoAutomatico(Long idPlanejamento, String usuarioEmpacotador);

	UsuarioEntity retornaUsuario(Long idPlanejamento);

	/**
	 * Takes no login, because the user is copied from an existing entry of the same plan.
	 */
	void incluir(Long idPlanejamento, Date data, String mensagem);

}
