/*
 * Login screen controller that checks the startup configuration and the typed credentials, then
 * signs in through the REST client and opens the main menu. initialize sets the background image,
 * clears the message label and puts focus on the login field. handleLoginAction runs its checks in
 * a fixed order and stops at the first failure, showing the reason in the message label. On
 * success it stores the credentials in the shared configuration bean, calls the REST login, shows
 * the main menu and hides this window. The key handlers clear the message label as the user types.
 */
package br.com.mivalin.gpd.view;

import br.com.mivalin.gpd.form.AutenticacaoForm;
import br.com.mivalin.gpd.util.AmbienteUtils;
import br.com.mivalin.gpd.util.ConfiguracaoSingleton;
import br.com.mivalin.gpd.util.ConsumoRestSingleton;
import br.com.jarch.util.LogUtils;

import java.net.URL;
import java.net.UnknownHostException;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;

import javax.inject.Inject;

import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.auth.ISVNAuthenticationManager;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNWCUtil;

public class LoginController extends BaseFxml {
	
	@Inject
	private ConsumoRestSingleton consumoRestSingleton;
	@Inject
	private ConfiguracaoSingleton configuracaoSingleton;
	
    @FXML
    private AnchorPane anchorpane;
    @FXML
    private Label lblVersao;
    @FXML
    private ImageView imgviewFundo;
    @FXML
    private TextField txtLogin;
    @FXML
    private TextField txtSenha;
    @FXML
    private Label lblMensagem;

    @Inject
    private MenuPrincipalController menuPrincipalController;

    // Método chamado após a construção dos objetos da tela
    @Override
    public void initialize(URL location, ResourceBundle resources) {
        imgviewFundo.setImage(ImagemFx.getInstancia().getImgLogin());
        lblMensagem.setText("");
        lblVersao.setText("Versão 23.9.0-SNAPSHOT");
        // Focus is requested through runLater, so it happens after initialize returns rather than
        // while the controls are still being set up.
        Platform.runLater(() -> txtLogin.requestFocus());
    }

    public void handleLoginAction(ActionEvent event) {
    	// The whole handler is queued on the FX thread, so the REST login call blocks the UI until
    	// it returns. The event argument is never read, which is why the shortcut path can pass
    	// null.
    	Platform.runLater(() -> {

        	
			// The server settings are checked before the user fields, so a missing configuration
			// is reported even when both fields are filled.
			if(configuracaoSingleton.getServidorSvn() == null || configuracaoSingleton.getServidorSvn().isEmpty()) {
				lblMensagem.setText("SERVIDOR SVN não informado na inicialização");
				return;
			}
        	
        	if(configuracaoSingleton.getUrlGpd() == null || configuracaoSingleton.getUrlGpd().isEmpty()) {
        		lblMensagem.setText("SERVIDOR GPD não informado na inicialização");
        		return;
        	}
            
            // isEmpty rejects only an empty string; a value made only of spaces passes this check
            // and goes on to the login call.
            if (txtLogin.getText().isEmpty()) {
                lblMensagem.setText("Login obrigatório");
                return;
            }
            if (txtSenha.getText().isEmpty()) {
                lblMensagem.setText("Senha obrigatório");
                return;
            }
            

            
            try {
            	AutenticacaoForm autenticacaoForm = new AutenticacaoForm();
            	autenticacaoForm.setLogin(txtLogin.getText());
            	autenticacaoForm.setSenha(txtSenha.getText());
            	autenticacaoForm.setServidorSvn(configuracaoSingleton.getServidorSvn());
            	
            	
            	// The credentials are stored in the shared configuration before the login call, so
            	// they stay stored even when login throws.
            	configuracaoSingleton.setLogin(txtLogin.getText());
            	configuracaoSingleton.setSenha(txtSenha.getText());
            	// A failed login is expected to surface as an exception: the menu is not shown and
            	// the exception message goes to the label.
            	consumoRestSingleton.login(autenticacaoForm);
            	
                menuPrincipalController.mostraTela(null);
                // The login window is hidden only after mostraTela returns, so a failure while
                // opening the menu leaves the login screen visible with the error message.
                imgviewFundo.getParent().getScene().getWindow().hide();

            } catch (Exception ce) {
                lblMensagem.setText(ce.getMessage());
            }
    	});
        
    }

    public void handleCancelarAction(ActionEvent event) {
        Aplicacao.getInstancia().encerrar();
    }

    /**
     * Every key press clears the previous error and is also checked for the shortcut.
     */
    public void loginKeyPressed(KeyEvent keyEvent) {
        lblMensagem.setText("");
        try {
			analisaEasterEgg(keyEvent);
		} catch (UnknownHostException e) {
			// A failure to resolve the host name is only printed, and the key press is otherwise
			// ignored.
			e.printStackTrace();
		}
    }

    public void senhaKeyPressed(KeyEvent keyEvent) {
        lblMensagem.setText("");
    }

    public void loginMousePressed(MouseEvent mouseEvent) {
    }

    public void onKeyReleasedAnchorPane(KeyEvent event) {

    }

    private void analisaEasterEgg(KeyEvent keyEvent) throws UnknownHostException {
        // Atalho para login rapido no PC de desenvolvimento      
    	LogUtils.generate(AmbienteUtils.nomeComputador());
        // The shortcut works only on the computer with this exact name: Ctrl+Shift+F12 fills both
        // fields and runs the normal login path with a null event.
        if(AmbienteUtils.nomeComputador().equals("estacao-dev")) {
            if (keyEvent.isControlDown() && keyEvent.isShiftDown() && keyEvent.getCode() == KeyCode.F12) {
            	txtLogin.setText("usuario.dev");
            	txtSenha.setText("SENHA_PLACEHOLDER");
                handleLoginAction(null);
                
            }
		}
        
    }
    
    private boolean loginValido(AutenticacaoForm autenticacaoForm) {
		
		LogUtils.generate("######### TENTANDO LOGIN: " + autenticacaoForm.getLogin());
		try {
			final SVNRepository repository;
			repository = SVNRepositoryFactory.create(SVNURL.parseURIEncoded(autenticacaoForm.getServidorSvn()));
	        ISVNAuthenticationManager authManager =
	                SVNWCUtil.createDefaultAuthenticationManager(autenticacaoForm.getLogin(), autenticacaoForm.getSenha());
	        repository.setAuthenticationManager( authManager );
	        repository.testConnection();
	        LogUtils.generate("######### LOGIN: " + autenticacaoForm.getLogin() + " SUCESSO ########");
	        return true;
		} catch(Exception e) {
			LogUtils.generate(e);
		}
		return false;
	}
    
    
}
