/*
 * Static helpers that detect the host operating system from the os.name property and report the
 * local machine's host name and IP address. The three is-checks all rely on sistemaOperacional,
 * which tests for Windows, then Linux, and returns MAC for any other name, so isMac is also true
 * on unrecognized systems.
 */
package br.com.mivalin.gpd.util;

import br.com.jarch.util.type.OperationSystemType;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;

public final class AmbienteUtils {

  private AmbienteUtils() {

  }

  public static boolean isLinux() {
    return sistemaOperacional() == OperationSystemType.LINUX;
  }

  public static boolean isWindows() {
    return sistemaOperacional() == OperationSystemType.WINDOWS;
  }

  public static boolean isMac() {
    return sistemaOperacional() == OperationSystemType.MAC;
  }

  public static String nomeComputador() throws UnknownHostException {

    // getLocalHost throws UnknownHostException when the local name cannot be resolved, and callers
    // must handle it.
    InetAddress addr = InetAddress.getLocalHost();

    return addr.getHostName();

  }

  public static String ipComputador() throws UnknownHostException {

    InetAddress addr = InetAddress.getLocalHost();

    return addr.getHostAddress();

  }

  public static OperationSystemType sistemaOperacional() {

    String osName = System.getProperty("os.name");

    // Lowercasing with Locale.ENGLISH keeps the match independent of the default locale.
    if (osName.toLowerCase(Locale.ENGLISH).contains("windows")) {
      return OperationSystemType.WINDOWS;
    } else if (osName.toLowerCase(Locale.ENGLISH).contains("linux")) {
      return OperationSystemType.LINUX;
    }

    return OperationSystemType.MAC;

  }

}
