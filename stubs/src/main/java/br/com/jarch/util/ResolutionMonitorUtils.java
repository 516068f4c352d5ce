// Stand-in for the jarch framework (not served by any registry): primary screen size.
package br.com.jarch.util;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

public final class ResolutionMonitorUtils {

    private ResolutionMonitorUtils() {
    }

    public static float heigth(float minimum) {
        return Math.max(minimum, tela().height);
    }

    public static float width(float minimum) {
        return Math.max(minimum, tela().width);
    }

    private static Dimension tela() {
        return GraphicsEnvironment.isHeadless() ? new Dimension() : Toolkit.getDefaultToolkit().getScreenSize();
    }
}
