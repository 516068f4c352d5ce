/*
 * Stores and queries acceptance locks, each tying a system and a user to either a development
 * branch or a package version in one environment. A lock opens through bloquear with status
 * BLOQUEADO, inicio set and fim left null. It closes when liberar or a descartar method sets a
 * final status and stamps fim. The read methods depend on that rule: a null fim means the lock is
 * still open, and the status tells how a closed one ended.
 */
package br.com.mivalin.gpd.client.aceite;

import br.com.mivalin.gpd.client.desenvolvimento.DesenvolvimentoEntity;
import br.com.mivalin.gpd.client.empacotamento.EmpacotamentoEntity;
import br.com.mivalin.gpd.client.form.AutorizacaoForm;
import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.sistema.SistemaRepository;
import br.com.mivalin.gpd.client.type.AmbienteType;
import br.com.mivalin.gpd.client.type.StatusType;
import br.com.mivalin.gpd.client.type.TecnologiaType;
import br.com.mivalin.gpd.client.usuario.UsuarioEntity;
import br.com.mivalin.gpd.client.usuario.UsuarioRepository;
import br.com.jarch.core.annotation.JArchDao;
import br.com.jarch.core.crud.dao.CrudDao;
import br.com.jarch.util.CollectionUtils;

import jakarta.persistence.NoResultException;
import jakarta.persistence.Query;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Order;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;
import jakarta.transaction.Transactional;

import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Generic create and lookup support comes from CrudDao; the find(id) used by liberar and
 * descartar(Long) is inherited from it.
 */
@JArchDao
public class AceiteDao extends CrudDao<AceiteEntity> implements AceiteRepository {

    /**
     * Opens a branch lock: the row carries numeroSol and leaves versao null, which is the shape
     * bloqueadoIndividual and pesquisaSolAplicacao match on.
     */
    @Override
    @Transactional
    public void bloquear(DesenvolvimentoEntity desenvolvimento, String login, AmbienteType ambiente) {
        // The system is fetched again by id rather than reusing the instance carried by the
        // argument, and the user is resolved from the login.
        SistemaEntity aplicacao = (SistemaEntity) SistemaRepository.getInstance().find(desenvolvimento.getSistemaEntity().getId());
        UsuarioEntity usuario = UsuarioRepository.getInstance().pesquisaLogin(login);

        AceiteEntity aceite = new AceiteEntity();

        aceite.setSistemaEntity(aplicacao);
        aceite.setUsuarioEntity(usuario);
        aceite.setNumeroSol(desenvolvimento.getNumeroSol());
        // inicio is stamped here and fim stays null, so the row counts as open for every
        // listaBloqueado variant until liberar or descartar closes it.
        aceite.setInicio(new Date());
        aceite.setStatus(StatusType.BLOQUEADO);
        aceite.setAmbiente(ambiente);

        getEntityManager().persist(aceite);
    }

    /**
     * Opens a package lock: versao is filled and numeroSol left null, the shape bloqueadoPacote,
     * pesquisaVersaoAplicacao and the version-based descartar look for.
     */
    @Override
    @Transactional
    public void bloquear(EmpacotamentoEntity empacotamento, String login, AmbienteType ambiente) {
        SistemaEntity aplicacao = (SistemaEntity) SistemaRepository.getInstance().find(empacotamento.getSistemaEntity().getId());
        UsuarioEntity usuario = UsuarioRepository.getInstance().pesquisaLogin(login);

        AceiteEntity aceite = new AceiteEntity();

        aceite.setSistemaEntity(aplicacao);
        aceite.setUsuarioEntity(usuario);
        aceite.setVersao(empacotamento.getVersao());
        aceite.setInicio(new Date());
        aceite.setStatus(StatusType.BLOQUEADO);
        aceite.setAmbiente(ambiente);

        getEntityManager().persist(aceite);
    }

    /**
     * Closes one lock as discarded. No persist or merge follows, so the new status and end time
     * reach the database only through the transaction's change tracking of the instance returned
     * by find.
     */
    @Override
    @Transactional
    public void descartar(Long id) {
        AceiteEntity entity = (AceiteEntity) find(id);
        entity.setStatus(StatusType.DESCARTADO);
        entity.setFim(new Date());
    }

    /**
     * Closes one lock as released, the status that pesquisaPacoteLiberadoParaVersionar and
     * listaAceiteLiberado select; it writes the same way as descartar(Long).
     */
    @Override
    @Transactional
    public void liberar(Long id) {
        AceiteEntity entity = (AceiteEntity) find(id);
        entity.setStatus(StatusType.LIBERADO);
        entity.setFim(new Date());
    }

