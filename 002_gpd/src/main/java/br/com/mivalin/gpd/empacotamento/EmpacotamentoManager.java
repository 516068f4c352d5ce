/*
 * Stores and queries packaging rows (EmpacotamentoEntity), each tied to an application and a
 * version, with an optional numeroSol, start and end dates, a commit flag and a user.
 * iniciarPlanejamento creates the row without numeroSol and records a start in the history.
 * iniciarEmpacotamento then attaches a numeroSol to that row, or creates a fresh row.
 * finalizarEmpacotamento sets commit, and liberar stores the package file, stamps fim on every
 * open row and closes the history; limparDataFim and apagar undo or discard rows. Several queries
 * keep only the newest row of a group by demanding that no row with a higher id exists.
 */
package br.com.mivalin.gpd.empacotamento;

import br.com.mivalin.gpd.aplicacao.AplicacaoEntity;
import br.com.mivalin.gpd.aplicacao.IAplicacaoManager;
import br.com.mivalin.gpd.exception.EmpacotamentoException;
import br.com.mivalin.gpd.exception.PacoteException;
import br.com.mivalin.gpd.form.EmpacotamentoForm;
import br.com.mivalin.gpd.pacote.IPacoteManager;
import br.com.mivalin.gpd.planejamento.PlanejamentoEntity;
import br.com.mivalin.gpd.planejamento.PlanejamentoSolEntity;
import br.com.mivalin.gpd.type.AmbienteType;
import br.com.mivalin.gpd.type.StatusType;
import br.com.mivalin.gpd.usuario.IUsuarioManager;
import br.com.mivalin.gpd.usuario.UsuarioEntity;
import br.com.mivalin.gpd.util.DataHoraUtils;
import br.com.jarch.crud.dao.CrudDao;
import br.com.jarch.util.CollectionUtils;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;

import javax.ejb.AccessTimeout;
import javax.ejb.EJBException;
import javax.ejb.Stateless;
import javax.inject.Inject;
import javax.persistence.NoResultException;
import javax.persistence.Query;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Order;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

@Stateless
public class EmpacotamentoManager extends CrudDao<EmpacotamentoEntity> implements IEmpacotamentoManager {
    @Inject
    private IAplicacaoManager aplicacaoManager;
    @Inject
    private IUsuarioManager usuarioManager;
    @Inject
    private IPacoteManager pacoteManager;
    /**
     * Receives history events only from iniciarPlanejamento (start) and liberar (close); the other
     * write methods leave the history untouched.
     */
    @Inject
    private IEmpacotamentoHistoricoManager empacotamentoHistoricoManager;

    @Override
    public EmpacotamentoEntity pesquisaEmpacotamento(PlanejamentoEntity planejamento) {
        // Any row of the application and version is accepted, whether or not it has numeroSol;
        // when several match, findAny does not promise which one, and an empty result gives null.
        Collection<EmpacotamentoEntity> lista = pesquisaVersao(planejamento.getAplicacaoEntity().getId(), planejamento.getVersao());
        Optional<EmpacotamentoEntity> findAny = lista.stream().findAny();
        if (findAny.isPresent()) {
            return findAny.get();
        } else {
            return null;
        }
    }

