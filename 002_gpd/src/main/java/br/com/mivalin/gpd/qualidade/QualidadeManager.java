/*
 * Stores and queries quality blocks through the JPA entity manager inherited from CrudDao.
 * bloquear resolves the application and user through the injected managers and persists an open
 * BLOQUEADO row. liberar and descartar close a row by setting its status and end time. The query
 * methods read that open-or-closed state: a null fim means the block is still in force, and JPQL
 * or Criteria queries filter on it together with application, login or request number.
 */
package br.com.mivalin.gpd.qualidade;

import br.com.mivalin.gpd.aplicacao.AplicacaoEntity;
import br.com.mivalin.gpd.aplicacao.IAplicacaoManager;
import br.com.mivalin.gpd.type.StatusType;
import br.com.mivalin.gpd.type.TecnologiaType;
import br.com.mivalin.gpd.usuario.IUsuarioManager;
import br.com.mivalin.gpd.usuario.UsuarioEntity;
import br.com.jarch.crud.dao.CrudDao;
import br.com.jarch.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.ejb.Stateless;
import javax.inject.Inject;
import javax.persistence.Query;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Order;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

@Stateless
public class QualidadeManager extends CrudDao<QualidadeEntity> implements IQualidadeManager {

    @Inject
    private IAplicacaoManager aplicacaoManager;

    @Inject
    private IUsuarioManager usuarioManager;

    @Override
    public void bloquear(String cliente, String produto, TecnologiaType tecnologia, Long numeroSol, String login) {
        // The application is found by client, product and technology, and the user by login;
        // whatever these return is linked as given.
        AplicacaoEntity aplicacaoEntity = aplicacaoManager.pesquisar(cliente, produto, tecnologia);
        UsuarioEntity usuarioEntity = usuarioManager.pesquisaLogin(login);
        QualidadeEntity qualidade = new QualidadeEntity();
        // Unboxing then reboxing the value means a null numeroSol throws NullPointerException
        // here, before anything is persisted.
        qualidade.setNumeroSol(new Long(numeroSol));
        qualidade.setAplicacaoEntity(aplicacaoEntity);
        qualidade.setStatus(StatusType.BLOQUEADO);
        qualidade.setInicio(new Date());
        qualidade.setUsuarioEntity(usuarioEntity);
        getEntityManager().persist(qualidade);
    }

    /**
     * Closes the block as released and stamps the end time. No persist or merge is called, so the
     * change reaches the database only through the entity that find returned.
     */
    @Override
    public void liberar(Long id) {
        QualidadeEntity qualidade = find(id);
        qualidade.setStatus(StatusType.LIBERADO);
        qualidade.setFim(new Date());
    }

    /**
     * Closes the block as discarded. It follows the same steps as liberar, and only the final
     * status differs.
     */
    @Override
    public void descartar(Long id) {
        QualidadeEntity qualidade = find(id);
        qualidade.setStatus(StatusType.DESCARTADO);
        qualidade.setFim(new Date());
    }

    @Override
    public List<QualidadeEntity> listaBloqueado(String sistema, String projetoSvn) {
        // Selects only open blocks whose application matches both system and repository project;
        // the tab and spaces inside the string are ignored by JPQL.
        Query query = getEntityManager().createQuery("SELECT ad FROM QualidadeEntity ad " +
                "WHERE ad.aplicacaoEntity.sistema = :sistema AND " +
                "\t   ad.aplicacaoEntity.projetoSvn = :projetoSvn AND " +
                "      ad.fim IS NULL");
        query.setParameter("sistema", sistema);
        query.setParameter("projetoSvn", projetoSvn);
        return CollectionUtils.transform(QualidadeEntity.class, query.getResultList());
    }

