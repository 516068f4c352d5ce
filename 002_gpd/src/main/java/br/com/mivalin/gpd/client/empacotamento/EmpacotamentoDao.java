/*
 * Keeps the per-system, per-version packaging records (EmpacotamentoEntity) and answers queries
 * about them. Rows are opened by iniciarPlanejamento, which writes a row with no SOL number, or by
 * iniciarEmpacotamento, which puts a SOL number on that row or creates a new one. liberar stores
 * the package file and sets fim on every open row, and limparDataFim clears fim again. Several
 * JPQL queries keep only the row with the highest id for a key through a NOT EXISTS subquery.
 * Start and close history goes through EmpacotamentoHistoricoRepository, and users, systems and
 * packages are reached through static getInstance lookups.
 */
package br.com.mivalin.gpd.client.empacotamento;

import br.com.mivalin.gpd.client.exception.EmpacotamentoException;
import br.com.mivalin.gpd.client.exception.PacoteException;
import br.com.mivalin.gpd.client.form.EmpacotamentoForm;
import br.com.mivalin.gpd.client.pacote.PacoteRepository;
import br.com.mivalin.gpd.client.planejamento.PlanejamentoEntity;
import br.com.mivalin.gpd.client.planejamento.PlanejamentoSolEntity;
import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.sistema.SistemaRepository;
import br.com.mivalin.gpd.client.type.AmbienteType;
import br.com.mivalin.gpd.client.type.StatusType;
import br.com.mivalin.gpd.client.usuario.UsuarioEntity;
import br.com.mivalin.gpd.client.usuario.UsuarioRepository;
import br.com.mivalin.gpd.client.util.DataHoraUtils;
import br.com.jarch.core.annotation.JArchDao;
import br.com.jarch.core.crud.dao.CrudDao;
import br.com.jarch.util.CollectionUtils;

import jakarta.ejb.AccessTimeout;
import jakarta.persistence.NoResultException;
import jakarta.persistence.Query;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Order;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;
import jakarta.transaction.Transactional;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;

@JArchDao
public class EmpacotamentoDao extends CrudDao<EmpacotamentoEntity> implements EmpacotamentoRepository {

    @Override
    public EmpacotamentoEntity pesquisaEmpacotamento(PlanejamentoEntity planejamento) {
        // The planner and its system must be non-null, or this line throws NullPointerException
        // before any query runs.
        Collection<EmpacotamentoEntity> lista = pesquisaVersao(planejamento.getSistemaEntity().getId(), planejamento.getVersao());
        // The query has no ordering, so when the system and version have several rows, which one
        // is returned is unspecified; with none the method returns null rather than throwing.
        Optional<EmpacotamentoEntity> findAny = lista.stream().findAny();
        if (findAny.isPresent()) {
            return findAny.get();
        }
        return null;
    }


    @Override
    @Transactional
    public EmpacotamentoEntity iniciarEmpacotamento(PlanejamentoSolEntity planejamentoSol, String login) {
        EmpacotamentoEntity empacotamentoEntity;
        // The user is looked up first but is only used when a new row is built; a reused row keeps
        // the user it already had.
        UsuarioEntity usuarioEntity = UsuarioRepository.getInstance().pesquisaLogin(login);
        // If no SOL-less row exists for the system and version, getSingleResult throws and the
        // catch builds a fresh row instead; any other failure, including a second SOL-less row,
        // is passed to the caller.
        try {
            empacotamentoEntity = pesquisaVersaoSemSol(planejamentoSol.getPlanejamentoEntity().getSistemaEntity().getId(), planejamentoSol.getPlanejamentoEntity().getVersao());
            empacotamentoEntity.setNumeroSol(planejamentoSol.getNumeroSol());
            // The row came from a query in this same transaction, so it is already managed;
            // persist adds nothing and the new SOL number is written when the transaction commits.
            getEntityManager().persist(empacotamentoEntity);
        } catch (NoResultException ex) {
            empacotamentoEntity = new EmpacotamentoEntity();
            empacotamentoEntity.setNumeroSol(planejamentoSol.getNumeroSol());
            empacotamentoEntity.setVersao(planejamentoSol.getPlanejamentoEntity().getVersao());
            empacotamentoEntity.setSistemaEntity(planejamentoSol.getPlanejamentoEntity().getSistemaEntity());
            // The new row has no fim, so abertos, listaVersaoAberto and semCommit all see it as
            // open.
            empacotamentoEntity.setInicio(new Date());
            empacotamentoEntity.setUsuarioEntity(usuarioEntity);
            getEntityManager().persist(empacotamentoEntity);
        }
        return empacotamentoEntity;
    }

