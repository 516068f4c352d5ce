/*
 * Shows the splash image, then waits five seconds on a separate thread unless the configuration
 * reports a debug environment. After that, on the FX thread, it shows the main menu, then the
 * login screen, and hides the splash window.
 */
package br.com.mivalin.gpd.view;

import br.com.mivalin.gpd.util.ConfiguracaoSingleton;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.image.ImageView;

import javax.inject.Inject;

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
			 
			 Thread thread = new Thread(() -> {
		        	try {
		        		if (!configuracaoSingleton.isAmbienteDebug()) {
		        			Thread.sleep(5000);
		        		}
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
					// Screen changes have to run on the FX thread; the main menu opens before the
					// login, so the login opens after it.
					Platform.runLater(() -> {
						menuPrincipalController.mostraTela(this);
						
						loginController.mostraTela(this);
						imgviewFundo.getParent().getScene().getWindow().hide();
					});
		        });
			 thread.start();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
		
		
	}

}