    /**
     * Reuses the row without numeroSol when exactly one exists; when none exists a new row is
     * created, and any other failure is rethrown.
     */
    @Override
    public EmpacotamentoEntity iniciarEmpacotamento(PlanejamentoSolEntity planejamentoSol, String login) {
        UsuarioEntity usuarioEntity = null;
        EmpacotamentoEntity empacotamentoEntity;
        try {
            // The user lookup runs inside the try; if it fails, the catch rethrows instead of
            // persisting a row.
            usuarioEntity = usuarioManager.pesquisaLogin(login);
            // getSingleResult throws NoResultException for zero rows, which leads to creation, and
            // NonUniqueResultException for two or more, which is wrapped in EJBException.
            empacotamentoEntity = pesquisaVersaoSemSol(planejamentoSol.getPlanejamentoEntity().getAplicacaoEntity().getId(), planejamentoSol.getPlanejamentoEntity().getVersao());
            empacotamentoEntity.setNumeroSol(planejamentoSol.getNumeroSol());
            // The row came from a query in this persistence context, so it is already managed and
            // the new numeroSol is written on flush; persist adds nothing else here.
            getEntityManager().persist(empacotamentoEntity);
        } catch (Exception ex) {
            // Only a missing row with a known user leads to a new row; any other failure is
            // rethrown.
            if (usuarioEntity == null || !(ex instanceof NoResultException)) {
                throw new EJBException(ex);
            }
            // Unlike iniciarPlanejamento, this path writes no history entry; the new row already
            // carries numeroSol, so pesquisaVersaoSemSol will not find it later.
            empacotamentoEntity = new EmpacotamentoEntity();
            empacotamentoEntity.setNumeroSol(planejamentoSol.getNumeroSol());
            empacotamentoEntity.setVersao(planejamentoSol.getPlanejamentoEntity().getVersao());
            empacotamentoEntity.setAplicacaoEntity(planejamentoSol.getPlanejamentoEntity().getAplicacaoEntity());
            empacotamentoEntity.setInicio(new Date());
            empacotamentoEntity.setUsuarioEntity(usuarioEntity);
            getEntityManager().persist(empacotamentoEntity);
        }

        return empacotamentoEntity;
    }

    @Override
    public EmpacotamentoEntity iniciarPlanejamento(PlanejamentoEntity planejamento, String login) throws EmpacotamentoException {
        // Creates the row without numeroSol that iniciarEmpacotamento later looks up; calling this
        // twice for the same application and version leaves two such rows, and that lookup then
        // fails with NonUniqueResultException.
        UsuarioEntity usuarioEntity = usuarioManager.pesquisaLogin(login);
        EmpacotamentoEntity empacotamentoEntity = new EmpacotamentoEntity();
        empacotamentoEntity.setVersao(planejamento.getVersao());
        empacotamentoEntity.setAplicacaoEntity(planejamento.getAplicacaoEntity());
        empacotamentoEntity.setInicio(new Date());
        empacotamentoEntity.setUsuarioEntity(usuarioEntity);
        getEntityManager().persist(empacotamentoEntity);
        // The history gets the same application, user, version and Date object that were just
        // persisted, so both records share one start moment.
        empacotamentoHistoricoManager.inicia(empacotamentoEntity.getAplicacaoEntity(),
                empacotamentoEntity.getUsuarioEntity(),
                empacotamentoEntity.getVersao(),
                empacotamentoEntity.getInicio());

        return empacotamentoEntity;
    }

    /**
     * An access timeout of -1 makes callers wait without limit for a bean instance instead of
     * failing.
     */
    @AccessTimeout(value = -1)
    @Override
    public List<EmpacotamentoEntity> liberar(String login, String versao, Long aplicacaoId,
                                             String nomeArquivo, byte[] streamArquivo) throws PacoteException, EmpacotamentoException {
        AplicacaoEntity aplicacaoEntity = aplicacaoManager.find(aplicacaoId);
        // With no bytes, nothing is stored, but the open rows are still closed and the history
        // still closed.
        if (streamArquivo != null) {
            pacoteManager.gravar(aplicacaoEntity.getSistema(),
                    aplicacaoEntity.getTecnologia(),
                    aplicacaoEntity.getCliente(),
                    versao,
                    streamArquivo,
                    nomeArquivo
            );
        }
        // abertos has no ORDER BY, so the row order, and with it the user picked below, depends on
        // the database.
        List<EmpacotamentoEntity> lista = abertos(versao, aplicacaoId);
        UsuarioEntity usuarioEntity = null;
        for (EmpacotamentoEntity empacotamentoEntity : lista) {
            // Each row gets its own new Date, so rows closed in one call can differ by
            // milliseconds.
            empacotamentoEntity.setFim(new Date());
            getEntityManager().merge(empacotamentoEntity);
            // The last row in list order decides the user written to the history; with no open
            // rows it is the releasing user.
            usuarioEntity = empacotamentoEntity.getUsuarioEntity();
        }
        if (usuarioEntity == null) {
            usuarioEntity = usuarioManager.pesquisaLogin(login);
        }
        // The history is closed even when no open row existed.
        empacotamentoHistoricoManager.fecha(aplicacaoEntity, usuarioEntity, versao, new Date());

        // The returned rows are the ones just closed, now carrying fim.
        return lista;
    }

