/*
 * Lets the user pick a versioning entry, discard its working folder through SvnFachada on a worker
 * thread, and record the discard remotely. The combo is loaded from
 * carregaListaDescarteVersionamento, sorted by versionamentoComparator. This load runs on
 * initialize, each time the stage is shown, and after a successful run. The button action disables
 * the controls, validates the entry remotely, checks for a running IDE, discards the folder and
 * shows the returned log. failed and succeeded re-enable the controls. comboBoxPlanejamento holds
 * VersionamentoEntity items here.
 */
package br.com.mivalin.gpd.fx.view;

import br.com.mivalin.gpd.client.util.PastaUtil;
import br.com.mivalin.gpd.client.versionamento.VersionamentoEntity;
import br.com.mivalin.gpd.fx.util.AnalisaIdeDesenvolvimento;
import br.com.mivalin.gpd.fx.util.ConfiguracaoSingleton;
import br.com.mivalin.gpd.fx.util.OrdenacaoLista;
import br.com.mivalin.gpd.fx.util.RemoteFactory;
import br.com.jarch.svn.SvnFachada;
import br.com.jarch.util.LogUtils;

import jakarta.inject.Inject;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;

public class DescarteVersionamentoController extends BaseFxml {

    @Inject
    private ConfiguracaoSingleton configuracaoSingleton;
    @FXML
    private AnchorPane anchorpane;
    @FXML
    private ImageView imageViewSairMinimizar;
    @FXML
    private ComboBox comboBoxPlanejamento;
    @FXML
    private Button buttonInicioDesenvolvimento;
    @FXML
    private Label labelMensagemErro;
    @FXML
    private TextArea textAreaLog;
    private String ultimaMensagem = "";
    @FXML
    private Pane panePrincipal;
    @FXML
    private Label labelTituloInicioDesenvolvimentp;
    @FXML
    private Label labelNumeroSol;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        this.imageViewSairMinimizar.setImage(ImagemFx.getInstancia().getImgSairMinimizar());
        atualizaCombo();

        // Deferred because the scene and window may not exist yet while initialize runs.
        Platform.runLater(() -> {
            Stage stageAtual = (Stage) imageViewSairMinimizar.getParent().getScene().getWindow();
            stageAtual.setOnShown(event -> {
                // This call is outside the try, so a failed reload escapes the handler and the
                // reset below is skipped.
                atualizaCombo();
                try {
                    textAreaLog.setText("");
                    // Unbinds first because setText on a bound text property throws.
                    labelMensagemErro.textProperty().unbind();
                    labelMensagemErro.setText("");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
        });
    }

    @FXML
    public void buttonIniciarDesenvolvimentoAction(ActionEvent event) {
        // call runs on the thread started at the end, while JavaFX invokes failed and succeeded on
        // the FX thread.
        Task<Void> task = new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                desabilitaComponentes();
                VersionamentoEntity versionamentoEntity = (VersionamentoEntity) comboBoxPlanejamento.getSelectionModel().getSelectedItem();
                // An empty selection throws before any remote call and goes to failed().
                if (versionamentoEntity == null) throw new Exception("Selecione o versionamento");
                // Only the id is validated remotely; a rejection throws before the IDE check and
                // before any SVN work.
                RemoteFactory.getInstance().getProcessamento().validacaoDescarteVersionamento(versionamentoEntity.getId());
                AnalisaIdeDesenvolvimento.existeAlgumaEmExecucao();

                LogUtils.startProcess();
                Platform.runLater(() -> textAreaLog.setText(""));
                criaTaskAtualizacaoLabel();

                // A new facade is built for each run from the stored login and password.
                SvnFachada svnFachada = new SvnFachada(configuracaoSingleton.getLogin(), configuracaoSingleton.getSenha());
                // The folder key is the entry's numeroSol when present, else its version. For
                // example, an entry with no numeroSol and version 2.1 resolves its folder from
                // 2.1, together with the login and the system's versioning server.
                List<String> logDescarte = svnFachada.descarte(
                        PastaUtil.getPastaTrabalho(configuracaoSingleton.getLogin(), versionamentoEntity.getSistemaEntity().getServidorVersionamento(),
                                versionamentoEntity.getNumeroSol() == null ? versionamentoEntity.getVersao() : versionamentoEntity.getNumeroSol()));
                List<String> log = new ArrayList<>(logDescarte);
                // Reached only if the discard returned without throwing, so the database is never
                // updated for a discard that threw.
                RemoteFactory.getInstance().getProcessamento().atualizacaoBancoDadosDescarteVersionamento(configuracaoSingleton.getLogin(),
                        versionamentoEntity.getId());
                Platform.runLater(() -> textAreaLog.setText(log.stream().collect(Collectors.joining("\n"))));
                return null;
            }

            @Override
            protected void failed() {
                Platform.runLater(() -> {
                    LogUtils.endProcess();
                    MensagemView.getInstancia().mostraErro(anchorpane, getException().getMessage());
                    habilitaComponentes();
                });
            }

            @Override
            protected void succeeded() {
                Platform.runLater(() -> {
                    LogUtils.endProcess();
                    MensagemView.getInstancia().mostraSucesso(anchorpane, "Processamento Concluído com Sucesso");
                    habilitaComponentes();
                    atualizaCombo();
                });
            }
        };
        new Thread(task).start();
    }

    private void desabilitaComponentes() {
        habilitaDesabilitaComponente(true);
    }

    private void habilitaComponentes() {
        habilitaDesabilitaComponente(false);
    }

    /**
     * Posts to the FX thread so the worker thread can call it; true disables and false enables the
     * three controls.
     */
    private void habilitaDesabilitaComponente(boolean disable) {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                imageViewSairMinimizar.setDisable(disable);
                comboBoxPlanejamento.setDisable(disable);
                buttonInicioDesenvolvimento.setDisable(disable);
            }
        });
    }

    /**
     * Edits the combo directly, so callers must be on the FX thread; select(-1) leaves nothing
     * chosen after the sorted items are added.
     */
    private void atualizaCombo() {
        comboBoxPlanejamento.getItems().clear();
        comboBoxPlanejamento.getItems().addAll(
                RemoteFactory.getInstance().getProcessamento().carregaListaDescarteVersionamento()
                        .stream()
                        .sorted(OrdenacaoLista.versionamentoComparator)
                        .collect(Collectors.toList()));
        comboBoxPlanejamento.getSelectionModel().select(-1);
    }
}
