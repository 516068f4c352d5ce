/*
 * Checks whether a development IDE, or on Windows also the TortoiseSVN process, is running, so
 * callers can refuse to work on files while such a program is open. existeAlgumaEmExecucao chooses
 * the Windows or the non-Windows check through AmbienteUtils. Each check throws an Exception with
 * a user-facing message on its first match, and the entry point turns any exception into true.
 * Setting the environment variable GPD_CRITICA_PROG_IDE_ABERTO to N disables the check.
 */
package br.com.mivalin.gpd.fx.util;

import br.com.jarch.util.SoftwareUtils;

public class AnalisaIdeDesenvolvimento {

    private static final String CRITICA_TORTOISESVN_ABERTO =
        "Para garantir a integridade do(s) arquivo(s) se faz necessário que o TORTOISESVN esteja FECHADO";

    private static final String CRITICA_ECLIPSE_ABERTO =
        "Para garantir a integridade do(s) arquivo(s) se faz necessário que o ECLIPSE esteja FECHADO";

    private static final String CRITICA_NETBEANS_ABERTO =
        "Para garantir a integridade do(s) arquivo(s) se faz necessário que o NETBEANS esteja FECHADO";

    private static final String CRITICA_INTELLIJ_IDEA_ABERTO =
        "Para garantir a integridade do(s) arquivo(s) se faz necessário que o INTELLIJ IDEA esteja FECHADO";

    private static final String VARIAVEL_AMBIENTE_GPD_CRITICA_PROG_IDE_ABERTO =
        "GPD_CRITICA_PROG_IDE_ABERTO";

    /**
     * Any exception, including one raised inside SoftwareUtils rather than a deliberate match, is
     * reported as true. The message carried by the exception is dropped here.
     */
    public static boolean existeAlgumaEmExecucao() throws Exception {
        if (descartaCritica()) {
            return false;
        }

        try {
            if (AmbienteUtils.isWindows()) {
                verificaIdeWindows();
            } else {
                verificaIdeLinux();
            }
            return false;
        } catch (Exception ex) {
            return true;
        }
    }

    /**
     * Every non-Windows host takes this path, Mac included, and TortoiseSVN is not looked for
     * here.
     */
    private static void verificaIdeLinux() throws Exception {
        if (SoftwareUtils.runningLinux("intellij")) {
            throw new Exception(CRITICA_INTELLIJ_IDEA_ABERTO);
        } else if (SoftwareUtils.runningLinux("eclipse")) {
            throw new Exception(CRITICA_ECLIPSE_ABERTO);
        } else if (SoftwareUtils.runningLinux("netbeans")) {
            throw new Exception(CRITICA_NETBEANS_ABERTO);
        }
    }

    /**
     * Tests run in a fixed order and stop at the first match, so only one message results even
     * when several programs are open.
     */
    private static void verificaIdeWindows() throws Exception {
        if (SoftwareUtils.runningWindows("intellij.exe")) {
            throw new Exception(CRITICA_INTELLIJ_IDEA_ABERTO);
        } else if (SoftwareUtils.runningWindows("eclipse.exe")) {
            throw new Exception(CRITICA_ECLIPSE_ABERTO);
        } else if (SoftwareUtils.runningWindows("netbeans.exe")) {
            throw new Exception(CRITICA_NETBEANS_ABERTO);
        } else if (SoftwareUtils.runningWindows("tortoiseproc.exe")) {
            throw new Exception(CRITICA_TORTOISESVN_ABERTO);
        }
    }

    /**
     * Only the exact value N disables the check. An unset variable, a lowercase n or any other
     * value keeps it active.
     */
    private static boolean descartaCritica() {
        String critica = System.getenv(VARIAVEL_AMBIENTE_GPD_CRITICA_PROG_IDE_ABERTO);

        return ((critica != null) && (critica.equals("N")));
    }
}
