// Stand-in for the jarch framework (not served by any registry): JPA helpers.
package br.com.jarch.core.util;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

public final class JpaUtils {

    private JpaUtils() {
    }

    /**
     * Loads every lazy collection or map of the entity by calling size() on it; call it while the
     * persistence context is open.
     */
    public static void initializeCollectionLazy(Object entity) {
        for (Class<?> classe = entity.getClass(); classe != null && classe != Object.class; classe = classe.getSuperclass()) {
            for (Field field : classe.getDeclaredFields()) {
                if (!Collection.class.isAssignableFrom(field.getType()) && !Map.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                field.setAccessible(true);
                Object valor;
                try {
                    valor = field.get(entity);
                } catch (IllegalAccessException ex) {
                    throw new IllegalStateException(ex);
                }
                if (valor instanceof Collection<?> colecao) {
                    colecao.size();
                } else if (valor instanceof Map<?, ?> mapa) {
                    mapa.size();
                }
            }
        }
    }
}
