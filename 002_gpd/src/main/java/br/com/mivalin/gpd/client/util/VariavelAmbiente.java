/*
 * Resolves folder locations from the runtime. INTERNO comes from a system property, else from the
 * environment, else from the temp directory. The robot publisher folder is always the temp
 * directory.
 */
package br.com.mivalin.gpd.client.util;

public class VariavelAmbiente {

    private VariavelAmbiente() {
    }

    public static String getInterno() {
        String result = null;
        if(System.getProperty("INTERNO") != null && !System.getProperty("INTERNO").isEmpty()) {
            result = System.getProperty("INTERNO");
        } else {
            /**
             * fallback
             */
            result = System.getenv("INTERNO");
        }
        // An empty or blank value from the environment also falls back to java.io.tmpdir.
        if (result == null || result.isBlank()) {
            result = System.getProperty("java.io.tmpdir");
        }
        return result;
    }

    public static String getRoboPublicador() {
        return System.getProperty("java.io.tmpdir");
    }
}
