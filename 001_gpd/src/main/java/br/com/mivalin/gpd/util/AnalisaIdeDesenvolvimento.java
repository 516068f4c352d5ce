/*
 * Reports whether a development tool is running, so callers can hold back file work while one is
 * open. existeAlgumaEmExecucao first checks an environment switch, then runs the platform-specific
 * check. That check throws an Exception carrying a message for the first tool it finds. Any
 * exception, including one raised by the process lookup itself, becomes a true result, and its
 * message is discarded.
 */
package br.com.mivalin.gpd.util;

import br.com.jarch.util.SoftwareUtils;

public class AnalisaIdeDesenvolvimento {

  private static final String CRITICA_TORTOISESVN_ABERTO = "Para garantir a integridade do(s) arquivo(s) se faz necessário que o TORTOISESVN esteja FECHADO";
  private static final String CRITICA_ECLIPSE_ABERTO = "Para garantir a integridade do(s) arquivo(s) se faz necessário que o ECLIPSE esteja FECHADO";
  private static final String CRITICA_NETBEANS_ABERTO = "Para garantir a integridade do(s) arquivo(s) se faz necessário que o NETBEANS esteja FECHADO";
  private static final String CRITICA_INTELLIJ_IDEA_ABERTO = "Para garantir a integridade do(s) arquivo(s) se faz necessário que o INTELLIJ IDEA esteja FECHADO";
  private static final String VARIAVEL_AMBIENTE_GPD_CRITICA_PROG_IDE_ABERTO = "GPD_CRITICA_PROG_IDE_ABERTO";

  public static boolean existeAlgumaEmExecucao() throws Exception {

    // Checking the switch first means no process lookup runs when the check is turned off.
    if (descartaCritica()) {
      return false;
    }

    try {
      if (AmbienteUtils.isWindows()) {
        verificaIdeWindows();
      } else {
        // Every non-Windows system, Mac included, goes through the Linux process lookup.
        verificaIdeLinux();
      }
    } catch (Exception ex) {
      return true;
    }

    return false;

  }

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
   * Checks in a fixed order and stops at the first match, and only this Windows path looks for the
   * TortoiseSVN process.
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

  // A variável de ambiente com valor "N" desliga a verificação
  private static boolean descartaCritica() {

    String critica = System.getenv(VARIAVEL_AMBIENTE_GPD_CRITICA_PROG_IDE_ABERTO);

    // The comparison is case-sensitive: only an exact uppercase N disables the check, while unset
    // or any other value keeps it on.
    return critica != null && critica.equals("N");

  }

}
