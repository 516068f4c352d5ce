/*
 * Local repository contract for versioning logs. The Pacote methods take an aceite id, and most
 * Individual methods take a desenvolvimento id.
 */
package br.com.mivalin.gpd.log;

import br.com.mivalin.gpd.usuario.UsuarioEntity;
import br.com.jarch.crud.repository.CrudRepository;

import java.util.Date;
import java.util.List;

import javax.ejb.Local;

@Local
public interface ILogVersionamentoManager extends CrudRepository<LogVersionamentoEntity> {

  /**
   * The only write that takes both ids and an explicit login. The Individual and Pacote variants
   * take one id and no login.
   */
  void inclui(Long idDesenvolvimento, Long idAceite, String login, Date data, String mensagem);

  void iniciaProcessoAutomaticoIndividual(Long idDesenvolvimento, String login);

  void iniciaProcessoAutomaticoPacote(Long idAceite, String login);  

  UsuarioEntity retornaUsuarioIndividual(Long idAceite);

  UsuarioEntity retornaUsuarioPacote(Long idAceite);

  void incluiIndividual(Long idDesenvolvimento, Date data, String mensagem);

  void incluiPacote(Long idAceite, Date data, String mensagem);

  List<LogVersionamentoEntity> pesquisaIdDesenvolvimento(Long idDesenvolvimento);

  List<LogVersionamentoEntity> pesquisaIdAceite(Long idAceite);

  void removeLogIndividual(Long idDesenvolvimento);

  void removeLogPacote(Long idAceite);

}
