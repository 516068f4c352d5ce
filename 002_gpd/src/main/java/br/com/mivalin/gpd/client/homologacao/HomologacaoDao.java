/*
 * Stores and queries lock records. A record is opened with status BLOQUEADO and a start time. It
 * is closed by setting LIBERADO or DESCARTADO together with an end time. Every "still locked"
 * query filters on an empty end time, not on status, so fim is the state these methods share. Some
 * queries are JPQL strings; the others are Criteria queries built from the metamodel name
 * constants.
 */
package br.com.mivalin.gpd.client.homologacao;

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

@JArchDao
public class HomologacaoDao extends CrudDao<HomologacaoEntity> implements HomologacaoRepository {

    /**
     * Looks up the system by client, product and technology and the user by login, then persists
     * an open record linked to both. The end time stays null, so the open-record queries below
     * find it. The returned id is read straight after persist; the sequence generator on the
     * entity supplies it.
     */
    @Override
    @Transactional
    public long bloquear(String cliente, String produto, TecnologiaType tecnologia, String numeroSol, String login) {
        SistemaEntity sistemaEntity = SistemaRepository.getInstance().pesquisar(cliente, produto, tecnologia);
        UsuarioEntity usuarioEntity = UsuarioRepository.getInstance().pesquisaLogin(login);
        HomologacaoEntity homologacao = new HomologacaoEntity();
        homologacao.setNumeroSol(numeroSol);
        homologacao.setSistemaEntity(sistemaEntity);
        homologacao.setStatus(StatusType.BLOQUEADO);
        homologacao.setInicio(new Date());
        homologacao.setUsuarioEntity(usuarioEntity);
        getEntityManager().persist(homologacao);
        return homologacao.getId();
    }

    @Override
    public void liberar(Long id) {
        // Setting the end time removes the record from every fim IS NULL query. No persist or
        // merge is called, so the change is saved only if find returns a managed entity inside an
        // active transaction.
        HomologacaoEntity homologacao = find(id);
        homologacao.setStatus(StatusType.LIBERADO);
        homologacao.setFim(new Date());
    }

