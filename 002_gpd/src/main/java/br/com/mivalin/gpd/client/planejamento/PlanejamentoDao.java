/*
 * Persists and queries plannings (PlanejamentoEntity) and their SOL child rows through the
 * EntityManager inherited from CrudDao. The write methods build or reload a planning from a system
 * id, a user login and a kanban. They attach one PlanejamentoSolEntity per SOL number through
 * addSol, then persist or merge, and the cascade on listaSol carries the children with the parent.
 * The read methods use JPQL strings, the Criteria API and the framework's fluent client to filter
 * by system attributes and version, mostly by testing for matching rows in the packaging,
 * homologation, development, versioning and acceptance entities. Several results are copied into a
 * TreeSet, which sorts by natural ordering and drops elements that compare as equal.
 */
package br.com.mivalin.gpd.client.planejamento;

import br.com.mivalin.gpd.client.form.PlanejamentoForm;
import br.com.mivalin.gpd.client.kanban.KanbanEntity;
import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.sistema.SistemaRepository;
import br.com.mivalin.gpd.client.type.StatusType;
import br.com.mivalin.gpd.client.type.TecnologiaType;
import br.com.mivalin.gpd.client.usuario.UsuarioEntity;
import br.com.mivalin.gpd.client.usuario.UsuarioRepository;
import br.com.jarch.core.annotation.JArchDao;
import br.com.jarch.core.crud.dao.CrudDao;
import br.com.jarch.util.CollectionUtils;

import jakarta.persistence.Query;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Order;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;
import jakarta.transaction.Transactional;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

@JArchDao
public class PlanejamentoDao extends CrudDao<PlanejamentoEntity> implements PlanejamentoRepository {

    /**
     * Converts the array to a Set before delegating, so repeated SOL numbers collapse:
     * {"10","10","11"} produces two SOL rows.
     */
    @Override
    public PlanejamentoEntity incluir(Long aplicacaoId, String[] numeroSols, String versao, String login, KanbanEntity kanbanEntity) {
        return incluir(aplicacaoId, Arrays.stream(numeroSols).collect(Collectors.toSet()), versao, login, kanbanEntity);
    }

    /**
     * Faz a inclusão do planejamento e de cada uma das SOL's contida no mesmo.
     *
     * @param aplicacaoId - A aplicação que receberá esse planejamento
     * @param numeroSols - SOL's que serão vinculadas a esse planejamento.
     * @param versao - Número da versão.
     * @param login - Login do usuário que fez essa chamada (será utilizado como auditoria)
     * @param kanbanEntity - Kanban
     *
     * @return PlanejamentoEntity
     */
    @Override
    @Transactional
    public PlanejamentoEntity incluir(Long aplicacaoId, Set<String> numeroSols, String versao, String login, KanbanEntity kanbanEntity) {

        // The system and the user are looked up once and shared as references by the planning and
        // by every SOL row created below.
        SistemaEntity aplicacao = SistemaRepository.getInstance().find(aplicacaoId);

        UsuarioEntity usuario = UsuarioRepository.getInstance().pesquisaLogin(login);

        PlanejamentoEntity planejamento = new PlanejamentoEntity();
        // Each SOL row below gets its own new Date, so its timestamp can differ slightly from the
        // planning's.
        planejamento.setData(new Date());
        planejamento.setVersao(versao);
        planejamento.setSistemaEntity(aplicacao);
        planejamento.setUsuarioEntity(usuario);
        planejamento.setKanbanEntity(kanbanEntity);

        // addSol also sets each child's back-reference to this planning, which the mappedBy side
        // of listaSol needs.
        for (String numeroSol : numeroSols) {
            PlanejamentoSolEntity planejamentoSol = new PlanejamentoSolEntity();
            planejamentoSol.setNumeroSol(numeroSol);
            planejamentoSol.setData(new Date());
            planejamentoSol.setUsuarioEntity(usuario);

            planejamento.addSol(planejamentoSol);
        }

        // One persist is enough because listaSol cascades ALL, so the SOL rows are inserted with
        // the parent.
        getEntityManager().persist(planejamento);

        return planejamento;
    }

