// Stand-in for the jarch framework (not served by any registry): operating system checks.
package br.com.jarch.util;

import java.util.Locale;

public final class OperationSystemUtils {

    private OperationSystemUtils() {
    }

    public static boolean isLinux() {
        return nome().contains("linux");
    }

    public static boolean isMac() {
        return nome().contains("mac");
    }

    private static String nome() {
        return System.getProperty("os.name").toLowerCase(Locale.ENGLISH);
    }
}
