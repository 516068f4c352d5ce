/*
 * Resolves the INTERNO and ROBOPUBLICADOR settings. Each one prefers a non-empty JVM system
 * property and otherwise falls back to the environment variable of the same name, or null.
 */
package br.com.mivalin.gpd.util;

public class VariavelAmbiente {

	private VariavelAmbiente() {

	}

	public static String getInterno() {
		return System.getProperty("INTERNO") != null && !System.getProperty("INTERNO").isEmpty() ? System.getProperty("INTERNO") : System.getenv("INTERNO");
	}

	public static String getRoboPublicador() {
		return System.getProperty("ROBOPUBLICADOR") != null && !System.getProperty("ROBOPUBLICADOR").isEmpty() ? System.getProperty("ROBOPUBLICADOR") : System.getenv("ROBOPUBLICADOR");
	}

}