    @Override
    public void apagar(String versao, Long aplicacaoId) {
        // Deletes every row of the application and version, whatever its numeroSol, fim or commit;
        // with no rows nothing happens.
        List<EmpacotamentoEntity> lista = pesquisar(aplicacaoId, versao);
        for (EmpacotamentoEntity andamentoEmpacotamentoEntity : lista) {
            getEntityManager().remove(andamentoEmpacotamentoEntity);
        }
    }

    @Override
    public void limparDataFim(String versao, Long aplicacaoId) {
        // Reopens every row of the application and version by clearing fim, leaving commit as it
        // was, so the rows show up again in abertos, semCommit and listaVersaoAberto.
        List<EmpacotamentoEntity> lista = pesquisar(aplicacaoId, versao);
        for (EmpacotamentoEntity andamentoEmpacotamentoEntity : lista) {
            andamentoEmpacotamentoEntity.setFim(null);
            getEntityManager().merge(andamentoEmpacotamentoEntity);
        }
    }

    @Override
    public void finalizarEmpacotamento(EmpacotamentoEntity empacotamento) throws EmpacotamentoException {
        // Any failure, including a missing row or a failed merge, becomes an
        // EmpacotamentoException that carries only the message, not the cause.
        try {
            EmpacotamentoEntity empacotamentoEntity = find(empacotamento.getId());
            empacotamentoEntity.setCommit(true);
            getEntityManager().merge(empacotamentoEntity);
        } catch (Exception ex) {
            throw new EmpacotamentoException(ex.getMessage());
        }
    }

