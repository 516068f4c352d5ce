/*
 * Login screen. First it checks that the SVN and GPD server URLs were configured and that the
 * login and password fields are filled. It then stores the credentials in ConfiguracaoSingleton
 * and authenticates through ConsumoRestSingleton. On success it opens the main menu and hides its
 * own window; any failure message is shown in lblMensagem, which each key press in the fields
 * clears.
 */
package br.com.mivalin.gpd.fx.view;

import br.com.mivalin.gpd.client.form.AutenticacaoForm;
import br.com.mivalin.gpd.fx.util.AmbienteUtils;
import br.com.mivalin.gpd.fx.util.ConfiguracaoSingleton;
import br.com.mivalin.gpd.fx.util.ConsumoRestSingleton;
import br.com.jarch.util.LogUtils;

import jakarta.inject.Inject;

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

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        imgviewFundo.setImage(ImagemFx.getInstancia().getImgLogin());
        lblMensagem.setText("");
        lblVersao.setText("24.3.21");

        // Focus is requested after the scene is up, so the cursor starts in the login field.
        Platform.runLater(() -> {
            txtLogin.requestFocus();
        });
    }

    public void handleLoginAction(ActionEvent event) {
        // The whole check and login sequence runs on the FX thread. This lets analisaEasterEgg
        // call this handler with a null event.
        Platform.runLater(() -> {
            // Checks run in order and stop at the first one that fails, so only one message is
            // shown at a time.
            if (configuracaoSingleton.getServidorSvn() == null || configuracaoSingleton.getServidorSvn().isEmpty()) {
                lblMensagem.setText("SERVIDOR SVN não informado na inicialização");
                return;
            }

            if (configuracaoSingleton.getUrlGpd() == null || configuracaoSingleton.getUrlGpd().isEmpty()) {
                lblMensagem.setText("SERVIDOR GPD não informado na inicialização");
                return;
            }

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
                // The credentials are stored before the remote login, so they stay in the
                // singleton even when the login throws.
                configuracaoSingleton.setLogin(txtLogin.getText());
                configuracaoSingleton.setSenha(txtSenha.getText());

                // Any exception from the login, or from opening the main menu, shows its message
                // and keeps the login window open.
                consumoRestSingleton.login(autenticacaoForm);

                menuPrincipalController.mostraTela(null);

                // The main menu is shown before this window is hidden.
                imgviewFundo.getParent().getScene().getWindow().hide();
            } catch (Exception ce) {
                lblMensagem.setText(ce.getMessage());
            }
        });
    }

    public void handleCancelarAction(ActionEvent event) {
        Aplicacao.getInstancia().encerrar();
    }

    public void loginKeyPressed(KeyEvent keyEvent) {
        lblMensagem.setText("");

        // An error while looking up the computer name is only printed; typing continues normally.
        try {
            analisaEasterEgg(keyEvent);
        } catch (UnknownHostException e) {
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

    /**
     * The computer name is logged on every key press in the login field. On one fixed machine name
     * any key fills both fields with fixed values and submits; on a second name only
     * Ctrl+Shift+F12 does so.
     */
    private void analisaEasterEgg(KeyEvent keyEvent) throws UnknownHostException {
        LogUtils.generate(AmbienteUtils.nomeComputador());

        if (AmbienteUtils.nomeComputador().equals("estacao-note.example")
            || (
                AmbienteUtils.nomeComputador().equals("estacao-pc.example")
                    && keyEvent.isControlDown() && keyEvent.isShiftDown() && keyEvent.getCode() == KeyCode.F12
            )
        ) {
            txtLogin.setText("usuario.exemplo");
            txtSenha.setText("SENHA_PLACEHOLDER");
            handleLoginAction(null);
        }
    }

    private boolean loginValido(AutenticacaoForm autenticacaoForm) {
        LogUtils.generate("######### TENTANDO LOGIN: " + autenticacaoForm.getLogin());

        try {
            SVNRepository repository = SVNRepositoryFactory.create(SVNURL.parseURIEncoded(autenticacaoForm.getServidorSvn()));
            ISVNAuthenticationManager authManager = SVNWCUtil.createDefaultAuthenticationManager(autenticacaoForm.getLogin(), autenticacaoForm.getSenha());
            repository.setAuthenticationManager(authManager);

            repository.testConnection();

            LogUtils.generate("######### LOGIN: " + autenticacaoForm.getLogin() + " SUCESSO ########");

            return true;
        } catch (Exception e) {
            LogUtils.generate(e);
        }

        return false;
    }
}
