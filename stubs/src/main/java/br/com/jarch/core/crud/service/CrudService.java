// Stand-in for the jarch framework (not served by any registry): base of an entity's service.
package br.com.jarch.core.crud.service;

import br.com.jarch.core.crud.entity.CrudEntity;
import br.com.jarch.core.crud.repository.CrudRepository;

import jakarta.enterprise.inject.spi.CDI;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class CrudService<E extends CrudEntity, R extends CrudRepository<E>> {

    /**
     * The CDI bean of the repository type R that the subclass names, found past proxy subclasses.
     */
    @SuppressWarnings("unchecked")
    protected R getRepository() {
        for (Class<?> classe = getClass(); classe != CrudService.class; classe = classe.getSuperclass()) {
            Type tipo = classe.getGenericSuperclass();
            if (tipo instanceof ParameterizedType parametrizado && parametrizado.getRawType() == CrudService.class) {
                return CDI.current().select((Class<R>) parametrizado.getActualTypeArguments()[1]).get();
            }
        }
        throw new IllegalStateException(getClass() + " does not name its repository type");
    }
}
