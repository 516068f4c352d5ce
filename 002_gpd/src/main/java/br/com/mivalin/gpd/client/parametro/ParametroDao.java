/*
 * Reads configuration values by key from the ParametroEntity table and keeps each value in a
 * per-instance map. When a key has no row, a row is created with the supplied default.
 * pesquisaChave checks the map first, then runs a criteria query on the chave attribute. The
 * one-argument form delegates with an empty-string default.
 */
package br.com.mivalin.gpd.client.parametro;

import br.com.jarch.core.annotation.JArchDao;
import br.com.jarch.core.crud.dao.CrudDao;

import jakarta.persistence.NoResultException;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;
import jakarta.transaction.Transactional;

import java.util.HashMap;
import java.util.Map;

@JArchDao
public class ParametroDao extends CrudDao<ParametroEntity> implements ParametroRepository {

    /**
     * Maps each key to its content for this DAO instance. An entry is added after every successful
     * lookup or insert, and nothing here removes entries, so once a key is cached the table is not
     * read again for it.
     */
    private final Map<String, String> mapaDados;

    public ParametroDao() {
        super();
        this.mapaDados = new HashMap<>();
    }

    /**
     * Example: a first call with key x and default 10, when no row exists, persists chave x with
     * conteudo 10 and returns 10. A second call returns 10 from the map without querying, even if
     * it passes a different default.
     */
    @Transactional
    public String pesquisaChave(final String chave, final String padrao) {

        String conteudo = mapaDados.get(chave);
        if (conteudo != null) {
            return conteudo;
        }

        ParametroEntity parametro;

        try {

            CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
            CriteriaQuery<ParametroEntity> criteria = builder.createQuery(ParametroEntity.class);
            Root<ParametroEntity> root = criteria.from(ParametroEntity.class);
            criteria.select(root);

            Predicate whereChave = builder.equal(root.get("chave"), chave);

            criteria.where(whereChave);

            // getSingleResult throws when no row matches, so the null check below is only a guard.
            // A duplicate key is not caught here and propagates to the caller.
            parametro = getEntityManager().createQuery(criteria).getSingleResult();
            if (parametro == null) {
                throw new NoResultException();
            }
            mapaDados.put(chave, parametro.getConteudo());
            return parametro.getConteudo();
        } catch (NoResultException ex) {
            // Parâmetro inexistente: grava com o valor padrão
            parametro = new ParametroEntity();
            parametro.setChave(chave);
            parametro.setConteudo(padrao);
            // The new row is written within the method's transaction, so the table only has it
            // once that transaction commits.
            getEntityManager().persist(parametro);
            // The value just persisted is cached and returned.
            mapaDados.put(chave, padrao);
            return padrao;
        }
    }

    public String pesquisaChave(String chave) {
        return pesquisaChave(chave, "");
    }
}
