/*
 * Stateless writer for general log rows. It resolves a login to its user, then persists a new
 * LogEntity carrying the given date and message.
 */
package br.com.mivalin.gpd.log;

import br.com.mivalin.gpd.usuario.IUsuarioManager;
import br.com.mivalin.gpd.usuario.UsuarioEntity;
import br.com.jarch.crud.dao.CrudDao;

import java.util.Date;

import javax.ejb.Stateless;
import javax.inject.Inject;

@Stateless
public class LogManager extends CrudDao<LogEntity> implements ILogManager {

  @Inject
  private IUsuarioManager usuarioManager;
  
  @Override
  public void incluir(Date data, String mensagem, String login) {
      LogEntity log = new LogEntity();
      log.setData(data);
      log.setMensagem(mensagem);
      // Argument order is data, mensagem, login, unlike LogPlanejamentoManager, where login comes
      // second.
      UsuarioEntity usuarioEntity = usuarioManager.pesquisaLogin(login);
      log.setUsuarioEntity(usuarioEntity);
      getEntityManager().persist(log);
  }

}
