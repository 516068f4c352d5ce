/*
 * Resolves image files under /recurso/imagem/ on the classpath to URL strings, one getter per
 * file; a missing image raises a NullPointerException from toString.
 */
package br.com.mivalin.gpd.fx.util;

public class Imagem {
    private final String LOCALIMAGEM = "/recurso/imagem/";
    public String getAberturaJWS() {
        return getClass().getResource(LOCALIMAGEM + "abertura_jws.png").toString();
    }

    public String getIcone() {
        return getClass().getResource(LOCALIMAGEM + "icone.png").toString();
    }

    public String getLogin() {
        return getClass().getResource(LOCALIMAGEM + "login.png").toString();
    }

    public String getSairMinimizar() {
        return getClass().getResource(LOCALIMAGEM + "sair_minimizar.png").toString();
    }

    public String getSplash() {
        return getClass().getResource(LOCALIMAGEM + "splash.png").toString();
    }

    public String getImgJogoFundo() {
        return getClass().getResource(LOCALIMAGEM + "jogo_fundo.png").toString();
    }

}
