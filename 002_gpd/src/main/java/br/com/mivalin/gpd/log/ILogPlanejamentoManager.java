/*
 * Local repository contract for planning-item logs, implemented by LogPlanejamentoManager.
 */
package br.com.mivalin.gpd.log;

import br.com.mivalin.gpd.usuario.UsuarioEntity;
import br.com.jarch.crud.repository.CrudRepository;

import java.util.Date;

import javax.ejb.Local;

@Local
public interface ILogPlanejamentoManager extends CrudRepository<LogPlanejamentoEntity> {

  void incluir(Long idPlanejamento, String login, Date data, String mensagem);

  void removeLog(Long idPlanejamento);
  
  void iniciaProcessoAutomatico(Long idPlanejamento, String login);

  UsuarioEntity retornaUsuario(Long idPlanejamento);

  /**
   * Takes the user from the planning item's existing logs, so call it only after a login-based
   * write for that item.
   */
  void incluir(Long idPlanejamento, Date data, String mensagem);

}
