// Stand-in for the jarch framework (not served by any registry): message bundle lookup.
package br.com.jarch.core.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class BundleUtils {

    private BundleUtils() {
    }

    /**
     * The text of key in the "messages" bundle for the default locale, or the key itself when the
     * bundle or the key is missing.
     */
    public static String messageBundle(String key) {
        try {
            return ResourceBundle.getBundle("messages").getString(key);
        } catch (MissingResourceException ex) {
            return key;
        }
    }
}