    @Transactional
    @Override
    public void alterar(PlanejamentoEntity planejamento, Set<String> solsSelecionadas, String login, KanbanEntity kanbanEntity) {
        // Only the id of the argument is used: the planning is reloaded with find, so any other
        // changes on the passed object are ignored. Date, user and kanban are always overwritten.
        UsuarioEntity usuario = UsuarioRepository.getInstance().pesquisaLogin(login);

        PlanejamentoEntity planejamentoEntity = find(planejamento.getId());
        planejamentoEntity.setData(new Date());
        planejamentoEntity.setUsuarioEntity(usuario);
        planejamentoEntity.setKanbanEntity(kanbanEntity);

        // The SOL set is replaced only when a non-empty selection is given; with null or an empty
        // set, the existing SOL rows stay as they are.
        if ( solsSelecionadas != null && ! solsSelecionadas.isEmpty() ) {

            // Old rows are first unlinked from the parent, then removed, and the collection is
            // cleared, so no old row is left in the set that is merged below.
            planejamentoEntity.getListaSol().forEach(ps -> ps.setPlanejamentoEntity(null));
            planejamentoEntity.getListaSol().forEach(ps -> getEntityManager().remove(ps));
            planejamentoEntity.getListaSol().clear();

            // The loop variable is Object, so each number is taken with toString(). The
            // back-reference is set here and again inside addSol.
            for (Object sol : solsSelecionadas) {
                PlanejamentoSolEntity planejamentoSolEntity = new PlanejamentoSolEntity();
                planejamentoSolEntity.setNumeroSol(sol.toString());
                planejamentoSolEntity.setData(new Date());
                planejamentoSolEntity.setUsuarioEntity(usuario);
                planejamentoSolEntity.setPlanejamentoEntity(planejamentoEntity);

                planejamentoEntity.addSol(planejamentoSolEntity);
            }
        }

        // The entity is already managed after find, so its changes would also be flushed at
        // commit. merge returns that same managed state.
        getEntityManager().merge(planejamentoEntity);
    }

    @Override
    public PlanejamentoEntity pesquisar(Long id) {
        // Fetch-joins the system and the SOL collection, so both come back in the same query as
        // the planning with this id.
        return getClientJpql()
                .fetchJoin(PlanejamentoEntity_.sistemaEntity)
                .fetchJoin(PlanejamentoEntity_.listaSol)
                .where()
                .equalsTo(PlanejamentoEntity_.id, id)
                .collect()
                .single();
    }

    /**
     * Retorna a lista de versões que ainda não foram fechadas, isto é, que não
     * se encontram no empacotamento
     *
     * @return List<String>
     */
    @Override
    public List<String> listaVersaoAberto() {
        // Selects the version of every planning whose system and version pair has no packaging
        // row. There is no DISTINCT, so two systems planned with "2.0" return "2.0" twice. ORDER
        // BY compares strings, so "10" comes before "9".
        String jpql
                = "SELECT ad.versao FROM PlanejamentoEntity ad "
                + "WHERE NOT EXISTS( SELECT x "
                + "                  FROM EmpacotamentoEntity x "
                + "\t\t\t\t   WHERE x.sistemaEntity.id = ad.sistemaEntity.id AND "
                + "                        x.versao = ad.versao )"
                + "ORDER BY ad.versao";

        Query query = getEntityManager().createQuery(jpql);
        // The framework's CollectionUtils turns the untyped result list into a List<String>.
        return CollectionUtils.transform(String.class, query.getResultList());
    }

    @Override
    public Set<String> listaSol(String cliente, String produto, TecnologiaType tecnologia, String versao) {
        // Returns the SOL numbers of plannings that match client, product, technology and version.
        // where() combines the four predicates with AND.
        CriteriaBuilder criteriaBuilder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
        CriteriaQuery<String> criteriaQuery = criteriaBuilder.createQuery(String.class);
        Root<PlanejamentoEntity> root = criteriaQuery.from(PlanejamentoEntity.class);
        criteriaQuery.multiselect(root.join(PlanejamentoEntity_.LISTA_SOL).get("numeroSol"));
        Predicate whereCliente = criteriaBuilder.equal(root.join(PlanejamentoEntity_.SISTEMA_ENTITY).get("cliente"), cliente);
        Predicate whereSistema = criteriaBuilder.equal(root.join(PlanejamentoEntity_.SISTEMA_ENTITY).get("sistema"), produto);
        Predicate whereTecnologia = criteriaBuilder.equal(root.join(PlanejamentoEntity_.SISTEMA_ENTITY).get("tecnologia"), tecnologia);
        Predicate whereVersao = criteriaBuilder.equal(root.get(PlanejamentoEntity_.VERSAO), versao);
        criteriaQuery.where(whereCliente, whereSistema, whereTecnologia, whereVersao);
        criteriaQuery.orderBy(criteriaBuilder.asc(root.join(PlanejamentoEntity_.LISTA_SOL).get("numeroSol")));
        // Copying into a TreeSet removes repeated SOL numbers and re-sorts them as strings, which
        // gives the same order as the orderBy above.
        return new TreeSet<>(getEntityManager().createQuery(criteriaQuery).getResultList());
    }