    /**
     * Discards at once every lock matching one system identity (cliente, sistema, tecnologia), one
     * version and one environment, stamping fim on each row found.
     */
    @Override
    @Transactional
    public void descartar(String cliente, String produto, TecnologiaType tecnologia, String versao, AmbienteType ambiente) {
        TypedQuery<AceiteEntity> query = getEntityManager().createQuery(
                "SELECT a " +
                        "FROM AceiteEntity a " +
                        "WHERE a.sistemaEntity.cliente = :cliente AND " +
                        "	   a.sistemaEntity.sistema = :sistema AND " +
                        "	   a.sistemaEntity.tecnologia = :tecnologia AND " +
                        "	   a.versao = :versao AND " +
                        "      a.status <> :status AND " +
                        "      a.ambiente = :ambiente",
                AceiteEntity.class);

        query.setParameter("cliente", cliente);
        // The produto argument fills the :sistema parameter and is matched against
        // SistemaEntity.sistema.
        query.setParameter("sistema", produto);
        query.setParameter("tecnologia", tecnologia);
        query.setParameter("versao", versao);
        // Rows already DESCARTADO are excluded so their original fim is kept; open and LIBERADO
        // rows are both included and become DESCARTADO.
        query.setParameter("status", StatusType.DESCARTADO);
        query.setParameter("ambiente", ambiente);

        try {
            List<AceiteEntity> aceites = query.getResultList();

            // An empty result leaves every row unchanged.
            for (AceiteEntity aceite : aceites) {
                aceite.setFim(new Date());
                aceite.setStatus(StatusType.DESCARTADO);
            }
        } catch (NoResultException ignored) {
        }

    }

    /**
     * Returns the released lock for one system identity and version. At least one LIBERADO row
     * must match: with none, get(0) throws IndexOutOfBoundsException, and with several, the query
     * has no ORDER BY, so which one comes first is not fixed.
     */
    @Override
    public AceiteEntity pesquisaPacoteLiberadoParaVersionar(String cliente, String sistema, TecnologiaType tecnologia,
            String versao) {
        Query query = getEntityManager().createQuery(
                "SELECT aq " +
                        "FROM AceiteEntity aq " +
                        "WHERE aq.sistemaEntity.cliente = :cliente AND " +
                        "	   aq.sistemaEntity.sistema = :sistema AND " +
                        "	   aq.sistemaEntity.tecnologia = :tecnologia AND " +
                        "	   aq.versao = :versao AND " +
                        "      aq.status = :status ");

        query.setParameter("cliente", cliente);
        query.setParameter("sistema", sistema);
        query.setParameter("tecnologia", tecnologia);
        query.setParameter("versao", versao);
        query.setParameter("status", StatusType.LIBERADO);

        return (AceiteEntity) query.getResultList().get(0);
    }

    @Override
    public List<AceiteEntity> listaVersaoSolServidor() {
        // Lists, newest inicio first, every open lock plus, for each system with no open lock,
        // only its highest-id closed lock. JOIN FETCH loads system and user in the same query, and
        // as an inner join it drops rows missing either. Example: system 7 with closed rows 10 and
        // 12 yields only 12; once row 13 opens for it, 13 appears and 10 and 12 drop out.
        Query query = getEntityManager().createQuery(
                "SELECT a " +
                        "FROM AceiteEntity a " +
                        "JOIN FETCH a.sistemaEntity apl " +
                        "JOIN FETCH a.usuarioEntity usu " +
                        "WHERE a.fim IS NULL OR " +
                        "      (a.fim IS NOT NULL AND NOT EXISTS( SELECT 0 \t       " +
                        " 				 FROM AceiteEntity x                 \t\t " +
                        " 				 WHERE x.fim IS NULL AND \t\t     " +
                        " 				       x.sistemaEntity.id = a.sistemaEntity.id AND " +
                        "\t\t\t\t\t\t\tx.sistemaEntity.servidorAceite = a.sistemaEntity.servidorAceite) AND " +
                        "\t\t\t\t\t\t NOT EXISTS( SELECT 0            \t       " +
                        " 				 FROM AceiteEntity x                 \t\t " +
                        " 				 WHERE x.sistemaEntity.id = a.sistemaEntity.id AND " +
                        "\t\t\t\t\t\t\tx.id > a.id)) " +
                        "ORDER BY a.inicio DESC");

        return CollectionUtils.transform(AceiteEntity.class, query.getResultList());
    }

