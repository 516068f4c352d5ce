// Stand-in for the jarch framework (not served by any registry): base class of the entities.
package br.com.jarch.core.crud.entity;

import jakarta.persistence.MappedSuperclass;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.Objects;

/**
 * Holds no persistent field: each entity maps its own id. Entities are Comparable through this
 * class, so sorted sets and streams use an entity's own compareTo(X) where it declares one.
 */
@MappedSuperclass
public abstract class CrudEntity implements Serializable, Comparable<CrudEntity> {

    public abstract Long getId();

    public abstract void setId(Long id);

    /**
     * Calls the concrete class's one-argument compareTo(X) when it declares one (also above a
     * proxy subclass) and o is an X; else orders by id, nulls last, then by class name.
     */
    @Override
    public int compareTo(CrudEntity o) {
        for (Class<?> classe = getClass(); classe != CrudEntity.class; classe = classe.getSuperclass()) {
            for (Method method : classe.getDeclaredMethods()) {
                Class<?>[] tipos = method.getParameterTypes();
                if (method.getName().equals("compareTo") && tipos.length == 1 && !method.isBridge()
                        && tipos[0] != Object.class && tipos[0] != CrudEntity.class && tipos[0].isInstance(o)) {
                    try {
                        method.setAccessible(true);
                        return (Integer) method.invoke(this, o);
                    } catch (InvocationTargetException ex) {
                        throw ex.getCause() instanceof RuntimeException runtime ? runtime : new IllegalStateException(ex.getCause());
                    } catch (IllegalAccessException ex) {
                        throw new IllegalStateException(ex);
                    }
                }
            }
        }
        return Comparator.comparing(CrudEntity::getId, Comparator.nullsLast(Comparator.<Long>naturalOrder()))
                .thenComparing(entity -> entity.getClass().getName())
                .compare(this, o);
    }

    /**
     * Entities of the same class (or its proxy) with the same id are equal, also when loaded by
     * different persistence contexts; without an id, only the same instance is.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof CrudEntity outro && getId() != null && Objects.equals(getId(), outro.getId())
                && (getClass().isInstance(o) || o.getClass().isInstance(this));
    }

    @Override
    public int hashCode() {
        return getId() == null ? System.identityHashCode(this) : getId().hashCode();
    }
}
