/*
 * Looks up stylesheets under /recurso/css/ on the classpath and returns their URL strings, and
 * also offers inline JavaFX style strings for buttons. The getters call toString on the result of
 * getResource, so a missing file raises a NullPointerException instead of returning null.
 */
package br.com.mivalin.gpd.fx.util;

public class Estilo {

    private static final String LOCALCSS = "/recurso/css/";

    public String getAplicacao() {
        return getClass().getResource(LOCALCSS + "aplicacao.css").toString();
    }

    public String getLogin() {
        return getClass().getResource(LOCALCSS + "login.css").toString();
    }

    public String getJogos() {
        return getClass().getResource(LOCALCSS + "jogos.css").toString();
    }

    /**
     * Rounded white-text button whose background runs as a vertical gradient from red at the top
     * to white at the bottom.
     */
    public static String botaoErro() {
        return "-fx-text-fill: white;" +
                "-fx-font: 12pt \"Amble\";" +
                "-fx-background-radius: 10;" +
                "-fx-border-radius: 10;" +
                "-fx-background-color: linear (0%,0%) to (0%,100%) stops " +
                "(0%, red) " +
                "(100%, white);";
    }

    /**
     * The same button shape with a blue-to-white gradient; botaoLogin currently returns identical
     * text.
     */
    public static String botaoOk() {
        return "-fx-text-fill: white;" +
                "-fx-font: 12pt \"Amble\";" +
                "-fx-background-radius: 10;" +
                "-fx-border-radius: 10;" +
                "-fx-background-color: linear (0%,0%) to (0%,100%) stops " +
                "(0%, blue) " +
                "(100%, white);";
    }

    public static String botaoLogin() {
        return "-fx-text-fill: white;" +
                "-fx-font: 12pt \"Amble\";" +
                "-fx-background-radius: 10;" +
                "-fx-border-radius: 10;" +
                "-fx-background-color: linear (0%,0%) to (0%,100%) stops " +
                "(0%, blue) " +
                "(100%, white);";
    }


}
