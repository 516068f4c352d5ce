// Stand-in for the jarch framework (not served by any registry): application-wide values by key.
package br.com.jarch.core.cdi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GlobalInformation {

    private static final GlobalInformation INSTANCE = new GlobalInformation();

    private static final Map<String, Object> VALORES = new ConcurrentHashMap<>();

    private GlobalInformation() {
    }

    public static GlobalInformation getInstance() {
        return INSTANCE;
    }

    public Object get(String chave) {
        return VALORES.get(chave);
    }
}
