// Stand-in for the jarch framework (not served by any registry): number formats.
package br.com.jarch.util;

public final class NumberUtils {

    private NumberUtils() {
    }

    public static String formatZeroLeft(long value, int width) {
        return String.format("%0" + width + "d", value);
    }

    public static String onlyNumber(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }
}