    @Override
    public boolean existeSemCommit(String versao, Long aplicacaoId) {
        // A query failure gives false, the same answer as "no pending row", so callers cannot tell
        // the two apart.
        try {
            List<EmpacotamentoEntity> listaRetorno = semCommit(versao, aplicacaoId);
            return listaRetorno.size() > 0;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Matches rows started through iniciarEmpacotamento (numeroSol set) that are still open and
     * not committed; a row whose commit is null does not equal false and is left out.
     */
    private List<EmpacotamentoEntity> semCommit(String versao, Long aplicacaoId) {
        Query query = getEntityManager().createQuery(""
                + "SELECT ae FROM EmpacotamentoEntity ae "
                + "WHERE ae.versao = :versao AND "
                + "      ae.aplicacaoEntity.id = :aplicacaoId AND "
                + "      ae.commit = :nao AND "
                + "      ae.fim IS NULL AND "
                + "      ae.numeroSol IS NOT NULL");

        query.setParameter("versao", versao);
        query.setParameter("aplicacaoId", aplicacaoId);
        query.setParameter("nao", false);

        return CollectionUtils.transform(EmpacotamentoEntity.class, query.getResultList());
    }

    @Override
    public EmpacotamentoEntity pesquisar(String versao) {
        // Returns the row with the highest id among all rows of this version across every
        // application; for ids 3, 7 and 9 the subquery finds a higher id for 3 and 7, so 9 is
        // returned. No row raises NoResultException.
        Query query = getEntityManager().createQuery(""
                + "SELECT ad FROM EmpacotamentoEntity ad "
                + "WHERE ad.versao = :versao AND "
                + "      NOT EXISTS( SELECT 0 "
                + "                   FROM EmpacotamentoEntity x"
                + "                  WHERE x.versao = ad.versao AND"
                + "                        x.id > ad.id)");
        query.setParameter("versao", versao);
        return (EmpacotamentoEntity) query.getSingleResult();
    }

    @Override
    public List<EmpacotamentoEntity> pesquisar(Long aplicacaoId, String versao) {
        // Both conditions must hold; the inner join on aplicacaoEntity also drops rows without an
        // application.
        CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
        CriteriaQuery<EmpacotamentoEntity> criteria = builder.createQuery(EmpacotamentoEntity.class);
        Root<EmpacotamentoEntity> root = criteria.from(EmpacotamentoEntity.class);
        criteria.select(root);

        Predicate whereAplicacao = builder.equal(root.join("aplicacaoEntity").get("id"), aplicacaoId);
        Predicate whereVersao = builder.equal(root.get("versao"), versao);

        criteria.where(whereAplicacao, whereVersao);

        return getEntityManager().createQuery(criteria).getResultList();
    }

    @Override
    public EmpacotamentoEntity pesquisar(Long aplicacaoId, String versao, Long numeroSol) {
        CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
        CriteriaQuery<EmpacotamentoEntity> criteria = builder.createQuery(EmpacotamentoEntity.class);
        Root<EmpacotamentoEntity> root = criteria.from(EmpacotamentoEntity.class);
        criteria.select(root);

        Predicate whereAplicacao = builder.equal(root.join("aplicacaoEntity").get("id"), aplicacaoId);
        Predicate whereVersao = builder.equal(root.get("versao"), versao);
        Predicate whereNumeroSol = builder.equal(root.get("numeroSol"), numeroSol);

        criteria.where(whereAplicacao, whereVersao, whereNumeroSol);

        return (EmpacotamentoEntity) getEntityManager().createQuery(criteria).getSingleResult();

    }

    @Override
    public EmpacotamentoEntity pesquisarSemAceite(String versao) {
        // Both the outer row and the subquery count only rows whose aceite is null or false. For
        // id 4 (false), 5 (null) and 6 (true), row 6 is ignored on both sides, so 5 is returned.
        Query query = getEntityManager().createQuery(""
                + "SELECT ad FROM EmpacotamentoEntity ad "
                + "WHERE ad.versao = :versao AND "
                + "      (ad.aceite IS NULL OR ad.aceite = :nao) AND "
                + "      NOT EXISTS( SELECT 0 "
                + "                   FROM EmpacotamentoEntity x"
                + "                  WHERE x.versao = ad.versao AND"
                + "      			  (x.aceite IS NULL OR x.aceite = :nao) AND "
                + "                        x.id > ad.id)");
        query.setParameter("versao", versao);
        query.setParameter("nao", false);
        return (EmpacotamentoEntity) query.getSingleResult();
    }

    @Override
    public Set<String> listaVersaoSemCommit() {
        Query query = getEntityManager().createQuery(""
                + "SELECT ad FROM EmpacotamentoEntity ad "
                + "WHERE ad.versao IS NOT NULL AND "
                + "      ad.commit = :nao");

        query.setParameter("nao", false);
        List<EmpacotamentoEntity> lista = CollectionUtils.transform(EmpacotamentoEntity.class, query.getResultList());
        // TreeSet drops duplicates and sorts by String order, so "1.10" comes before "1.9".
        Set<String> listaRetorno = new TreeSet<>();
        for (EmpacotamentoEntity andamentoEmpacotamentoEntity : lista) {
            listaRetorno.add(andamentoEmpacotamentoEntity.getVersao() + "");
        }

        return listaRetorno;
    }

    @Override
    public Set<String> listaVersaoAberto() {
        // Like listaVersaoSemCommit, but selects versions with rows whose fim is null, regardless
        // of commit.
        Query query = getEntityManager().createQuery(""
                + "SELECT ad FROM EmpacotamentoEntity ad "
                + "WHERE ad.versao IS NOT NULL AND "
                + "      ad.fim IS NULL");

        List<EmpacotamentoEntity> lista = CollectionUtils.transform(EmpacotamentoEntity.class, query.getResultList());
        Set<String> listaRetorno = new TreeSet<>();
        for (EmpacotamentoEntity andamentoEmpacotamentoEntity : lista) {
            listaRetorno.add(andamentoEmpacotamentoEntity.getVersao() + "");
        }

        return listaRetorno;
    }

    /**
     * Open rows of one application and version, in no defined order; liberar depends on this list.
     */
    private List<EmpacotamentoEntity> abertos(String versao, Long aplicacaoId) {
        Query query = getEntityManager().createQuery(""
                + "SELECT ad FROM EmpacotamentoEntity ad "
                + "WHERE ad.versao = :versao AND "
                + "      ad.aplicacaoEntity.id = :aplicacaoId AND "
                + "      ad.fim IS NULL");
        query.setParameter("versao", versao);
        query.setParameter("aplicacaoId", aplicacaoId);
        return CollectionUtils.transform(EmpacotamentoEntity.class, query.getResultList());
    }

    @Override
    public List<EmpacotamentoForm> listaVersaoServidor() {
        // Each result row is built through the EmpacotamentoForm constructor, with an empty string
        // as the sixth argument. The inner joins drop rows without a user. The NOT EXISTS keeps
        // the highest id per application and numeroSol. When numeroSol is null, x.numeroSol =
        // p.numeroSol is never true, so every such row is kept. Rows come out newest inicio first.
        Query query = getEntityManager().createQuery("SELECT NEW " + EmpacotamentoForm.class.getName() + "(apl.sistema, "
                + "apl.cliente, "
                + "apl.tecnologia, "
                + "p.versao, "
                + "p.numeroSol, "
                + "'', "
                + "p.inicio, "
                + "p.fim, "
                + "usu.login) "
                + "FROM EmpacotamentoEntity p "
                + "JOIN p.aplicacaoEntity apl "
                + "JOIN p.usuarioEntity usu "
                + "WHERE       NOT EXISTS( SELECT 0 "
                + "                   FROM EmpacotamentoEntity x "
                + "                  WHERE x.aplicacaoEntity.id = p.aplicacaoEntity.id AND "
                + "                        x.numeroSol = p.numeroSol AND "
                + "                        x.id > p.id) "
                + "ORDER BY p.inicio DESC");
        List<EmpacotamentoForm> lista = CollectionUtils.transform(EmpacotamentoForm.class, query.getResultList());
        return lista;
    }

    @Override
    public EmpacotamentoEntity pesquisarNaoVersionado(String versao) {
        // Picks the row of this version whose application has no VersionamentoEntity for it; if
        // several applications qualify, getSingleResult raises NonUniqueResultException.
        Query query = getEntityManager().createQuery(""
                + "SELECT p FROM EmpacotamentoEntity p "
                + "WHERE p.versao = :versao AND"
                + "      NOT EXISTS( SELECT 0 "
                + "                   FROM VersionamentoEntity x "
                + "                  WHERE x.aplicacaoEntity.id = p.aplicacaoEntity.id AND "
                + "                        x.versao = p.versao )");
        query.setParameter("versao", versao);
        return (EmpacotamentoEntity) query.getSingleResult();
    }

    @Override
    public List<EmpacotamentoEntity> listaNaoVersionado() {
        // A row qualifies when all of these hold: it is closed; a LIBERADO acceptance for the same
        // application and version ended after it; no newer row of that pair exists; no
        // non-discarded versioning exists; and no authorization falls outside today. A pair with
        // no authorization at all, or with authorizations only today, passes the last test. The
        // result is sorted by version as a string, descending.
        Query query = getEntityManager().createQuery(""
                + "SELECT e "
                + "FROM EmpacotamentoEntity e "
                + "WHERE e.versao IS NOT NULL AND "
                + "	  e.fim IS NOT NULL AND "
                + "      EXISTS( SELECT 0 "
                + "              FROM AceiteEntity x "
                + "              WHERE x.aplicacaoEntity.id = e.aplicacaoEntity.id AND "
                + "                    x.versao = e.versao AND "
                + "                    x.fim IS NOT NULL AND "
                + "                    x.fim > e.fim AND "
                + "                    x.status = :liberado) AND "
                + "      NOT EXISTS( SELECT 0 "
                + "                  FROM EmpacotamentoEntity x "
                + "                  WHERE x.aplicacaoEntity.id = e.aplicacaoEntity.id AND "
                + "                        x.versao = e.versao AND "
                + "                        x.id > e.id) AND "
                + "      NOT EXISTS( SELECT 0 "
                + "                  FROM VersionamentoEntity x "
                + "                  WHERE x.aplicacaoEntity.id = e.aplicacaoEntity.id AND "
                + "                        x.versao = e.versao AND "
                + "						 x.status != :descartado) AND "
                + "      NOT EXISTS( SELECT 0 "
                + "                  FROM AutorizacaoEntity x "
                + "                  WHERE x.aplicacaoEntity.id = e.aplicacaoEntity.id AND "
                + "                        x.versao = e.versao AND "
                + "                        (x.autorizacao < :inicioDia OR x.autorizacao > :fimDia)) "
                + "ORDER BY e.versao DESC");

        query.setParameter("liberado", StatusType.LIBERADO);
        query.setParameter("descartado", StatusType.DESCARTADO);
        // Today's bounds come from DataHoraUtils applied to the current time, so the result
        // changes from day to day.
        query.setParameter("inicioDia", DataHoraUtils.inicioDia(new Date()));
        query.setParameter("fimDia", DataHoraUtils.fimDia(new Date()));

        List<EmpacotamentoEntity> lista = CollectionUtils.transform(EmpacotamentoEntity.class, query.getResultList());
        return lista;
    }

    /**
     * Finds the planning row (numeroSol null) of one application and version; zero or several
     * matches make getSingleResult throw, and iniciarEmpacotamento relies on the NoResultException
     * case.
     */
    public EmpacotamentoEntity pesquisaVersaoSemSol(Long aplicacaoId, String versao) {
        CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
        CriteriaQuery<EmpacotamentoEntity> criteria = builder.createQuery(EmpacotamentoEntity.class);
        Root<EmpacotamentoEntity> root = criteria.from(EmpacotamentoEntity.class);
        criteria.select(root);

        Predicate whereAplicacao = builder.equal(root.join("aplicacaoEntity").get("id"), aplicacaoId);
        Predicate whereVersao = builder.equal(root.get("versao"), versao);
        Predicate whereSol = builder.isNull(root.get("numeroSol"));

        criteria.where(whereAplicacao, whereVersao, whereSol);

        EmpacotamentoEntity andamentoEmpacotamentoEntity = getEntityManager().createQuery(criteria).getSingleResult();

        return andamentoEmpacotamentoEntity;
    }

    /**
     * Returns every row of the application and version in query order; pesquisaEmpacotamento takes
     * one of them.
     */
    public Collection<EmpacotamentoEntity> pesquisaVersao(Long aplicacaoId, String versao) {
        CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
        CriteriaQuery<EmpacotamentoEntity> criteria = builder.createQuery(EmpacotamentoEntity.class);
        Root<EmpacotamentoEntity> root = criteria.from(EmpacotamentoEntity.class);
        criteria.select(root);

        Predicate whereAplicacao = builder.equal(root.join("aplicacaoEntity").get("id"), aplicacaoId);
        Predicate whereVersao = builder.equal(root.get("versao"), versao);

        criteria.where(whereAplicacao, whereVersao);

        Collection<EmpacotamentoEntity> lista = getEntityManager().createQuery(criteria).getResultList();

        return lista;
    }

    @Override
    public Set<EmpacotamentoEntity> listaEmpacotamentoFinalizar(String login) {
        CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
        CriteriaQuery<EmpacotamentoEntity> criteria = builder.createQuery(EmpacotamentoEntity.class);
        Root<EmpacotamentoEntity> root = criteria.from(EmpacotamentoEntity.class);
        criteria.select(root);

        Predicate whereSol = builder.isNotNull(root.get("numeroSol"));
        Predicate whereFim = builder.isNull(root.get("fim"));
        Predicate whereCommit = builder.equal(root.get("commit"), false);
        Predicate whereLogin = builder.equal(root.get("usuarioEntity").get("login"), login);

        criteria.where(whereSol, whereFim, whereCommit, whereLogin);

        List<EmpacotamentoEntity> lista = getEntityManager().createQuery(criteria).getResultList();
        // A TreeSet without a comparator relies on the natural ordering of EmpacotamentoEntity;
        // rows that compareTo reports as equal are kept only once.
        Set<EmpacotamentoEntity> listaRetorno = new TreeSet<>();
        listaRetorno.addAll(lista);

        return listaRetorno;
    }

    @Override
    public Set<EmpacotamentoEntity> listaAceitePacote(AmbienteType ambiente) {
        // Keeps the newest closed row of each application and version unless a non-discarded
        // acceptance in this environment ended after it. An acceptance with null fim fails x.fim >
        // d.fim and so does not exclude the row. The fetch joins load the user and application
        // with each row.
        Query query = getEntityManager().createQuery(""
                + "SELECT d FROM EmpacotamentoEntity d "
                + "JOIN FETCH d.usuarioEntity "
                + "JOIN FETCH d.aplicacaoEntity "
                + "WHERE d.versao IS NOT NULL AND "
                + "      d.fim IS NOT NULL AND "
                + "      NOT EXISTS( SELECT 0 "
                + "                   FROM EmpacotamentoEntity x"
                + "                  WHERE x.aplicacaoEntity.id = d.aplicacaoEntity.id AND "
                + "                        x.versao = d.versao AND "
                + "                        x.id > d.id) AND "
                + "      NOT EXISTS( SELECT 0 "
                + "                   FROM AceiteEntity x "
                + "                  WHERE x.aplicacaoEntity.id = d.aplicacaoEntity.id AND "
                + "                        x.versao = d.versao AND "
                + "                        x.fim > d.fim AND "
                + "                        x.ambiente = :ambiente AND "
                + "                        x.status != :status)");

        query.setParameter("ambiente", ambiente);
        query.setParameter("status", StatusType.DESCARTADO);
        List<EmpacotamentoEntity> lista = CollectionUtils.transform(EmpacotamentoEntity.class, query.getResultList());
        Set<EmpacotamentoEntity> listaRetorno = new TreeSet<>();
        listaRetorno.addAll(lista);

        return listaRetorno;
    }

    @Override
    public boolean existeAbertoWorkingCopy(String workingCopy, String login) {
        CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
        CriteriaQuery<EmpacotamentoEntity> criteria = builder.createQuery(EmpacotamentoEntity.class);
        Root<EmpacotamentoEntity> root = criteria.from(EmpacotamentoEntity.class);
        criteria.select(root);

        Predicate whereNumeroSol = builder.isNotNull(root.get("numeroSol"));
        Predicate whereFim = builder.isNull(root.get("fim"));
        Predicate whereAplicacao = builder.equal(root.join("aplicacaoEntity").get("servidorEmpacotamento"), workingCopy);
        Predicate whereLogin = builder.equal(root.join("usuarioEntity").get("login"), login);

        criteria.where(whereNumeroSol, whereFim, whereAplicacao, whereLogin);

        List<EmpacotamentoEntity> lista = getEntityManager().createQuery(criteria).getResultList();

        return !lista.isEmpty();
    }

    @Override
    public Set<EmpacotamentoEntity> listaSolEmpacotado(Long aplicacaoId, String versao) {
        CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
        CriteriaQuery<EmpacotamentoEntity> criteria = builder.createQuery(EmpacotamentoEntity.class);
        Root<EmpacotamentoEntity> root = criteria.from(EmpacotamentoEntity.class);
        criteria.select(root);

        Predicate whereAplicacao = builder.equal(root.join("aplicacaoEntity").get("id"), aplicacaoId);
        Predicate whereVersao = builder.equal(root.get("versao"), versao);

        criteria.where(whereAplicacao, whereVersao);

        List<EmpacotamentoEntity> lista = getEntityManager().createQuery(criteria).getResultList();
        Set<EmpacotamentoEntity> listaRetorno = new TreeSet<>();
        listaRetorno.addAll(lista);

        return listaRetorno;
    }

    @Override
    public List<EmpacotamentoEntity> pesquisaSolAplicacao(Long numeroSol, Long aplicacaoId) {
        CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
        CriteriaQuery<EmpacotamentoEntity> criteria = builder.createQuery(EmpacotamentoEntity.class);
        Root<EmpacotamentoEntity> root = criteria.from(EmpacotamentoEntity.class);
        criteria.select(root);

        Predicate whereNumeroSol = builder.equal(root.get("numeroSol"), numeroSol);
        Predicate whereAplicacao = builder.equal(root.join("aplicacaoEntity").get("id"), aplicacaoId);
        Order orderById = builder.desc(root.get("id"));

        criteria.where(whereNumeroSol, whereAplicacao);
        criteria.orderBy(orderById);

        return getEntityManager().createQuery(criteria).getResultList();
    }
}
