/*
 * Provides one process-wide holder that builds JavaFX Images from the sources returned by Imagem.
 */
package br.com.mivalin.gpd.fx.view;

import br.com.mivalin.gpd.fx.util.Imagem;

import javafx.scene.image.Image;

public class ImagemFx {

    private static ImagemFx instancia;
    private final Imagem imagem;

    /**
     * Each image is created on the first getter call and the same object is returned after that. A
     * null field means it has not been loaded yet.
     */
    private Image imgIcone;
    private Image imgLogin;
    private Image imgSairMinimizar;
    private Image imgJogoFundo;
    private Image imgSplash;

    /**
     * Synchronized so that two threads making the first call at the same time still share one
     * instance.
     */
    public static synchronized ImagemFx getInstancia() {
        if (instancia == null) {
            instancia = new ImagemFx();
        }
        return instancia;
    }

    private ImagemFx() {
        this.imagem = new Imagem();
    }

    public Image getImgIcone() {
        if (imgIcone == null) {
            imgIcone = new Image(imagem.getIcone());
        }
        return imgIcone;
    }

    public Image getImgLogin() {
        if (imgLogin == null) {
            imgLogin = new Image(imagem.getLogin());
        }
        return imgLogin;
    }

    public Image getImgSairMinimizar() {
        if (imgSairMinimizar == null) {
            imgSairMinimizar = new Image(imagem.getSairMinimizar());
        }
        return imgSairMinimizar;
    }

    public Image getImgSplash() {
        if (imgSplash == null) {
            imgSplash = new Image(imagem.getSplash());
        }
        return imgSplash;
    }

    public Image getImgJogoFundo() {
        if (imgJogoFundo == null) {
            imgJogoFundo = new Image(imagem.getImgJogoFundo());
        }
        return imgJogoFundo;
    }
}
