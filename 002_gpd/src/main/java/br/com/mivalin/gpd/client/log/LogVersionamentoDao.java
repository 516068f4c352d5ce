/*
 * Records and clears a versioning log for either a single development item or an acceptance
 * package, with each row holding a date, a message and a user. The two iniciaProcesso methods wipe
 * the target's earlier rows and write a first row with the requesting login. Later
 * incluiIndividual and incluiPacote take the user from those existing rows, so a start call must
 * come before them. Every write goes through inclui, and every read goes through the two JPQL
 * queries at the end.
 */
package br.com.mivalin.gpd.client.log;

import br.com.mivalin.gpd.client.aceite.AceiteEntity;
import br.com.mivalin.gpd.client.aceite.AceiteRepository;
import br.com.mivalin.gpd.client.desenvolvimento.DesenvolvimentoEntity;
import br.com.mivalin.gpd.client.desenvolvimento.DesenvolvimentoRepository;
import br.com.mivalin.gpd.client.usuario.UsuarioEntity;
import br.com.mivalin.gpd.client.usuario.UsuarioRepository;
import br.com.jarch.core.annotation.JArchDao;
import br.com.jarch.core.crud.dao.CrudDao;

import jakarta.persistence.TypedQuery;
import jakarta.transaction.Transactional;

import java.util.Collection;
import java.util.Date;
import java.util.List;

@JArchDao
public class LogVersionamentoDao extends CrudDao<LogVersionamentoEntity> implements LogVersionamentoRepository {

    /**
     * Takes one row of the development's log with findAny, so when several rows exist the user
     * comes from whichever row the stream yields.
     */
    public UsuarioEntity retornaUsuarioIndividual(Long idDesenvolvimento){
        Collection<LogVersionamentoEntity> lista = pesquisaIdDesenvolvimento(idDesenvolvimento);
        LogVersionamentoEntity logVersionamentoEntity =lista.stream().findAny().orElse(null);

        return logVersionamentoEntity.getUsuarioEntity();
    }

    /**
     * Same lookup as the individual variant, keyed by the acceptance id instead of the development
     * id.
     */
    public UsuarioEntity retornaUsuarioPacote(Long idAceite){
        Collection<LogVersionamentoEntity> lista = pesquisaIdAceite(idAceite);
        LogVersionamentoEntity logVersionamentoEntity =lista.stream().findAny().orElse(null);

        return logVersionamentoEntity.getUsuarioEntity();
    }

    public void iniciaProcessoAutomaticoIndividual(Long idDesenvolvimento,String login) {
        // Removing first leaves the new run's log with only rows written from here on, and the
        // start row written next is the one later incluiIndividual calls read the user from.
        removeLogIndividual(idDesenvolvimento);
        inclui(idDesenvolvimento,null,login,new Date(),"Solicitou o versionamento automático individual");
    }

    public void iniciaProcessoAutomaticoPacote(Long idAceite,String login) {
         removeLogPacote(idAceite);
         inclui(null,idAceite,login,new Date(),"Solicitou o versionamento automático pacote");
    }

    /**
     * Writes a message without a login by reading the user back from an existing row of this
     * development, then handing that user's login to inclui, which looks the user up again by
     * login.
     */
    public void incluiIndividual(Long idDesenvolvimento, Date data, String mensagem) {
        UsuarioEntity usuarioEntity = retornaUsuarioIndividual(idDesenvolvimento);
        inclui(idDesenvolvimento,null,usuarioEntity.getLogin(),data,mensagem);
    }

    public void incluiPacote(Long idAceite, Date data, String mensagem) {
        UsuarioEntity usuarioEntity = retornaUsuarioPacote(idAceite);
        inclui(null,idAceite,usuarioEntity.getLogin(),data,mensagem);
    }

    @Override
    @Transactional
    public void inclui(Long idDesenvolvimento,Long idAceite,String login,Date data, String mensagem){
        DesenvolvimentoEntity desenvolvimentoEntity = null;

        AceiteEntity aceiteEntity = null;

        if(idDesenvolvimento != null){
            desenvolvimentoEntity = DesenvolvimentoRepository.getInstance().find(idDesenvolvimento);
        }else {
            aceiteEntity = AceiteRepository.getInstance().find(idAceite);
        }

        UsuarioEntity usuarioEntity = UsuarioRepository.getInstance().searchOneBy("login",login);

        LogVersionamentoEntity logVersionamentoEntity = new LogVersionamentoEntity();
        logVersionamentoEntity.setData(data);
        logVersionamentoEntity.setMensagem(mensagem);
        logVersionamentoEntity.setAceiteEntity(aceiteEntity);
        logVersionamentoEntity.setDesenvolvimentoEntity(desenvolvimentoEntity);
        logVersionamentoEntity.setUsuarioEntity(usuarioEntity);
        // The id is assigned from the SQ_IDLOGVERSIONAMENTO sequence declared on the entity when
        // the row is persisted inside this transaction.
        getEntityManager().persist(logVersionamentoEntity);
    }

    @Override
    @Transactional
    public void removeLogIndividual(Long idDesenvolvimento) {
        List<LogVersionamentoEntity> lista = pesquisaIdDesenvolvimento(idDesenvolvimento);

        for (LogVersionamentoEntity logVersionamentoEntity : lista) {
            getEntityManager().remove(logVersionamentoEntity);
        }
    }

    @Override
    @Transactional
    public void removeLogPacote(Long idAceite) {
        List<LogVersionamentoEntity> lista = pesquisaIdAceite(idAceite);

        for (LogVersionamentoEntity logVersionamentoEntity : lista) {
            getEntityManager().remove(logVersionamentoEntity);
        }
    }

    @Override
    public List<LogVersionamentoEntity> pesquisaIdDesenvolvimento(Long id) {
        TypedQuery<LogVersionamentoEntity> query = getEntityManager()
                .createQuery("SELECT l FROM LogVersionamentoEntity l WHERE l.desenvolvimentoEntity.id = :id", LogVersionamentoEntity.class);
        query.setParameter("id", id);
        return (List<LogVersionamentoEntity>) query.getResultList();
    }

    @Override
    public List<LogVersionamentoEntity> pesquisaIdAceite(Long id) {
        TypedQuery<LogVersionamentoEntity> query = getEntityManager()
                .createQuery("SELECT l FROM LogVersionamentoEntity l WHERE l.aceiteEntity.id = :id", LogVersionamentoEntity.class);
        query.setParameter("id", id);
        return (List<LogVersionamentoEntity>) query.getResultList();
    }
}
