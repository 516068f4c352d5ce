// Stand-in for the jarch framework (not served by any registry): in-memory log plus console logging.
package br.com.jarch.util;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class LogUtils {

    private static final Logger LOGGER = Logger.getLogger(LogUtils.class.getName());
    private static final List<String> MENSAGENS = new ArrayList<>();
    private static volatile boolean processing;

    private LogUtils() {
    }

    public static void generate(String msg) {
        LOGGER.info(msg);
        adiciona(msg);
    }

    public static void generate(Throwable ex) {
        LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        adiciona(ex.getMessage() == null ? ex.toString() : ex.getMessage());
    }

    public static void log(String msg) {
        generate(msg);
    }

    public static void warning(String msg) {
        LOGGER.warning(msg);
        adiciona(msg);
    }

    public static void start() {
        LOGGER.info("---------- " + java.time.LocalDateTime.now() + " ----------");
    }

    public static void startProcess() {
        processing = true;
    }

    public static void endProcess() {
        processing = false;
    }

    public static boolean isProcessing() {
        return processing;
    }

    public static void clearLogMessage() {
        synchronized (MENSAGENS) {
            MENSAGENS.clear();
        }
    }

    public static String getLastLogMessage() {
        synchronized (MENSAGENS) {
            return MENSAGENS.isEmpty() ? "" : MENSAGENS.get(MENSAGENS.size() - 1);
        }
    }

    public static StringBuilder getLogMessages() {
        synchronized (MENSAGENS) {
            return new StringBuilder(String.join("\n", MENSAGENS));
        }
    }

    private static void adiciona(String msg) {
        synchronized (MENSAGENS) {
            MENSAGENS.add(String.valueOf(msg));
        }
    }
}
