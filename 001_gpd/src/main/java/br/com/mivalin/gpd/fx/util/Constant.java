/*
 * Holds the application version string as a compile-time constant that dependent classes inline.
 */
package br.com.mivalin.gpd.fx.util;

public class Constant {

    public static final String VERSAO = "24.3.21";

}
