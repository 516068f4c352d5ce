/*
 * Holds the application's version label as one shared constant.
 */
package br.com.mivalin.gpd.util;

public class Constant {

  public static final String VERSAO = "Versão 23.9.0-SNAPSHOT";

}
