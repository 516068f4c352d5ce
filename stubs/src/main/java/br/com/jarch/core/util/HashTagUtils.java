// Stand-in for the jarch framework (not served by any registry): hashtag replacement in templates.
package br.com.jarch.core.util;

import java.util.Comparator;
import java.util.Map;

public final class HashTagUtils {

    private HashTagUtils() {
    }

    /**
     * Replaces each #name in template by the value of name in values; longer names go first, so
     * #internoX is not taken for #interno. Unknown hashtags and a null template stay as they are.
     */
    public static String replaceHashTag(String template, Map<String, String> values) {
        if (template == null) {
            return null;
        }
        String resultado = template;
        for (String nome : values.keySet().stream().sorted(Comparator.comparingInt(String::length).reversed()).toList()) {
            resultado = resultado.replace("#" + nome, values.get(nome));
        }
        return resultado;
    }
}