    @Override
    public void descartar(Long id) {
        // Follows the same closing steps as liberar; only the recorded status differs.
        HomologacaoEntity homologacao = find(id);
        homologacao.setStatus(StatusType.DESCARTADO);
        homologacao.setFim(new Date());
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<HomologacaoEntity> listaBloqueado(String sistema, String projetoSvn) {
        // Finds open records whose system matches both sistema and projetoSvn. The JPQL parser
        // ignores the tabs and padding inside the string.
        Query query = getEntityManager().createQuery(
                "SELECT ad FROM HomologacaoEntity ad "
                        + "WHERE ad.sistemaEntity.sistema = :sistema AND "
                        + "\t   ad.sistemaEntity.projetoSvn = :projetoSvn AND "
                        + "      ad.fim IS NULL");
        query.setParameter("sistema", sistema);
        query.setParameter("projetoSvn", projetoSvn);
        return CollectionUtils.transform(HomologacaoEntity.class, query.getResultList());
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<HomologacaoEntity> listaSolServidor() {
        // Keeps records that have a numeroSol and are either still open or the highest-id record
        // of their system. Example: system 5 with closed ids 10 and 12 and open id 13 gives only
        // 13; adding closed id 14 gives 13 and 14. JOIN FETCH loads system and user in the same
        // query, but as an inner join it drops records that lack either. Results come newest start
        // time first.
        Query query = getEntityManager().createQuery(
                "SELECT h FROM HomologacaoEntity h "
                        + "JOIN FETCH h.sistemaEntity apl "
                        + "JOIN FETCH h.usuarioEntity usu "
                        + "WHERE h.numeroSol IS NOT NULL AND       (h.fim IS NULL OR NOT EXISTS( SELECT 0                   \t\t\t\t\t "
                        + "FROM HomologacaoEntity x                   \t\t\t\t\t "
                        + "WHERE x.sistemaEntity.id = h.sistemaEntity.id AND                         \t\t\t\t   "
                        + "x.id > h.id)) ORDER BY h.inicio DESC");
        List<HomologacaoEntity> lista = CollectionUtils
                .transform(HomologacaoEntity.class, query.getResultList());
        return lista;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<String> listaSolBloqueado(String login) {
        // Returns the branch numbers of the user's open records in alphabetical order. There is no
        // DISTINCT, so a number open on two records appears twice.
        Query query = getEntityManager().createQuery(
                "SELECT h.numeroSol FROM HomologacaoEntity h "
                        + "WHERE h.fim IS NULL AND "
                        + "      h.usuarioEntity.login = :login ORDER BY h.numeroSol");
        query.setParameter("login", login);
        return CollectionUtils.transform(String.class, query.getResultList());
    }

    @Override
    public Set<HomologacaoEntity> listaBloqueado(String login) {
        // Takes the builder from the factory. root.get uses the metamodel string constants, which
        // must equal the entity field names.
        final CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
        final CriteriaQuery<HomologacaoEntity> criteria = builder.createQuery(HomologacaoEntity.class);
        final Root<HomologacaoEntity> root = criteria.from(HomologacaoEntity.class);
        criteria.select(root);

        final Predicate whereFim = builder.isNull(root.get(HomologacaoEntity_.FIM));
        // join is an inner join, so records without a user never match.
        final Predicate whereLogin = builder.equal(root.join(HomologacaoEntity_.USUARIO_ENTITY).get(
                "login"), login);
        criteria.where(whereFim, whereLogin);

        final List<HomologacaoEntity> lista = getEntityManager().createQuery(criteria).getResultList();

        // The TreeSet sorts by the entity's natural ordering and keeps only one of any elements
        // that compare as equal.
        final Set<HomologacaoEntity> listaRetorno = new TreeSet<>();
        listaRetorno.addAll(lista);

        return listaRetorno;
    }

    @Override
    public boolean bloqueado(Long aplicacaoId, String branch) {
        final CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
        final CriteriaQuery<HomologacaoEntity> criteria = builder.createQuery(HomologacaoEntity.class);
        final Root<HomologacaoEntity> root = criteria.from(HomologacaoEntity.class);
        criteria.select(root);

        final Predicate whereFim = builder.isNull(root.get(HomologacaoEntity_.FIM));
        final Predicate whereAplicacao = builder.equal(
                root.join(HomologacaoEntity_.SISTEMA_ENTITY).get("id"), aplicacaoId);

        // The branch argument is compared with numeroSol, which the entity stores in the branch
        // column.
        final Predicate whereSol = builder.equal(root.get(HomologacaoEntity_.NUMERO_SOL), branch);

        criteria.where(whereAplicacao, whereSol, whereFim);

        final List<HomologacaoEntity> lista = getEntityManager().createQuery(criteria).getResultList();

        // Returns true when at least one open record exists for that system and branch. All
        // matching rows are loaded just to test the count.
        return lista.size() > 0;
    }

    @Override
    public List<HomologacaoEntity> pesquisaSolAplicacao(String numeroSol, Long aplicacaoId) {
        final CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
        final CriteriaQuery<HomologacaoEntity> criteria = builder.createQuery(HomologacaoEntity.class);
        final Root<HomologacaoEntity> root = criteria.from(HomologacaoEntity.class);
        criteria.select(root);

        final Predicate whereNumeroSol = builder.equal(root.get(HomologacaoEntity_.NUMERO_SOL), numeroSol);
        final Predicate whereAplicacao = builder.equal(
                root.join(HomologacaoEntity_.SISTEMA_ENTITY).get("id"), aplicacaoId);

        // Returns every record for the branch and system, open or closed, in ascending id order,
        // which follows creation order for sequence-generated ids.
        final Order orderById = builder.asc(root.get(HomologacaoEntity_.ID));

        criteria.where(whereNumeroSol, whereAplicacao);
        criteria.orderBy(orderById);

        return getEntityManager().createQuery(criteria).getResultList();
    }

}
