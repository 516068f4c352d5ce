/*
 * Static helpers that classify the host operating system from the os.name system property and
 * report the local machine's host name and address. The isLinux, isWindows and isMac checks all
 * delegate to sistemaOperacional, so each call reads the property again.
 */
package br.com.mivalin.gpd.fx.util;

import br.com.jarch.util.type.OperationSystemType;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;

public final class AmbienteUtils {

    private AmbienteUtils() {}

    public static boolean isLinux() {
        return sistemaOperacional() == OperationSystemType.LINUX;
    }

    public static boolean isWindows() {
        return sistemaOperacional() == OperationSystemType.WINDOWS;
    }

    public static boolean isMac() {
        return sistemaOperacional() == OperationSystemType.MAC;
    }

    /**
     * Both this method and ipComputador resolve the local host through InetAddress.getLocalHost,
     * which throws UnknownHostException when the name cannot be resolved.
     */
    public static String nomeComputador() throws UnknownHostException {
        InetAddress addr = InetAddress.getLocalHost();
        return addr.getHostName();
    }

    public static String ipComputador() throws UnknownHostException {
        InetAddress addr = InetAddress.getLocalHost();
        return addr.getHostAddress();
    }

    /**
     * Lowercases with an English locale so that matching does not depend on the default locale.
     * Windows is tested first, then Linux, and every other name falls through to MAC.
     */
    public static OperationSystemType sistemaOperacional() {
        String osName = System.getProperty("os.name");

        if (osName.toLowerCase(Locale.ENGLISH).contains("windows")) {
            return OperationSystemType.WINDOWS;
        } else if (osName.toLowerCase(Locale.ENGLISH).contains("linux")) {
            return OperationSystemType.LINUX;
        } else {
            return OperationSystemType.MAC;
        }
    }
}
