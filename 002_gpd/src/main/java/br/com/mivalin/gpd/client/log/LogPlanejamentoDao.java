/*
 * Keeps the log entries of each planejamento, where every entry records a date, a message and a
 * user. iniciaProcessoAutomatico clears a plan's entries and then writes a first one for the
 * requesting login. Entries written later without a login reuse the user found on an existing
 * entry of that plan, so the earlier call decides who is credited.
 */
package br.com.mivalin.gpd.client.log;

import br.com.mivalin.gpd.client.planejamento.PlanejamentoEntity;
import br.com.mivalin.gpd.client.planejamento.PlanejamentoRepository;
import br.com.mivalin.gpd.client.usuario.UsuarioEntity;
import br.com.mivalin.gpd.client.usuario.UsuarioRepository;
import br.com.jarch.core.annotation.JArchDao;
import br.com.jarch.core.crud.dao.CrudDao;

import jakarta.transaction.Transactional;

import java.util.Collection;
import java.util.Date;

@JArchDao
public class LogPlanejamentoDao extends CrudDao<LogPlanejamentoEntity> implements LogPlanejamentoRepository {

	@Override
	public void iniciaProcessoAutomatico(Long idPlanejamento, String login) {
		// Deleting before inserting leaves the new entry as the plan's only one, so retornaUsuario
		// then returns this login's user.
		this.removeLog(idPlanejamento);
		this.incluir(idPlanejamento, login, new Date(), "Solicitou o empacotamento automático");
	}

	@Override
	public UsuarioEntity retornaUsuario(Long idPlanejamento) {
		// Filters on the nested path planejamentoEntity.id. findAny picks an arbitrary match, so
		// when a plan has entries from several users, any one of them may be returned.
		Collection<LogPlanejamentoEntity> lista = searchAllBy("planejamentoEntity.id", idPlanejamento);
		LogPlanejamentoEntity logPlanejamentoEntity = lista.stream().findAny().orElse(null);
		return logPlanejamentoEntity.getUsuarioEntity();
	}

	@Override
	public void incluir(Long idPlanejamento, Date data, String mensagem) {
		UsuarioEntity usuarioEntity = this.retornaUsuario(idPlanejamento);
		this.incluir(idPlanejamento, usuarioEntity.getLogin(), data, mensagem);
	}

	@Override
	@Transactional
	public void incluir(Long idPlanejamento, String login, Date data, String mensagem) {

		// Loads the plan by its id and the user by exact login before building the entry.
		final PlanejamentoEntity planejamentoEntity = PlanejamentoRepository.getInstance().pesquisar(idPlanejamento);

		UsuarioEntity usuarioEntity = UsuarioRepository.getInstance().searchOneBy("login", login);

		LogPlanejamentoEntity logPlanejamentoEntity = new LogPlanejamentoEntity();
		logPlanejamentoEntity.setData(data);
		logPlanejamentoEntity.setMensagem(mensagem);

		logPlanejamentoEntity.setPlanejamentoEntity(planejamentoEntity);
		logPlanejamentoEntity.setUsuarioEntity(usuarioEntity);

		getEntityManager().persist(logPlanejamentoEntity);
	}

	@Override
	@Transactional
	public void removeLog(Long idPlanejamento) {
		Collection<LogPlanejamentoEntity> lista = searchAllBy("planejamentoEntity.id", idPlanejamento);
		for (LogPlanejamentoEntity logPlanejamentoEntity : lista) {
			getEntityManager().remove(logPlanejamentoEntity);
		}
	}

}
