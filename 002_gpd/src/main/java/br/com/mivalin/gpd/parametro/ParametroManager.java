/*
 * Reads configuration parameters by key, first from a map held by the bean instance, then from the
 * database. A key that is not found is inserted with the caller's default and read again, so the
 * first read of a new key creates it.
 */
package br.com.mivalin.gpd.parametro;

import br.com.jarch.crud.dao.CrudDao;

import java.util.HashMap;
import java.util.Map;

import javax.ejb.Stateless;
import javax.persistence.NoResultException;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

@Stateless
public class ParametroManager extends CrudDao<ParametroEntity> implements IParametroManager {

    // Cache of parameter contents by key
    private final Map<String, String> mapaDados = new HashMap<>();

    public String pesquisaChave(String chave, String padrao) {
        // A cache hit skips the database. Cached values are never refreshed in this class, so
        // later database changes stay unseen by this instance.
        String conteudo = mapaDados.get(chave);
        if (conteudo != null) {
            return conteudo;
        }
        try {
            CriteriaBuilder builder = this.getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
            CriteriaQuery<ParametroEntity> criteria = builder.createQuery(ParametroEntity.class);
            Root<ParametroEntity> root = criteria.from(ParametroEntity.class);
            criteria.select(root);
            Predicate whereChave = builder.equal(root.get("chave"), chave);
            criteria.where(whereChave);
            // getSingleResult throws when no row has this key, which sends control to the catch.
            ParametroEntity parametro = this.getEntityManager().createQuery(criteria).getSingleResult();
            if (parametro == null) {
                throw new NoResultException();
            }
            mapaDados.put(chave, parametro.getConteudo());
            return parametro.getConteudo();
        } catch (NoResultException ex) {
            // Missing parameter: store it with the default content and look it up again
            ParametroEntity parametro = new ParametroEntity();
            parametro.setChave(chave);
            parametro.setConteudo(padrao);
            this.getEntityManager().persist(parametro);
            // The second call finds the row persisted above and caches it. For example,
            // pesquisaChave("x", "10") on a missing key stores and returns "10".
            return pesquisaChave(chave, padrao);
        }
    }

    /**
     * Delegates with an empty default, so a missing key is created with empty content.
     */
    public String pesquisaChave(String chave) {
        return pesquisaChave(chave, "");
    }
}
