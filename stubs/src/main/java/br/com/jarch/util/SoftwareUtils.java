// Stand-in for the jarch framework (not served by any registry): running-process checks.
package br.com.jarch.util;

import java.util.Locale;

public final class SoftwareUtils {

    private SoftwareUtils() {
    }

    public static boolean runningLinux(String fragment) {
        String procura = fragment.toLowerCase(Locale.ENGLISH);
        return ProcessHandle.allProcesses().anyMatch(p -> p.info().commandLine()
                .map(c -> c.toLowerCase(Locale.ENGLISH).contains(procura)).orElse(false));
    }

    public static boolean runningWindows(String exeName) {
        String procura = exeName.toLowerCase(Locale.ENGLISH);
        return ProcessHandle.allProcesses().anyMatch(p -> p.info().command()
                .map(c -> c.toLowerCase(Locale.ENGLISH).endsWith(procura)).orElse(false));
    }
}
