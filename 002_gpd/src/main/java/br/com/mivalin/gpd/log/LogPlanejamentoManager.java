/*
 * Stateless service that writes, reads back and clears planning logs. iniciaProcessoAutomatico
 * wipes a planning item's logs and writes a fresh entry under the given login. After that, the
 * login-free incluir can add entries, because it takes the user from those existing rows. Before
 * each row is persisted, the planning item and the user are resolved through the injected
 * managers.
 */
package br.com.mivalin.gpd.log;

import br.com.mivalin.gpd.planejamento.IPlanejamentoManager;
import br.com.mivalin.gpd.planejamento.PlanejamentoEntity;
import br.com.mivalin.gpd.usuario.IUsuarioManager;
import br.com.mivalin.gpd.usuario.UsuarioEntity;
import br.com.jarch.crud.dao.CrudDao;

import java.util.Collection;
import java.util.Date;

import javax.ejb.Stateless;
import javax.inject.Inject;

@Stateless
public class LogPlanejamentoManager extends CrudDao<LogPlanejamentoEntity> implements ILogPlanejamentoManager {

  @Inject
  private IPlanejamentoManager planejamentoManager;
  
  @Inject
  private IUsuarioManager usuarioRepository;
    
    @Override
    public void iniciaProcessoAutomatico(Long idPlanejamento, String login) {
      // Old entries are removed before the new one is added, so a restart replaces the earlier
      // history instead of appending to it.
      removeLog(idPlanejamento);
      incluir(idPlanejamento, login, new Date(), "Solicitou o empacotamento automático");        
    }

    @Override
    public UsuarioEntity retornaUsuario(Long idPlanejamento) {
      
      Collection<LogPlanejamentoEntity> lista = this.searchAllBy("planejamentoEntity.id", idPlanejamento);
      // findAny promises no order, so with several rows the user comes from whichever row the
      // stream yields.
      LogPlanejamentoEntity logPlanejamentoEntity = lista.stream().findAny().orElse(null);
                 
      return logPlanejamentoEntity.getUsuarioEntity();
    }

    @Override
    public void incluir(Long idPlanejamento, Date data, String mensagem) {
      UsuarioEntity usuarioEntity = this.retornaUsuario(idPlanejamento);
      // Delegates to the login overload, which looks the user up again by that login.
      incluir(idPlanejamento, usuarioEntity.getLogin(), data, mensagem);      
    }

    @Override
    public void incluir(Long idPlanejamento, String login, Date data, String mensagem) {
      PlanejamentoEntity planejamentoEntity = planejamentoManager.pesquisar(idPlanejamento);
      // Users are matched on their login attribute, and planejamentoManager.pesquisar supplies the
      // planning entity to link.
      UsuarioEntity usuarioEntity = usuarioRepository.searchOneBy("login", login);
      
      LogPlanejamentoEntity logPlanejamentoEntity = new LogPlanejamentoEntity();
      logPlanejamentoEntity.setData(data);
      logPlanejamentoEntity.setMensagem(mensagem);
      logPlanejamentoEntity.setPlanejamentoEntity(planejamentoEntity);
      logPlanejamentoEntity.setUsuarioEntity(usuarioEntity);
      
      getEntityManager().persist(logPlanejamentoEntity);
    }

    @Override
    public void removeLog(Long idPlanejamento) {
      Collection<LogPlanejamentoEntity> lista = this.searchAllBy("planejamentoEntity.id", idPlanejamento);
      for (LogPlanejamentoEntity logPlanejamentoEntity : lista) {
        // Each row is removed one at a time through the entity manager, not by a bulk delete.
        getEntityManager().remove(logPlanejamentoEntity);
      }
    }

}
