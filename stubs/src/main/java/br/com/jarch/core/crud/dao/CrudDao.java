// Stand-in for the jarch framework (not served by any registry): JPA data access of one entity (Criteria API).
package br.com.jarch.core.crud.dao;

import br.com.jarch.core.annotation.JArchOrderBy;
import br.com.jarch.core.annotation.JArchOrderByField;
import br.com.jarch.core.crud.entity.CrudEntity;
import br.com.jarch.core.crud.repository.CrudRepository;
import br.com.jarch.core.jpa.api.ClientJpql;

import jakarta.persistence.EntityManager;
import jakarta.persistence.NonUniqueResultException;
import jakarta.persistence.PersistenceContext;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Path;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.metamodel.SingularAttribute;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

/**
 * The entity class is the type argument that the subclass gives, found past proxy subclasses.
 */
public abstract class CrudDao<E extends CrudEntity> implements CrudRepository<E> {

    @PersistenceContext
    private EntityManager entityManager;

    public CrudDao() {
    }

    @Override
    public EntityManager getEntityManager() {
        return entityManager;
    }

    @SuppressWarnings("unchecked")
    protected Class<E> getClassEntity() {
        for (Class<?> classe = getClass(); classe != CrudDao.class; classe = classe.getSuperclass()) {
            Type tipo = classe.getGenericSuperclass();
            if (tipo instanceof ParameterizedType parametrizado
                    && parametrizado.getActualTypeArguments()[0] instanceof Class<?> entidade
                    && CrudEntity.class.isAssignableFrom(entidade)) {
                return (Class<E>) entidade;
            }
        }
        throw new IllegalStateException(getClass() + " does not name its entity type");
    }

    @Override
    public E find(Object id) {
        return getEntityManager().find(getClassEntity(), id);
    }

    @Override
    public E searchOneBy(String field, Object value) {
        List<E> lista = searchAllBy(field, value);
        if (lista.size() > 1) {
            throw new NonUniqueResultException(lista.size() + " rows of " + getClassEntity().getSimpleName() + " with " + field + " = " + value);
        }
        return lista.isEmpty() ? null : lista.get(0);
    }

    /** Every entity, ordered by the attributes of the entity's JArchOrderBy when it has one. */
    @Override
    public List<E> searchAll() {
        CriteriaBuilder cb = getEntityManager().getCriteriaBuilder();
        CriteriaQuery<E> cq = cb.createQuery(getClassEntity());
        Root<E> root = cq.from(getClassEntity());
        JArchOrderBy orderBy = getClassEntity().getAnnotation(JArchOrderBy.class);
        if (orderBy != null) {
            cq.orderBy(Arrays.stream(orderBy.fields()).map(JArchOrderByField::value).map(campo -> cb.asc(root.get(campo))).toList());
        }
        return getEntityManager().createQuery(cq.select(root)).getResultList();
    }

    /** Entities whose attribute at the dotted path equals value (null: is null). */
    @Override
    public List<E> searchAllBy(String field, Object value) {
        return searchAllBy(root -> {
            Path<?> path = root;
            for (String parte : field.split("\\.")) {
                path = path.get(parte);
            }
            return path;
        }, value);
    }

    @Override
    public <T> List<E> searchAllBy(SingularAttribute<? super E, T> attribute, T value) {
        return searchAllBy(root -> root.get(attribute), value);
    }

    public ClientJpql<E> getClientJpql() {
        return new ClientJpql<>(getClassEntity(), getEntityManager());
    }

    private List<E> searchAllBy(Function<Root<E>, Path<?>> caminho, Object value) {
        CriteriaBuilder cb = getEntityManager().getCriteriaBuilder();
        CriteriaQuery<E> cq = cb.createQuery(getClassEntity());
        Root<E> root = cq.from(getClassEntity());
        Path<?> path = caminho.apply(root);
        cq.select(root).where(value == null ? cb.isNull(path) : cb.equal(path, value));
        return getEntityManager().createQuery(cq).getResultList();
    }
}
