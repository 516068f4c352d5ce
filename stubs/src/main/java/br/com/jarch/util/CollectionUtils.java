// Stand-in for the jarch framework (not served by any registry): typed copies of raw collections.
package br.com.jarch.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static <T> List<T> transform(Class<T> type, Collection<?> raw) {
        List<T> lista = new ArrayList<>();
        for (Object o : raw) {
            lista.add(type.cast(o));
        }
        return lista;
    }
}
