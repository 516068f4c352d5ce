// Stand-in for the jarch framework (not served by any registry): data access of one entity.
package br.com.jarch.core.crud.repository;

import br.com.jarch.core.crud.entity.CrudEntity;

import jakarta.persistence.EntityManager;
import jakarta.persistence.metamodel.SingularAttribute;

import java.util.List;

public interface CrudRepository<E extends CrudEntity> {

    EntityManager getEntityManager();

    /** The entity with this id, or null. */
    E find(Object id);

    /** The only entity whose attribute (a dotted path) has this value, or null when none has. */
    E searchOneBy(String field, Object value);

    List<E> searchAll();

    List<E> searchAllBy(String field, Object value);

    <T> List<E> searchAllBy(SingularAttribute<? super E, T> attribute, T value);
}
