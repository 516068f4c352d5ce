// Stand-in for the jarch framework (not served by any registry): JSON through Gson.
package br.com.jarch.util;

import com.google.gson.Gson;

public final class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    public static <T> T toObject(Class<T> type, String json) {
        return GSON.fromJson(json, type);
    }
}
