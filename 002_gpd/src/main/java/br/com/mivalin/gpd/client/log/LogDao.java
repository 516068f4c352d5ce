/*
 * Writes one LogEntity in a single transaction. The entry carries the given date and message and
 * is linked to the user whose login matches, found through UsuarioRepository.
 */
package br.com.mivalin.gpd.client.log;

import br.com.mivalin.gpd.client.usuario.UsuarioEntity;
import br.com.mivalin.gpd.client.usuario.UsuarioRepository;
import br.com.jarch.core.annotation.JArchDao;
import br.com.jarch.core.crud.dao.CrudDao;

import jakarta.transaction.Transactional;

import java.util.Date;

@JArchDao
public class LogDao extends CrudDao<LogEntity> implements LogRepository {

	@Override
	@Transactional
	public void incluir(Date data, String mensagem, String login) {
		final LogEntity log = new LogEntity();
		log.setData(data);
		log.setMensagem(mensagem);

		// The user is looked up before persist, so the log row is inserted with its user link
		// already set.
		final UsuarioEntity usuarioEntity = UsuarioRepository.getInstance().pesquisaLogin(login);
		log.setUsuarioEntity(usuarioEntity);

		getEntityManager().persist(log);
	}

}