    @Override
    @Transactional
    public EmpacotamentoEntity iniciarPlanejamento(PlanejamentoEntity planejamento, String login) throws EmpacotamentoException {
        UsuarioEntity usuario = UsuarioRepository.getInstance().pesquisaLogin(login);
        // A new row is created without checking for an existing one, so calling this twice for the
        // same version leaves two SOL-less rows, and pesquisaVersaoSemSol then fails with a
        // non-unique result.
        EmpacotamentoEntity empacotamento = new EmpacotamentoEntity();
        empacotamento.setVersao(planejamento.getVersao());
        empacotamento.setSistemaEntity(planejamento.getSistemaEntity());
        empacotamento.setInicio(new Date());
        empacotamento.setUsuarioEntity(usuario);
        getEntityManager().persist(empacotamento);
        // The history start receives the same Date object that was stored as inicio, so the row
        // and its history share one timestamp.
        EmpacotamentoHistoricoRepository.getInstance().inicia(empacotamento.getSistemaEntity(), empacotamento.getUsuarioEntity(), empacotamento.getVersao(), empacotamento.getInicio());
        return empacotamento;
    }


    /**
     * An access timeout of -1 means a caller blocked by concurrent access to this bean waits with
     * no time limit.
     */
    @AccessTimeout(value = -1)
    @Override
    @Transactional
    public List<EmpacotamentoEntity> liberar(String login, String versao, Long aplicacaoId, String nomeArquivo, byte[] streamArquivo) throws PacoteException, EmpacotamentoException {
        SistemaEntity sistemaEntity = SistemaRepository.getInstance().find(aplicacaoId);
        // A null byte array skips package storage, but the open rows are still closed and the
        // history is still written.
        if (streamArquivo != null) {
            PacoteRepository.getInstance().gravar(sistemaEntity.getSistema(), sistemaEntity.getTecnologia(), sistemaEntity.getCliente(), versao, streamArquivo, nomeArquivo);
        }
        // Open means fim is null for this version and system, whether or not the row has a SOL
        // number or a commit.
        List<EmpacotamentoEntity> lista = abertos(versao, aplicacaoId);
        UsuarioEntity usuarioEntity = null;
        // Each open row is closed with its own timestamp; the history is closed with the user of
        // the last row in the loop, or with the releasing user when no row was open.
        for (EmpacotamentoEntity empacotamentoEntity : lista) {
            empacotamentoEntity.setFim(new Date());
            getEntityManager().merge(empacotamentoEntity);
            usuarioEntity = empacotamentoEntity.getUsuarioEntity();
        }
        if (usuarioEntity == null) {
            usuarioEntity = UsuarioRepository.getInstance().pesquisaLogin(login);
        }
        EmpacotamentoHistoricoRepository.getInstance().fecha(sistemaEntity, usuarioEntity, versao, new Date());
        return lista;
    }

    @Override
    @Transactional
    public void apagar(String versao, Long aplicacaoId) {
        // Every row for the system and version is deleted, open or closed, with or without a SOL
        // number; the query returns managed entities, which remove requires.
        List<EmpacotamentoEntity> lista = this.pesquisar(aplicacaoId, versao);
        for (EmpacotamentoEntity andamentoEmpacotamentoEntity : lista) {
            getEntityManager().remove(andamentoEmpacotamentoEntity);
        }
    }

    @Override
    @Transactional
    public void limparDataFim(String versao, Long aplicacaoId) {
        // Clearing fim reopens each row, so abertos, listaVersaoAberto and
        // listaEmpacotamentoFinalizar list them again, and a later liberar closes them again.
        List<EmpacotamentoEntity> lista = this.pesquisar(aplicacaoId, versao);
        for (EmpacotamentoEntity andamentoEmpacotamentoEntity : lista) {
            andamentoEmpacotamentoEntity.setFim(null);
            getEntityManager().merge(andamentoEmpacotamentoEntity);
        }
    }