    @Override
    public List<AutorizacaoForm> listaAceiteLiberado() {
        Query query = getEntityManager().createQuery(
                "SELECT NEW " + AutorizacaoForm.class.getName() + "(a.id, apl.cliente, apl.sistema, apl.tecnologia, a.versao) " +
                        "FROM AceiteEntity a " +
                        "  JOIN a.sistemaEntity apl " +
                        "WHERE a.status = :status " +
                        "ORDER BY a.sistemaEntity.cliente, a.sistemaEntity.sistema, a.versao");

        query.setParameter("status", StatusType.LIBERADO);

        return CollectionUtils.transform(AutorizacaoForm.class, query.getResultList());
    }

    /**
     * Open locks for one system, SVN project, acceptance server and environment. Only fim IS NULL
     * is tested, so any status without an end time counts.
     */
    @Override
    public List<AceiteEntity> listaBloqueado(String sistema, String projetoSvn, String servidorAceite,
            AmbienteType ambiente) {
        Query query = getEntityManager().createQuery(
                "SELECT ad " +
                        "FROM AceiteEntity ad " +
                        "WHERE ad.sistemaEntity.sistema = :sistema AND " +
                        "	   ad.sistemaEntity.projetoSvn = :projetoSvn AND " +
                        "      ad.sistemaEntity.servidorAceite = :servidorAceite AND " +
                        "      ad.ambiente = :ambiente AND " +
                        "      ad.fim IS NULL");

        query.setParameter("sistema", sistema);
        query.setParameter("projetoSvn", projetoSvn);
        query.setParameter("servidorAceite", servidorAceite);
        query.setParameter("ambiente", ambiente);

        return CollectionUtils.transform(AceiteEntity.class, query.getResultList());
    }

    /**
     * Every open lock, whatever its user or environment.
     */
    @Override
    public Set<AceiteEntity> listaBloqueado() {
        CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();

        CriteriaQuery<AceiteEntity> criteria = builder.createQuery(AceiteEntity.class);
        Root<AceiteEntity> root = criteria.from(AceiteEntity.class);
        criteria.select(root);

        Predicate whereFim = builder.isNull(root.get(AceiteEntity_.FIM));
        criteria.where(whereFim);

        List<AceiteEntity> lista = getEntityManager().createQuery(criteria).getResultList();

        // The TreeSet sorts by the elements' natural ordering and keeps only one of any rows that
        // compare as equal, so the set can hold fewer entries than the query returned.
        Set<AceiteEntity> listaRetorno = new TreeSet<>();

        listaRetorno.addAll(lista);

        return listaRetorno;
    }

    /**
     * Open locks held by one user, identified by login, in one environment; the results are
     * deduplicated and sorted through a TreeSet as in listaBloqueado().
     */
    @Override
    public Set<AceiteEntity> listaBloqueado(String login, AmbienteType ambiente) {
        CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();

        CriteriaQuery<AceiteEntity> criteria = builder.createQuery(AceiteEntity.class);
        Root<AceiteEntity> root = criteria.from(AceiteEntity.class);
        criteria.select(root);

        Predicate whereFim = builder.isNull(root.get(AceiteEntity_.FIM));
        // The user is joined and matched on its "login" attribute by name, because AceiteEntity_
        // holds no constants for UsuarioEntity fields.
        Predicate whereLogin = builder.equal(root.join(AceiteEntity_.USUARIO_ENTITY).get("login"), login);
        Predicate whereAmbiente = builder.equal(root.get(AceiteEntity_.AMBIENTE), ambiente);

        // Passing several predicates to where() combines them with AND.
        criteria.where(whereFim, whereLogin, whereAmbiente);

        List<AceiteEntity> lista = getEntityManager().createQuery(criteria).getResultList();

        Set<AceiteEntity> listaRetorno = new TreeSet<>();

        listaRetorno.addAll(lista);

        return listaRetorno;
    }

