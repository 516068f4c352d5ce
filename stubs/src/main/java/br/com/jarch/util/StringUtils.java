// Stand-in for the jarch framework (not served by any registry): string checks.
package br.com.jarch.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isBlank();
    }

    public static boolean isNotEmpty(String s) {
        return !isNullOrEmpty(s);
    }

    public static String nullAsBlank(String s) {
        return s == null ? "" : s;
    }
}
