/*
 * Supplies JavaFX styling. The instance getters resolve stylesheet files under /recurso/css/ on
 * the classpath to URL strings, and the static methods return inline -fx style strings for
 * buttons.
 */
package br.com.mivalin.gpd.util;

public class Estilo {

    private static final String LOCALCSS = "/recurso/css/";

    // telas
    public String getAplicacao() {
        // The leading slash makes the path absolute from the classpath root. A missing file makes
        // getResource return null, so toString throws.
        return this.getClass().getResource(LOCALCSS + "aplicacao.css").toString();
    }

    public String getLogin() {
        return this.getClass().getResource(LOCALCSS + "login.css").toString();
    }

    public String getJogos() {
        return this.getClass().getResource(LOCALCSS + "jogos.css").toString();
    }

    // utils 
    public static String botaoErro() {
        // Inline style meant for setStyle: white 12pt text, rounded corners, and a vertical
        // red-to-white gradient background.
        return "-fx-text-fill: white;-fx-font: 12pt \"Amble\";-fx-background-radius: 10;-fx-border-radius: 10;-fx-background-color: linear (0%,0%) to (0%,100%) stops (0%, red) (100%, white);";
    }

    public static String botaoOk() {
        return "-fx-text-fill: white;-fx-font: 12pt \"Amble\";-fx-background-radius: 10;-fx-border-radius: 10;-fx-background-color: linear (0%,0%) to (0%,100%) stops (0%, blue) (100%, white);";
    }

    /**
     * Returns the same string as botaoOk.
     */
    public static String botaoLogin() {
        return "-fx-text-fill: white;-fx-font: 12pt \"Amble\";-fx-background-radius: 10;-fx-border-radius: 10;-fx-background-color: linear (0%,0%) to (0%,100%) stops (0%, blue) (100%, white);";
    }

}
