/*
 * Records version-control log entries, each tied either to a development (individual flow) or to
 * an acceptance (package flow), with a user, a date and a message. Starting an automatic process
 * first deletes every earlier entry of that development or acceptance, then writes the request
 * entry under the given login. Later entries added through incluiIndividual or incluiPacote reuse
 * the user found on an existing entry, so a start call must come first. All writes end in inclui,
 * which resolves the ids to entities through the injected managers before persisting.
 */
package br.com.mivalin.gpd.log;

import br.com.mivalin.gpd.aceite.AceiteEntity;
import br.com.mivalin.gpd.aceite.AceiteRepository;
import br.com.mivalin.gpd.desenvolvimento.DesenvolvimentoEntity;
import br.com.mivalin.gpd.desenvolvimento.IDesenvolvimentoManager;
import br.com.mivalin.gpd.usuario.IUsuarioManager;
import br.com.mivalin.gpd.usuario.UsuarioEntity;
import br.com.jarch.crud.dao.CrudDao;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;
import javax.inject.Inject;
import javax.persistence.TypedQuery;

@Stateless
public class LogVersionamentoManager extends CrudDao<LogVersionamentoEntity> implements ILogVersionamentoManager {

    @Inject
    private IDesenvolvimentoManager desenvolvimentoManager;

    @Inject
    private AceiteRepository aceiteManager;

    @Inject
    private IUsuarioManager usuarioManager;

    /**
     * Picks any entry of the development and returns its user. After a start call, every entry
     * carries the same user, because later entries copy it from an existing one.
     */
    public UsuarioEntity retornaUsuarioIndividual(Long idDesenvolvimento) {
        Collection<LogVersionamentoEntity> lista = this.pesquisaIdDesenvolvimento(idDesenvolvimento);
        LogVersionamentoEntity logVersionamentoEntity = lista.stream().findAny().orElse(null);
        return logVersionamentoEntity.getUsuarioEntity();
    }

    /**
     * Same lookup as retornaUsuarioIndividual, keyed by the acceptance instead of the development.
     */
    public UsuarioEntity retornaUsuarioPacote(Long idAceite) {
        Collection<LogVersionamentoEntity> lista = this.pesquisaIdAceite(idAceite);
        LogVersionamentoEntity logVersionamentoEntity = lista.stream().findAny().orElse(null);
        return logVersionamentoEntity.getUsuarioEntity();
    }

    public void iniciaProcessoAutomaticoIndividual(Long idDesenvolvimento, String login) {
        // Removing first leaves this run's entries alone in the log, so user lookups find the
        // login passed here.
        removeLogIndividual(idDesenvolvimento);
        inclui(idDesenvolvimento, null, login, new Date(), "Solicitou o versionamento automático individual");
    }

    public void iniciaProcessoAutomaticoPacote(Long idAceite, String login) {
        removeLogPacote(idAceite);
        inclui(null, idAceite, login, new Date(), "Solicitou o versionamento automático pacote");
    }

    /**
     * The login is not passed in; it comes from an entry already stored for this development.
     */
    public void incluiIndividual(Long idDesenvolvimento, Date data, String mensagem) {
        UsuarioEntity usuarioEntity = retornaUsuarioIndividual(idDesenvolvimento);
        inclui(idDesenvolvimento, null, usuarioEntity.getLogin(), data, mensagem);
    }

    public void incluiPacote(Long idAceite, Date data, String mensagem) {
        UsuarioEntity usuarioEntity = retornaUsuarioPacote(idAceite);
        inclui(null, idAceite, usuarioEntity.getLogin(), data, mensagem);
    }

    /**
     * Exactly one link is set. A non-null idDesenvolvimento wins and idAceite is then ignored, so
     * inclui(5L, 9L, ...) links only development 5 and leaves the acceptance null.
     */
    public void inclui(Long idDesenvolvimento, Long idAceite, String login, Date data, String mensagem) {

        DesenvolvimentoEntity desenvolvimentoEntity = null;
        AceiteEntity aceiteEntity = null;

        if (idDesenvolvimento != null) {
            desenvolvimentoEntity = desenvolvimentoManager.find(idDesenvolvimento);
        } else {
            aceiteEntity = aceiteManager.find(idAceite);
        }

        UsuarioEntity usuarioEntity = usuarioManager.searchOneBy("login", login);

        LogVersionamentoEntity logVersionamentoEntity = new LogVersionamentoEntity();
        logVersionamentoEntity.setData(data);
        logVersionamentoEntity.setMensagem(mensagem);
        logVersionamentoEntity.setAceiteEntity(aceiteEntity);
        logVersionamentoEntity.setDesenvolvimentoEntity(desenvolvimentoEntity);
        logVersionamentoEntity.setUsuarioEntity(usuarioEntity);
        this.getEntityManager().persist(logVersionamentoEntity);
    }

    /**
     * Deletes each entry one by one through the entity manager, using the entries the id query
     * returns; no match deletes nothing.
     */
    public void removeLogIndividual(Long idDesenvolvimento) {
        List<LogVersionamentoEntity> lista = pesquisaIdDesenvolvimento(idDesenvolvimento);
        for (LogVersionamentoEntity logVersionamentoEntity : lista) {
            this.getEntityManager().remove(logVersionamentoEntity);
        }
    }

    public void removeLogPacote(Long idAceite) {
        List<LogVersionamentoEntity> lista = pesquisaIdAceite(idAceite);
        for (LogVersionamentoEntity logVersionamentoEntity : lista) {
            this.getEntityManager().remove(logVersionamentoEntity);
        }
    }

    /**
     * Filters on the related development's id and returns an empty list when nothing matches.
     */
    public List<LogVersionamentoEntity> pesquisaIdDesenvolvimento(Long id) {
        TypedQuery<LogVersionamentoEntity> query = this.getEntityManager().createQuery("SELECT l FROM LogVersionamentoEntity l WHERE l.desenvolvimentoEntity.id = :id", LogVersionamentoEntity.class);
        query.setParameter("id", id);
        return query.getResultList();
    }

    public List<LogVersionamentoEntity> pesquisaIdAceite(Long id) {
        TypedQuery<LogVersionamentoEntity> query = this.getEntityManager().createQuery("SELECT l FROM LogVersionamentoEntity l WHERE l.aceiteEntity.id = :id", LogVersionamentoEntity.class);
        query.setParameter("id", id);
        return query.getResultList();
    }
}
