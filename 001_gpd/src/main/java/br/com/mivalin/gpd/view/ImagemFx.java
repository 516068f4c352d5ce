/*
 * Hands out one shared object that builds JavaFX images from the sources an Imagem helper
 * supplies. Each getter creates its Image on the first call, keeps it in a field and returns that
 * same Image on every later call, so each picture is loaded at most once per instance.
 */
package br.com.mivalin.gpd.view;

import br.com.mivalin.gpd.util.Imagem;

import javafx.scene.image.Image;

public class ImagemFx {

    /**
     * Created on the first getInstancia() call and kept for the rest of the run.
     */
    private static ImagemFx instancia;
    private final Imagem imagem = new Imagem();
    private Image imgIcone;
    private Image imgLogin;
    private Image imgSairMinimizar;
    private Image imgJogoFundo;
    private Image imgSplash;

    /**
     * Synchronized, so two threads that call it before the instance exists still receive the same
     * object.
     */
    public static synchronized ImagemFx getInstancia() {
        if (instancia == null) {
            instancia = new ImagemFx();
        }
        return instancia;
    }

    private ImagemFx() {
    }

    /**
     * The null check makes the first call build the Image and later calls return the cached one.
     * The other getters below follow the same lazy pattern, each with its own field.
     */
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