    @Override
    public List<QualidadeEntity> listaSolServidor() {
        // Keeps a row only when no other row of the same application has a higher id, giving each
        // application's latest record, and then drops it if its request number is null. For
        // example, app 5 with ids 3 (sol 10) and 8 (sol 12) yields id 8. If id 9 with null sol
        // existed, app 5 would yield nothing. The JOIN FETCH clauses are inner joins, so rows
        // without a user are excluded too.
        Query query = getEntityManager().createQuery("SELECT q FROM QualidadeEntity q " +
                "JOIN FETCH q.aplicacaoEntity apl " +
                "JOIN FETCH q.usuarioEntity usu " +
                "WHERE q.numeroSol IS NOT NULL AND " +
                "      NOT EXISTS( SELECT 0 " +
                "                  FROM QualidadeEntity x " +
                "                  WHERE x.aplicacaoEntity.id = q.aplicacaoEntity.id AND " +
                "                        x.id > q.id) ORDER BY q.inicio DESC");
        List<QualidadeEntity> lista = CollectionUtils.transform(QualidadeEntity.class, query.getResultList());
        return lista;
    }

    @Override
    public List<String> listaSolBloqueado(String login) {
        // Sorting happens on the numeric column before conversion, so 9 precedes 10 in the
        // returned strings, even though a string sort would reverse them.
        Query query = getEntityManager().createQuery("SELECT q.numeroSol " +
                "FROM QualidadeEntity q " +
                "WHERE q.fim IS NULL AND " +
                "      q.usuarioEntity.login = :login " +
                "ORDER BY q.numeroSol");
        query.setParameter("login", login);
        List<Long> lista = CollectionUtils.transform(Long.class, query.getResultList());
        List<String> listaRetorno = new ArrayList<String>();
        for (Long numeroSol : lista) {
            listaRetorno.add(numeroSol.toString());
        }
        return listaRetorno;
    }

    /**
     * Returns the user's open blocks. Collecting them in a TreeSet orders them by the entity's
     * compareTo, and rows that compare as equal are collapsed into one.
     */
    @Override
    public Set<QualidadeEntity> listaBloqueado(String login) {
        CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
        CriteriaQuery<QualidadeEntity> criteria = builder.createQuery(QualidadeEntity.class);
        Root<QualidadeEntity> root = criteria.from(QualidadeEntity.class);
        criteria.select(root);
        Predicate whereFim = builder.isNull(root.<Date>get("fim"));
        Predicate whereLogin = builder.equal(root.join("usuarioEntity").<String>get("login"), login);
        criteria.where(whereFim, whereLogin);
        List<QualidadeEntity> lista = getEntityManager().createQuery(criteria).getResultList();
        Set<QualidadeEntity> listaRetorno = new TreeSet<QualidadeEntity>();
        listaRetorno.addAll(lista);
        return listaRetorno;
    }

    @Override
    public boolean bloqueado(Long aplicacaoId, Long numeroSol) {
        CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
        CriteriaQuery<QualidadeEntity> criteria = builder.createQuery(QualidadeEntity.class);
        Root<QualidadeEntity> root = criteria.from(QualidadeEntity.class);
        criteria.select(root);
        Predicate whereFim = builder.isNull(root.<Date>get("fim"));
        // The id is read through an inner join, so a block with no application never matches.
        Predicate whereAplicacao = builder.equal(root.join("aplicacaoEntity").<String>get("id"), aplicacaoId);
        Predicate whereSol = builder.equal(root.<String>get("numeroSol"), numeroSol);
        criteria.where(whereAplicacao, whereSol, whereFim);
        List<QualidadeEntity> lista = getEntityManager().createQuery(criteria).getResultList();
        // Any count above zero means blocked, so duplicate open rows for the same pair still give
        // true.
        return lista.size() > 0;
    }

    @Override
    public List<QualidadeEntity> pesquisaSolAplicacao(Long numeroSol, Long aplicacaoId) {
        CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
        CriteriaQuery<QualidadeEntity> criteria = builder.createQuery(QualidadeEntity.class);
        Root<QualidadeEntity> root = criteria.from(QualidadeEntity.class);
        criteria.select(root);
        Predicate whereNumeroSol = builder.equal(root.<String>get("numeroSol"), numeroSol);
        Predicate whereAplicacao = builder.equal(root.join("aplicacaoEntity").<String>get("id"), aplicacaoId);
        Order orderById = builder.asc(root.get("id"));
        criteria.where(whereNumeroSol, whereAplicacao);
        criteria.orderBy(orderById);
        return getEntityManager().createQuery(criteria).getResultList();
    }
}
