// Stand-in for the jarch framework (not served by any registry): pauses.
package br.com.jarch.util;

public final class SleepUtils {

    private SleepUtils() {
    }

    public static void pauseSeconds(int s) {
        try {
            Thread.sleep(s * 1000L);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }
}
