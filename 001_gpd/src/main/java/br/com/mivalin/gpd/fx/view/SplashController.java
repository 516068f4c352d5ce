/*
 * Shows the splash image, then on a background thread waits five seconds unless the debug
 * environment is set, and afterwards, on the JavaFX thread, opens the main menu, then the login
 * screen, and hides the splash window.
 */
package br.com.mivalin.gpd.fx.view;

import br.com.mivalin.gpd.fx.util.ConfiguracaoSingleton;

import jakarta.inject.Inject;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.image.ImageView;

public class SplashController extends BaseFxml {

    @Inject
    private LoginController loginController;

    @Inject
    private MenuPrincipalController menuPrincipalController;

    @Inject
    private ConfiguracaoSingleton configuracaoSingleton;

    @FXML
    private ImageView imgviewFundo;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        imgviewFundo.setImage(ImagemFx.getInstancia().getImgSplash());
        try {
            // The wait runs off the FX thread so the splash can still render.
            Thread r = new Thread(() -> {
                try {
                    // 5 segundo para efeito Splash
                    if(!configuracaoSingleton.isAmbienteDebug()) {
                        Thread.sleep(5000);
                    }
                } catch (InterruptedException ex1) {
                    ex1.printStackTrace();
                }
                // Screen changes must run on the FX thread, so they are queued here.
                Platform.runLater(() -> {
                    menuPrincipalController.mostraTela(this);
                    loginController.mostraTela(this);
                    // Hidden last, so the splash stays until both screens are shown.
                    imgviewFundo.getParent().getScene().getWindow().hide();
                });
            });
            r.start();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