    @Override
    public List<PlanejamentoForm> listaVersaoServidor() {
        // Builds one PlanejamentoForm per planning and SOL pair with a constructor expression and
        // the fixed status 'PLANEJADA'. A SOL drops out only once its own system, version and SOL
        // number has a packaging row, so a partly packaged version still lists its remaining SOLs.
        // The inner joins leave out plannings that have no SOL or no user. The newest planning
        // comes first.
        String jpql = "SELECT NEW " + PlanejamentoForm.class.getName()
                + "(apl.sistema, apl.cliente, apl.tecnologia, planej.versao, sol.numeroSol, 'PLANEJADA', planej.data, usu.login) "
                + "FROM PlanejamentoEntity planej "
                + "JOIN planej.sistemaEntity apl "
                + "JOIN planej.listaSol sol "
                + "JOIN planej.usuarioEntity usu "
                + "WHERE NOT EXISTS( SELECT 0"
                + "                  FROM EmpacotamentoEntity x"
                + "                  WHERE x.sistemaEntity.id = planej.sistemaEntity.id AND"
                + "                        x.versao = planej.versao AND"
                + "                        x.numeroSol = sol.numeroSol) "
                + "ORDER BY planej.data DESC";

        Query query = getEntityManager().createQuery(jpql);
        return CollectionUtils.transform(PlanejamentoForm.class, query.getResultList());
    }

    @Override
    public Set<PlanejamentoEntity> listaPlanejamento() {
        // A planning is kept unless a packaging for the same system and version started after the
        // planning's date. For a planning at 10:00, a packaging started at 11:00 excludes it, and
        // one started at 09:00 does not. JOIN FETCH is an inner join, so plannings without SOLs
        // are left out.
        String jpql
                = "SELECT p FROM PlanejamentoEntity p "
                + "  JOIN FETCH p.listaSol ps"
                + " WHERE NOT EXISTS( SELECT x "
                + "                   FROM EmpacotamentoEntity x "
                + "\t\t\t\t   WHERE x.sistemaEntity.id = p.sistemaEntity.id AND "
                + "                         x.versao = p.versao AND "
                + "\t                     x.inicio > p.data)";
        Query query = getEntityManager().createQuery(jpql);
        List<PlanejamentoEntity> lista = CollectionUtils.transform(PlanejamentoEntity.class, query.getResultList());
        // The fetch join returns the planning once per SOL. A planning with 3 SOLs gives 3 rows
        // but 1 set element, and plannings that compare as equal also collapse into one.
        return new java.util.TreeSet<>(lista);
    }

    @Override
    public Set<PlanejamentoSolEntity> listaEmpacotamentoIniciar(String login) {
        // Selects SOL rows that meet three conditions. First, no packaging row exists yet for
        // their system, version and SOL number. Second, the same system and version already has a
        // packaging row by this login. Third, a homologation of the same system and SOL ended on
        // or after the end of the latest LIBERADO development. In the innermost NOT EXISTS,
        // "latest" means the LIBERADO row with the highest id, so the MAX covers that one row.
        // With no LIBERADO development, the subquery yields null, the comparison is not true, and
        // the SOL is left out.
        String jpql
                = "SELECT ps FROM PlanejamentoSolEntity ps "
                + "WHERE NOT EXISTS( SELECT x "
                + "                  FROM EmpacotamentoEntity x "
                + "\t\t\t\t   WHERE x.sistemaEntity.id = ps.planejamentoEntity.sistemaEntity.id AND "
                + "                        x.versao = ps.planejamentoEntity.versao AND "
                + "\t\t\t\t\t\t x.numeroSol = ps.numeroSol ) AND "
                + "\t   EXISTS( SELECT x "
                + "               FROM EmpacotamentoEntity x "
                + "\t\t\t   WHERE x.sistemaEntity.id = ps.planejamentoEntity.sistemaEntity.id AND "
                + "                     x.versao = ps.planejamentoEntity.versao AND "
                + "                     x.usuarioEntity.login = :login) AND "
                + "      EXISTS( SELECT x "
                + "              FROM HomologacaoEntity x "
                + "              WHERE x.sistemaEntity.id = ps.planejamentoEntity.sistemaEntity.id AND "
                + "                    x.numeroSol = ps.numeroSol AND "
                + "                    (x.fim >= ( SELECT MAX(y.fim) "
                + "                               FROM DesenvolvimentoEntity y "
                + "                               WHERE y.sistemaEntity.id = x.sistemaEntity.id AND "
                + "                                     y.numeroSol = x.numeroSol AND "
                + "                                     y.status = :liberado AND "
                + "                                     NOT EXISTS( SELECT z "
                + "\t\t\t\t\t\t\t\t\t\t \t  FROM DesenvolvimentoEntity z "
                + "                                                 WHERE z.sistemaEntity.id = y.sistemaEntity.id AND "
                + "\t\t\t\t\t\t\t\t\t\t\t\t\t\tz.numeroSol = y.numeroSol AND "
                + "                                                       z.status = :liberado AND "
                + "\t\t\t\t\t\t\t\t\t\t\t\t\tz.id > y.id))))";

        Query query = getEntityManager().createQuery(jpql);
        // Both named parameters must be bound before the query runs. LIBERADO is used by both
        // development subqueries.
        query.setParameter("liberado", StatusType.LIBERADO);
        query.setParameter("login", login);
        List<PlanejamentoSolEntity> lista = CollectionUtils.transform(PlanejamentoSolEntity.class, query.getResultList());
        // The TreeSet orders the rows and drops duplicates according to the natural ordering of
        // PlanejamentoSolEntity.
        Set<PlanejamentoSolEntity> listaRetorno = new java.util.TreeSet<>();
        listaRetorno.addAll(lista);
        return listaRetorno;
    }