    @Override
    @Transactional
    public void finalizarEmpacotamento(EmpacotamentoEntity empacotamento) throws EmpacotamentoException {
        try {
            // The row is reloaded by id, so only the id of the argument matters; its other fields
            // are ignored.
            EmpacotamentoEntity empacotamentoEntity = this.find(empacotamento.getId());
            empacotamentoEntity.setCommit(true);
            getEntityManager().merge(empacotamentoEntity);
        } catch (Exception ex) {
            // Any failure, including a row not being found, reaches the caller as
            // EmpacotamentoException carrying only the message text of the original exception.
            throw new EmpacotamentoException(ex.getMessage());
        }
    }

    @Override
    public boolean existeSemCommit(String versao, Long aplicacaoId) {
        try {
            // Any exception from the query is turned into false, so a query error looks the same
            // to the caller as having nothing pending.
            List<EmpacotamentoEntity> listaRetorno = semCommit(versao, aplicacaoId);
            return listaRetorno.size() > 0;
        } catch (Exception ex) {
            return false;
        }
    }

    private List<EmpacotamentoEntity> semCommit(String versao, Long aplicacaoId) {
        // Matches rows that have a SOL number, are still open and have commit equal to false. In
        // SQL a null commit is not equal to false, so rows whose commit is null are not counted.
        Query query = getEntityManager().createQuery("SELECT ae FROM EmpacotamentoEntity ae "
                + "WHERE ae.versao = :versao AND "
                + "      ae.sistemaEntity.id = :aplicacaoId AND "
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
        // Returns the row with the highest id for this version. The subquery does not filter by
        // system, so with rows id 5 (system A) and id 9 (system B) on the same version, only id 9
        // can be returned. With no rows, getSingleResult throws NoResultException.
        Query query = getEntityManager().createQuery("SELECT ad FROM EmpacotamentoEntity ad "
                + "WHERE ad.versao = :versao AND "
                + "      NOT EXISTS( SELECT 0 "
                + "				   FROM EmpacotamentoEntity x"
                + "                  WHERE x.versao = ad.versao AND "
                + "                        x.id > ad.id)");
        query.setParameter("versao", versao);
        return (EmpacotamentoEntity) query.getSingleResult();
    }

    @Override
    public List<EmpacotamentoEntity> pesquisar(Long aplicacaoId, String versao) {
        // Uses an inner join on sistemaEntity, so rows with no system never match.
        CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
        CriteriaQuery<EmpacotamentoEntity> criteria = builder.createQuery(EmpacotamentoEntity.class);
        Root<EmpacotamentoEntity> root = criteria.from(EmpacotamentoEntity.class);
        criteria.select(root);
        Predicate whereAplicacao = builder.equal(root.join("sistemaEntity").get("id"), aplicacaoId);
        Predicate whereVersao = builder.equal(root.get("versao"), versao);
        criteria.where(whereAplicacao, whereVersao);
        return getEntityManager().createQuery(criteria).getResultList();
    }

    @Override
    public EmpacotamentoEntity pesquisar(Long aplicacaoId, String versao, String numeroSol) {
        CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
        CriteriaQuery<EmpacotamentoEntity> criteria = builder.createQuery(EmpacotamentoEntity.class);
        Root<EmpacotamentoEntity> root = criteria.from(EmpacotamentoEntity.class);
        criteria.select(root);
        Predicate whereAplicacao = builder.equal(root.join("sistemaEntity").get("id"), aplicacaoId);
        Predicate whereVersao = builder.equal(root.get("versao"), versao);
        Predicate whereNumeroSol = builder.equal(root.get("numeroSol"), numeroSol);
        criteria.where(whereAplicacao, whereVersao, whereNumeroSol);
        // getSingleResult throws NoResultException when no row matches and
        // NonUniqueResultException when more than one row has this SOL number.
        return getEntityManager().createQuery(criteria).getSingleResult();
    }

    @Override
    public EmpacotamentoEntity pesquisarSemAceite(String versao) {
        // Picks the highest-id row among those whose aceite is null or false. The subquery repeats
        // the aceite filter so a newer accepted row does not hide an older unaccepted one. With
        // ids 3 (aceite false) and 7 (aceite true), id 3 is returned.
        Query query = getEntityManager().createQuery("SELECT ad FROM EmpacotamentoEntity ad "
                + "WHERE ad.versao = :versao AND "
                + "      (ad.aceite IS NULL OR ad.aceite = :nao) AND "
                + "      NOT EXISTS( SELECT 0 "
                + "				   FROM EmpacotamentoEntity x"
                + "                  WHERE x.versao = ad.versao AND "
                + "      				 (x.aceite IS NULL OR x.aceite = :nao) AND "
                + "                        x.id > ad.id)");
        query.setParameter("versao", versao);
        query.setParameter("nao", false);
        return (EmpacotamentoEntity) query.getSingleResult();
    }

    @Override
    public Set<String> listaVersaoSemCommit() {
        // Every row with commit false counts here, including SOL-less planning rows.
        Query query = getEntityManager().createQuery("SELECT ad FROM EmpacotamentoEntity ad "
                + "WHERE ad.versao IS NOT NULL AND "
                + "      ad.commit = :nao");
        query.setParameter("nao", false);
        List<EmpacotamentoEntity> lista = CollectionUtils.transform(EmpacotamentoEntity.class, query.getResultList());
        // The TreeSet removes duplicate versions and sorts them as strings, so "1.10" comes before
        // "1.9".
        Set<String> listaRetorno = new TreeSet<>();
        for (EmpacotamentoEntity andamentoEmpacotamentoEntity : lista) {
            // Appending "" turns the version into a String; null versions are already excluded by
            // the query.
            listaRetorno.add(andamentoEmpacotamentoEntity.getVersao() + "");
        }
        return listaRetorno;
    }

    @Override
    public Set<String> listaVersaoAberto() {
        // Lists versions with at least one open row for any system, whether or not the row has a
        // SOL number or a commit.
        Query query = getEntityManager().createQuery("SELECT ad FROM EmpacotamentoEntity ad "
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
     * liberar uses this method to find the rows it closes.
     */
    private List<EmpacotamentoEntity> abertos(String versao, Long aplicacaoId) {
        Query query = getEntityManager().createQuery("SELECT ad FROM EmpacotamentoEntity ad "
                + "WHERE ad.versao = :versao AND "
                + "      ad.sistemaEntity.id = :aplicacaoId AND "
                + "      ad.fim IS NULL");
        query.setParameter("versao", versao);
        query.setParameter("aplicacaoId", aplicacaoId);
        return CollectionUtils.transform(EmpacotamentoEntity.class, query.getResultList());
    }

    @Override
    public List<EmpacotamentoForm> listaVersaoServidor() {
        // Builds one EmpacotamentoForm per row, keeping only the highest-id row for each system
        // and SOL number pair. x.numeroSol = p.numeroSol is never true when p has no SOL number,
        // so every SOL-less row is listed on its own. The inner joins drop rows that have no user,
        // and the newest start comes first.
        Query query = getEntityManager().createQuery("SELECT NEW " + EmpacotamentoForm.class.getName() + "(apl.sistema, apl.cliente, apl.tecnologia, p.versao, p.numeroSol, '', p.inicio, p.fim, usu.login) "
                + "FROM EmpacotamentoEntity p JOIN p.sistemaEntity apl "
                + "JOIN p.usuarioEntity usu "
                + "WHERE       NOT EXISTS( SELECT 0 "
                + "                   FROM EmpacotamentoEntity x "
                + "                   WHERE x.sistemaEntity.id = p.sistemaEntity.id AND "
                + "                         x.numeroSol = p.numeroSol AND "
                + "                         x.id > p.id) "
                + "ORDER BY p.inicio DESC");
        List<EmpacotamentoForm> lista = CollectionUtils.transform(EmpacotamentoForm.class, query.getResultList());
        return lista;
    }

    @Override
    public EmpacotamentoEntity pesquisarNaoVersionado(String versao) {
        // Finds the row for this version whose system has no VersionamentoEntity for that version,
        // of any status. getSingleResult throws when there is no such row, and also when two rows
        // qualify, such as two systems or two rows of one system on that version.
        Query query = getEntityManager().createQuery("SELECT p FROM EmpacotamentoEntity p "
                + "WHERE p.versao = :versao AND "
                + "      NOT EXISTS( SELECT 0 "
                + "				   FROM VersionamentoEntity x "
                + "                  WHERE x.sistemaEntity.id = p.sistemaEntity.id AND "
                + "                        x.versao = p.versao )");
        query.setParameter("versao", versao);
        return (EmpacotamentoEntity) query.getSingleResult();
    }

    @Override
    public List<EmpacotamentoEntity> listaNaoVersionado() {
        // Keeps closed rows that are the highest id for their system and version. A LIBERADO
        // acceptance must have finished after the row closed, and no versioning may exist except
        // DESCARTADO ones. An authorization dated outside today excludes the row, so a version
        // authorized yesterday is left out, while one with no authorization at all is kept.
        Query query = getEntityManager().createQuery("SELECT e FROM EmpacotamentoEntity e "
                + "WHERE e.versao IS NOT NULL AND "
                + "	   e.fim IS NOT NULL AND "
                + "      EXISTS( SELECT 0"
                + "              FROM AceiteEntity x"
                + "              WHERE x.sistemaEntity.id = e.sistemaEntity.id AND "
                + "                    x.versao = e.versao AND "
                + "                    x.fim IS NOT NULL AND "
                + "                    x.fim > e.fim AND "
                + "                    x.status = :liberado) AND "
                + "      NOT EXISTS( SELECT 0 "
                + "                  FROM EmpacotamentoEntity x "
                + "                  WHERE x.sistemaEntity.id = e.sistemaEntity.id AND "
                + "                        x.versao = e.versao AND "
                + "                        x.id > e.id) AND "
                + "      NOT EXISTS( SELECT 0 "
                + "                  FROM VersionamentoEntity x "
                + "                  WHERE x.sistemaEntity.id = e.sistemaEntity.id AND "
                + "                        x.versao = e.versao AND "
                + "						 x.status != :descartado) AND "
                + "      NOT EXISTS( SELECT 0 "
                + "                  FROM AutorizacaoEntity x "
                + "                  WHERE x.sistemaEntity.id = e.sistemaEntity.id AND "
                + "                        x.versao = e.versao AND "
                + "                        (x.autorizacao < :inicioDia OR x.autorizacao > :fimDia)) "
                + "ORDER BY e.versao DESC");
        // The bounds of today come from DataHoraUtils applied to the current time.
        query.setParameter("liberado", StatusType.LIBERADO);
        query.setParameter("descartado", StatusType.DESCARTADO);
        query.setParameter("inicioDia", DataHoraUtils.inicioDia(new Date()));
        query.setParameter("fimDia", DataHoraUtils.fimDia(new Date()));

        // Results are ordered by version in descending string order, as given in the ORDER BY.
        List<EmpacotamentoEntity> lista = CollectionUtils.transform(EmpacotamentoEntity.class, query.getResultList());
        return lista;
    }

    /**
     * Needs exactly one SOL-less row. iniciarEmpacotamento catches the NoResultException thrown
     * when there is none, and a second such row gives NonUniqueResultException.
     */
    public EmpacotamentoEntity pesquisaVersaoSemSol(Long aplicacaoId, String versao) {
        CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
        CriteriaQuery<EmpacotamentoEntity> criteria = builder.createQuery(EmpacotamentoEntity.class);
        Root<EmpacotamentoEntity> root = criteria.from(EmpacotamentoEntity.class);
        criteria.select(root);
        Predicate whereAplicacao = builder.equal(root.join("sistemaEntity").get("id"), aplicacaoId);
        Predicate whereVersao = builder.equal(root.get("versao"), versao);
        Predicate whereSol = builder.isNull(root.get("numeroSol"));
        criteria.where(whereAplicacao, whereVersao, whereSol);

        EmpacotamentoEntity andamentoEmpacotamentoEntity = getEntityManager().createQuery(criteria).getSingleResult();
        return andamentoEmpacotamentoEntity;
    }

    /**
     * Same filter as pesquisar(Long, String) but typed as a Collection; pesquisaEmpacotamento
     * reads it.
     */
    public Collection<EmpacotamentoEntity> pesquisaVersao(Long aplicacaoId, String versao) {
        CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
        CriteriaQuery<EmpacotamentoEntity> criteria = builder.createQuery(EmpacotamentoEntity.class);
        Root<EmpacotamentoEntity> root = criteria.from(EmpacotamentoEntity.class);
        criteria.select(root);
        Predicate whereAplicacao = builder.equal(root.join("sistemaEntity").get("id"), aplicacaoId);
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
        // A TreeSet needs EmpacotamentoEntity to be Comparable, or addAll throws
        // ClassCastException; the order and the merging of rows that compare equal follow its
        // compareTo.
        Set<EmpacotamentoEntity> listaRetorno = new TreeSet<>();
        listaRetorno.addAll(lista);
        return listaRetorno;
    }

    @Override
    public Set<EmpacotamentoEntity> listaAceitePacote(AmbienteType ambiente) {
        // Keeps closed rows that are the highest id for their system and version. A row is dropped
        // when an acceptance in the given environment, not DESCARTADO, finished after the row
        // closed. An acceptance with null fim fails x.fim > d.fim and so does not drop the row.
        // JOIN FETCH loads the user and the system in the same query.
        Query query = getEntityManager().createQuery("SELECT d FROM EmpacotamentoEntity d "
                + "JOIN FETCH d.usuarioEntity "
                + "JOIN FETCH d.sistemaEntity "
                + "WHERE d.versao IS NOT NULL AND "
                + "      d.fim IS NOT NULL AND "
                + "      NOT EXISTS( SELECT 0 "
                + "             FROM EmpacotamentoEntity x "
                + "             WHERE x.sistemaEntity.id = d.sistemaEntity.id AND "
                + "                   x.versao = d.versao AND "
                + "                   x.id > d.id) AND "
                + "      NOT EXISTS( SELECT 0"
                + "             FROM AceiteEntity x"
                + "             WHERE x.sistemaEntity.id = d.sistemaEntity.id AND "
                + "                   x.versao = d.versao AND "
                + "                   x.fim > d.fim AND "
                + "                   x.ambiente = :ambiente AND "
                + "                   x.status != :status)");
        query.setParameter("ambiente", ambiente);
        query.setParameter("status", StatusType.DESCARTADO);
        List<EmpacotamentoEntity> lista = CollectionUtils.transform(EmpacotamentoEntity.class, query.getResultList());
        Set<EmpacotamentoEntity> listaRetorno = new TreeSet<>();
        listaRetorno.addAll(lista);
        return listaRetorno;
    }

    @Override
    public boolean existeAbertoWorkingCopy(String workingCopy, String login) {
        // Tells whether this user has an open row with a SOL number on any system whose
        // servidorEmpacotamento equals workingCopy; commit is not checked.
        CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
        CriteriaQuery<EmpacotamentoEntity> criteria = builder.createQuery(EmpacotamentoEntity.class);
        Root<EmpacotamentoEntity> root = criteria.from(EmpacotamentoEntity.class);
        criteria.select(root);
        Predicate whereNumeroSol = builder.isNotNull(root.get("numeroSol"));
        Predicate whereFim = builder.isNull(root.get("fim"));
        Predicate whereAplicacao = builder.equal(root.join("sistemaEntity").get("servidorEmpacotamento"), workingCopy);
        Predicate whereLogin = builder.equal(root.join("usuarioEntity").get("login"), login);
        // The explicit joins are inner joins, so rows with no system or no user are never counted.
        criteria.where(whereNumeroSol, whereFim, whereAplicacao, whereLogin);

        List<EmpacotamentoEntity> lista = getEntityManager().createQuery(criteria).getResultList();
        return !lista.isEmpty();
    }

    @Override
    public Set<EmpacotamentoEntity> listaSolEmpacotado(Long aplicacaoId, String versao) {
        // The only filters are system and version, so rows without a SOL number and closed rows
        // are returned too.
        CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
        CriteriaQuery<EmpacotamentoEntity> criteria = builder.createQuery(EmpacotamentoEntity.class);
        Root<EmpacotamentoEntity> root = criteria.from(EmpacotamentoEntity.class);
        criteria.select(root);
        Predicate whereAplicacao = builder.equal(root.join("sistemaEntity").get("id"), aplicacaoId);
        Predicate whereVersao = builder.equal(root.get("versao"), versao);
        criteria.where(whereAplicacao, whereVersao);

        List<EmpacotamentoEntity> lista = getEntityManager().createQuery(criteria).getResultList();
        Set<EmpacotamentoEntity> listaRetorno = new TreeSet<>();
        listaRetorno.addAll(lista);
        return listaRetorno;
    }

    @Override
    public List<EmpacotamentoEntity> pesquisaSolAplicacao(String numeroSol, Long aplicacaoId) {
        CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
        CriteriaQuery<EmpacotamentoEntity> criteria = builder.createQuery(EmpacotamentoEntity.class);
        Root<EmpacotamentoEntity> root = criteria.from(EmpacotamentoEntity.class);
        criteria.select(root);
        Predicate whereNumeroSol = builder.equal(root.get("numeroSol"), numeroSol);
        Predicate whereAplicacao = builder.equal(root.join("sistemaEntity").get("id"), aplicacaoId);
        // With newest ids first, the first element is the most recently created row for this SOL
        // number on this system; an empty list means there is none.
        Order orderById = builder.desc(root.get("id"));
        criteria.where(whereNumeroSol, whereAplicacao);
        criteria.orderBy(orderById);
        return getEntityManager().createQuery(criteria).getResultList();
    }

}
