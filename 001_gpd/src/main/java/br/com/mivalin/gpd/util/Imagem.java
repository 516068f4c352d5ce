/*
 * Resolves image files under /recurso/imagem/ on the classpath to URL strings, one getter per
 * image.
 */
package br.com.mivalin.gpd.util;

public class Imagem {

    private final String LOCALIMAGEM = "/recurso/imagem/";

    public String getAberturaJWS() {
        // Absolute classpath path. If the file is missing, getResource returns null and toString
        // throws a NullPointerException.
        return this.getClass().getResource(LOCALIMAGEM + "abertura_jws.png").toString();
    }

    public String getIcone() {
        return this.getClass().getResource(LOCALIMAGEM + "icone.png").toString();
    }

    public String getLogin() {
        return this.getClass().getResource(LOCALIMAGEM + "login.png").toString();
    }

    public String getSairMinimizar() {
        return this.getClass().getResource(LOCALIMAGEM + "sair_minimizar.png").toString();
    }

    public String getSplash() {
        return this.getClass().getResource(LOCALIMAGEM + "splash.png").toString();
    }

    public String getImgJogoFundo() {
        return this.getClass().getResource(LOCALIMAGEM + "jogo_fundo.png").toString();
    }

}