    /**
     * Lista os planejamentos que contém todas as SOL's empacotadas e com commit
     * (na hora de consultar traz as SOL's do planejamento, portanto não utilize
     * fetch join)
     *
     * @param login - Login do usuário logado
     */
    @Override
    public Set<PlanejamentoEntity> listaEmpacotamentoFechar(String login) {
        // A planning qualifies when its SOL row count equals the count of this login's committed,
        // still open (fim IS NULL) packaging rows for the same system and version. With 3 SOLs and
        // 3 such rows it is listed, and with only 2 it is not. Only the counts are compared; SOL
        // numbers are not matched one by one.
        Query query = getEntityManager().createQuery("SELECT p FROM PlanejamentoEntity p "
                + "WHERE ( SELECT COUNT(x) "
                + "        FROM PlanejamentoSolEntity x  "
                + "\t\t WHERE x.planejamentoEntity.id = p.id AND "
                + "              x.planejamentoEntity.versao = p.versao) = "
                + "\t   ( SELECT COUNT(x) "
                + "        FROM EmpacotamentoEntity x  "
                + "\t     WHERE x.sistemaEntity.id = p.sistemaEntity.id AND "
                + "              x.usuarioEntity.login = :login AND"
                + "              x.versao = p.versao AND "
                + "              x.commit = :sim AND"
                + "              x.fim IS NULL)");

        // :sim binds true for the commit flag.
        query.setParameter("sim", true);
        query.setParameter("login", login);

        List<PlanejamentoEntity> lista = CollectionUtils.transform(PlanejamentoEntity.class, query.getResultList());
        Set<PlanejamentoEntity> listaRetorno = new java.util.TreeSet<>();
        listaRetorno.addAll(lista);
        return listaRetorno;
    }

    /**
     * Lista os planejamentos que não foram versionados (versionamentos
     * descartados não contam) e que não possuem aceite bloqueado
     */
    @Override
    public Set<PlanejamentoEntity> listPlanejadoNaoVersionado() {
        // The fetch joins load the SOLs, the system and the user in one query. Because they are
        // inner joins, plannings missing any of them are excluded. x.sistemaEntity = a compares
        // the entities by identity, not by field values.
        String jpql = "SELECT p FROM PlanejamentoEntity p "
                + "  JOIN FETCH p.listaSol ls "
                + "  JOIN FETCH p.sistemaEntity a "
                + "  JOIN FETCH p.usuarioEntity u"
                + " WHERE NOT EXISTS ( SELECT 0 "
                + "         			FROM VersionamentoEntity x  "
                + "     	     		WHERE x.sistemaEntity = a AND "
                + "               		  x.versao = p.versao AND "
                + "                          x.status != :status)  "
                + " AND NOT EXISTS (SELECT 0 "
                + "                   FROM AceiteEntity x  "
                + "     	     		WHERE x.sistemaEntity = a AND "
                + "               		  x.versao = p.versao AND "
                + "                          x.status = :statusBloqueado) ";

        // The TypedQuery returns List<PlanejamentoEntity> directly, so no CollectionUtils
        // conversion is needed here.
        TypedQuery<PlanejamentoEntity> query = getEntityManager().createQuery(jpql, PlanejamentoEntity.class);
        query.setParameter("status", StatusType.DESCARTADO);
        query.setParameter("statusBloqueado", StatusType.BLOQUEADO);

        List<PlanejamentoEntity> lista = query.getResultList();
        Set<PlanejamentoEntity> listaRetorno = new java.util.TreeSet<>();
        listaRetorno.addAll(lista);
        return listaRetorno;
    }