    /**
     * True when the system still has a BLOQUEADO row for this branch. It tests status rather than
     * fim, so a row stops matching once liberar or descartar has changed its status.
     */
    @Override
    public boolean bloqueadoIndividual(Long aplicacaoId, String branch) {
        CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();

        CriteriaQuery<AceiteEntity> criteria = builder.createQuery(AceiteEntity.class);
        Root<AceiteEntity> root = criteria.from(AceiteEntity.class);
        criteria.select(root);

        Predicate whereStatus = builder.equal(root.get(AceiteEntity_.STATUS), StatusType.BLOQUEADO);
        Predicate whereAplicacao = builder.equal(root.join(AceiteEntity_.SISTEMA_ENTITY).get("id"), aplicacaoId);
        Predicate whereSol = builder.equal(root.get(AceiteEntity_.NUMERO_SOL), branch);

        criteria.where(whereAplicacao, whereSol, whereStatus);

        List<AceiteEntity> lista = getEntityManager().createQuery(criteria).getResultList();

        return !lista.isEmpty();
    }

    /**
     * True when the branch is locked through a package. That means a BLOQUEADO row with a versao
     * exists for the system, and the PlanejamentoEntity for that system and version lists the
     * branch as a PlanejamentoSolEntity. Example: a lock on system 5, version "2.0", and a plan
     * for system 5, version "2.0", that includes sol "123" make bloqueadoPacote(5, "123") true.
     * Branch lock rows have no versao and never match here.
     */
    @Override
    public boolean bloqueadoPacote(Long aplicacaoId, String branch) {
        Query query = getEntityManager().createQuery(
                "SELECT a " +
                        "FROM AceiteEntity a " +
                        "WHERE a.sistemaEntity.id = :aplicacaoId AND " +
                        "	   a.status = :bloqueado AND " +
                        "      a.versao IS NOT NULL AND " +
                        "      EXISTS( SELECT x " +
                        "              FROM PlanejamentoEntity x " +
                        "              WHERE x.sistemaEntity.id = a.sistemaEntity.id AND " +
                        "                    x.versao = a.versao AND " +
                        "                    EXISTS( SELECT y " +
                        "                            FROM PlanejamentoSolEntity y " +
                        "                            WHERE y.planejamentoEntity.id = x.id AND " +
                        "                                  y.numeroSol = :numeroSol))");

        query.setParameter("aplicacaoId", aplicacaoId);
        query.setParameter("bloqueado", StatusType.BLOQUEADO);
        query.setParameter("numeroSol", branch);

        return !query.getResultList().isEmpty();
    }

    /**
     * Every lock of any status for one branch of one system, lowest id first; ids come from
     * SEQ_ACEITE_ID.
     */
    @Override
    public List<AceiteEntity> pesquisaSolAplicacao(String numeroSol, Long aplicacaoId) {
        CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();

        CriteriaQuery<AceiteEntity> criteria = builder.createQuery(AceiteEntity.class);
        Root<AceiteEntity> root = criteria.from(AceiteEntity.class);
        criteria.select(root);

        Predicate whereNumeroSol = builder.equal(root.get(AceiteEntity_.NUMERO_SOL), numeroSol);
        Predicate whereAplicacao = builder.equal(root.join(AceiteEntity_.SISTEMA_ENTITY).get("id"), aplicacaoId);

        Order orderById = builder.asc(root.get(AceiteEntity_.ID));

        criteria.where(whereNumeroSol, whereAplicacao);
        criteria.orderBy(orderById);

        return getEntityManager().createQuery(criteria).getResultList();
    }

    @Override
    public List<AceiteEntity> pesquisaVersaoAplicacao(List<String> listaVersao, Long aplicacaoId) {
        CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();

        CriteriaQuery<AceiteEntity> criteria = builder.createQuery(AceiteEntity.class);
        Root<AceiteEntity> root = criteria.from(AceiteEntity.class);
        criteria.select(root);

        // One equality predicate per listed version, combined with OR below. The array is sized
        // from the list, so every slot gets filled; duplicate versions only repeat a predicate.
        Predicate[] wheresOr = new Predicate[listaVersao.size()];
        int i = 0;
        for (String tag : listaVersao) {
            wheresOr[i++] = builder.equal(root.get(AceiteEntity_.VERSAO), tag);
        }
        Predicate whereAplicacao = builder.equal(root.join(AceiteEntity_.SISTEMA_ENTITY).get("id"), aplicacaoId);

        Order orderById = builder.asc(root.get(AceiteEntity_.ID));

        // An empty list gives or() with no predicates, which the Criteria API defines as false, so
        // nothing is returned; a null list fails earlier at size().
        criteria.where(whereAplicacao, builder.or(wheresOr));
        criteria.orderBy(orderById);

        return getEntityManager().createQuery(criteria).getResultList();
    }
}
