// Stand-in for the jarch framework (not served by any registry): fluent Criteria query of one entity.
package br.com.jarch.core.jpa.api;

import jakarta.enterprise.inject.spi.CDI;
import jakarta.persistence.EntityManager;
import jakarta.persistence.NoResultException;
import jakarta.persistence.NonUniqueResultException;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.JoinType;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.metamodel.Attribute;
import jakarta.persistence.metamodel.SingularAttribute;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;

/**
 * Fetch joins, then equality conditions ANDed, then collect(). Without an EntityManager of its
 * own, collect() uses the CDI one.
 */
public class ClientJpql<E> {

    private final Class<E> entityClass;

    private final EntityManager entityManager;

    private final List<Consumer<Root<E>>> joins = new ArrayList<>();

    private final List<BiFunction<CriteriaBuilder, Root<E>, Predicate>> condicoes = new ArrayList<>();

    public ClientJpql(Class<E> entityClass) {
        this(entityClass, null);
    }

    public ClientJpql(Class<E> entityClass, EntityManager entityManager) {
        this.entityClass = entityClass;
        this.entityManager = entityManager;
    }

    public ClientJpql<E> fetchJoin(Attribute<? super E, ?> attribute) {
        joins.add(root -> root.fetch(attribute.getName(), JoinType.INNER));
        return this;
    }

    public ClientJpql<E> fetchLeftJoin(Attribute<? super E, ?> attribute) {
        joins.add(root -> root.fetch(attribute.getName(), JoinType.LEFT));
        return this;
    }

    public Where where() {
        return new Where();
    }

    public class Where {

        /** attribute = value, or attribute is null when value is null. */
        public <T> Where equalsTo(SingularAttribute<? super E, T> attribute, T value) {
            condicoes.add((cb, root) -> value == null ? cb.isNull(root.get(attribute)) : cb.equal(root.get(attribute), value));
            return this;
        }

        public Collector collect() {
            return new Collector();
        }
    }

    public class Collector {

        /** The matching entities, each once even when a fetched collection repeats its row. */
        public List<E> list() {
            EntityManager em = entityManager != null ? entityManager : CDI.current().select(EntityManager.class).get();
            CriteriaBuilder cb = em.getCriteriaBuilder();
            CriteriaQuery<E> cq = cb.createQuery(entityClass);
            Root<E> root = cq.from(entityClass);
            joins.forEach(join -> join.accept(root));
            cq.select(root).where(condicoes.stream().map(condicao -> condicao.apply(cb, root)).toArray(Predicate[]::new));
            Set<E> vistos = Collections.newSetFromMap(new IdentityHashMap<>());
            return em.createQuery(cq).getResultList().stream().filter(vistos::add).toList();
        }

        /** The only matching entity; throws when there is none or more than one. */
        public E single() {
            List<E> lista = list();
            if (lista.isEmpty()) {
                throw new NoResultException("No " + entityClass.getSimpleName() + " found");
            }
            if (lista.size() > 1) {
                throw new NonUniqueResultException(lista.size() + " rows of " + entityClass.getSimpleName() + " found");
            }
            return lista.get(0);
        }
    }
}