    /**
     * Pesquisa uma SOL por uma determinada aplicação, ordenando pelo id. Pode
     * haver nenhum, um ou mais registros para a mesma SOL na mesma aplicação.
     *
     * @param numeroSol - O número da SOL
     * @param aplicacaoId - A identificação do sistema
     *
     * @return Planejamento da SOL de aplicação.
     */
    @Override
    public List<PlanejamentoSolEntity> pesquisaSolAplicacao(String numeroSol, Long aplicacaoId) {
        // Goes from the SOL row to its planning and then to the system, and filters on the system
        // id. If nothing matches, the result is an empty list.
        CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
        CriteriaQuery<PlanejamentoSolEntity> criteria = builder.createQuery(PlanejamentoSolEntity.class);
        Root<PlanejamentoSolEntity> root = criteria.from(PlanejamentoSolEntity.class);
        criteria.select(root);

        Predicate whereNumeroSol = builder.equal(root.get("numeroSol"), numeroSol);
        Predicate whereAplicacao = builder.equal(
                root.join("planejamentoEntity")
                        .join(PlanejamentoEntity_.SISTEMA_ENTITY)
                        .get("id"), aplicacaoId);

        // The ascending id order makes the lowest-id record come first in the list.
        Order orderById = builder.asc(root.get("id"));
        criteria.where(whereNumeroSol, whereAplicacao);
        criteria.orderBy(orderById);

        return getEntityManager().createQuery(criteria).getResultList();
    }

    @Override
    public PlanejamentoEntity pesquisa(String cliente, String sistema, TecnologiaType tecnologia, String pacote) {
        // Uses the same filters as listaSol but returns the planning itself. pacote is compared
        // against versao. getSingleResult throws NoResultException when nothing matches and
        // NonUniqueResultException when more than one planning does.
        CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
        CriteriaQuery<PlanejamentoEntity> criteria = builder.createQuery(PlanejamentoEntity.class);
        Root<PlanejamentoEntity> root = criteria.from(PlanejamentoEntity.class);
        criteria.select(root);

        Predicate whereCliente = builder.equal(root.join(PlanejamentoEntity_.SISTEMA_ENTITY).get("cliente"), cliente);
        Predicate whereSistema = builder.equal(root.join(PlanejamentoEntity_.SISTEMA_ENTITY).get("sistema"), sistema);
        Predicate whereTecnologia = builder.equal(root.join(PlanejamentoEntity_.SISTEMA_ENTITY).get("tecnologia"), tecnologia);
        Predicate wherePacote = builder.equal(root.get(PlanejamentoEntity_.VERSAO), pacote);

        criteria.where(whereCliente, whereSistema, whereTecnologia, wherePacote);

        return getEntityManager().createQuery(criteria).getSingleResult();
    }

    /**
     * Pesquisa um planejamento por uma versão. Retorna um único planejamento
     * ou lança exceção.
     *
     * @param cliente - O cliente
     * @param sistema - O produto
     * @param tecnologia - A tecnologia
     * @param versao - A versão do planejamento
     *
     * @return O planejamento encontrado.
     */
    @Override
    public PlanejamentoEntity pesquisaPlanejamentoParaVersionar(String cliente, String sistema, TecnologiaType tecnologia, String versao) {
        // Filters on the system through path expressions on p.sistemaEntity. Because JOIN FETCH on
        // listaSol is an inner join, a planning with no SOL rows is not found, and getSingleResult
        // then throws NoResultException.
        String script = "SELECT p FROM PlanejamentoEntity p  "
                + " JOIN FETCH p.listaSol ls"
                + " WHERE p.versao = :versao  "
                + " AND p.sistemaEntity.cliente = :cliente  "
                + " AND p.sistemaEntity.sistema = :sistema  "
                + " AND p.sistemaEntity.tecnologia = :tecnologia ";

        TypedQuery<PlanejamentoEntity> query = getEntityManager().createQuery(script, PlanejamentoEntity.class);

        query.setParameter("versao", versao);
        query.setParameter("cliente", cliente);
        query.setParameter("sistema", sistema);
        query.setParameter("tecnologia", tecnologia);

        return query.getSingleResult();
    }
}
