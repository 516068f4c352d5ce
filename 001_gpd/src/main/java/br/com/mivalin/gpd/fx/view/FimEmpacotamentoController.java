/*
 * A JavaFX screen that finishes the packaging of an item picked in a combo box. The combo box is
 * loaded from the remote processing service for the configured login, and reloaded when the window
 * is shown and after success. The start button runs a background Task: it disables the controls,
 * requires a selection, has the server validate it, and runs a precondition check. It then calls
 * the SVN finish step with the configured server, login and password, collects the log lines in a
 * list, records the end remotely, and shows the log. Both outcomes end the log process and
 * re-enable the controls on the FX thread.
 */
package br.com.mivalin.gpd.fx.view;

import br.com.mivalin.gpd.client.empacotamento.EmpacotamentoEntity;
import br.com.mivalin.gpd.client.svn.EmpacotamentoSvn;
import br.com.mivalin.gpd.fx.util.AnalisaIdeDesenvolvimento;
import br.com.mivalin.gpd.fx.util.ConfiguracaoSingleton;
import br.com.mivalin.gpd.fx.util.OrdenacaoLista;
import br.com.mivalin.gpd.fx.util.RemoteFactory;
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
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

public class FimEmpacotamentoController extends BaseFxml {

    @Inject
    private ConfiguracaoSingleton configuracaoSingleton;

    @Inject
    private EmpacotamentoSvn empacotamentoSvn;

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

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        imageViewSairMinimizar.setImage(ImagemFx.getInstancia().getImgSairMinimizar());
        this.atualizaCombo();
        Platform.runLater(() -> {
            Stage stageAtual = (Stage) imageViewSairMinimizar.getParent().getScene().getWindow();
            // Unbinding before setText avoids the exception thrown when setting a bound property.
            stageAtual.setOnShown((WindowEvent event) -> {
                this.atualizaCombo();
                try {
                    textAreaLog.setText("");
                    labelMensagemErro.textProperty().unbind();
                    labelMensagemErro.setText("");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
        });
    }

    public void buttonIniciarDesenvolvimentoAction(ActionEvent event) {

        // Unlike the closing screen, the controls are disabled first and the selection is checked
        // before any server call.
        Task<Void> task = new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                desabilitaComponentes();
                // With nothing selected this is null, which is reported to the user through
                // failed().
                EmpacotamentoEntity empacotamento = (EmpacotamentoEntity) comboBoxPlanejamento.getSelectionModel().getSelectedItem();
                if (empacotamento == null) {
                    throw new Exception("Selecione um empacotamento");
                }
                // Server validation happens before the local precondition check, so a rejected
                // item fails without that check running.
                RemoteFactory.getInstance().getProcessamento()
                        .validacaoFimEmpacotamento(empacotamento.getId());
                AnalisaIdeDesenvolvimento.existeAlgumaEmExecucao();
                LogUtils.startProcess();
                Platform.runLater(() -> textAreaLog.setText(""));

                criaTaskAtualizacaoLabel();
                // This list is handed to finalizaEmpacotamento, and whatever it holds afterwards
                // is what gets displayed. If nothing is added, the log area ends up empty.
                List<String> log = new ArrayList<>();
                empacotamentoSvn.finalizaEmpacotamento(configuracaoSingleton.getServidorSvn(), configuracaoSingleton.getLogin(),
                        configuracaoSingleton.getSenha(), empacotamento, null, log, null);
                // The end is recorded only if the SVN step returned without throwing.
                RemoteFactory.getInstance().getProcessamento()
                        .atualizacaoBancoDadosFimEmpacotamento(empacotamento.getId());
                Platform.runLater(() -> textAreaLog.setText(log.stream().collect(Collectors.joining("\n"))));
                return null;
            }

            @Override
            protected void failed() {
                // The stack trace goes to standard error as well as to the popup shown below.
                getException().printStackTrace();
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.endProcess();
                        MensagemView.getInstancia().mostraErro(anchorpane, getException().getMessage());
                        habilitaComponentes();
                    }

                });
            }

            @Override
            protected void succeeded() {
                // There is no clipboard or terminal step here; the message is fixed.
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.endProcess();
                        MensagemView.getInstancia().mostraSucesso(anchorpane, "Processamento Concluído com Sucesso");
                        habilitaComponentes();
                        atualizaCombo();
                    }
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
     * Posted with runLater because call() invokes it from the background thread.
     */
    private void habilitaDesabilitaComponente(final boolean disable) {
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
     * Fills the combo box with packaging items, which call() casts to EmpacotamentoEntity, sorted
     * by empacotamentoComparator. It clears the selection so the user must choose again after each
     * run.
     */
    private void atualizaCombo() {
        comboBoxPlanejamento.getSelectionModel().clearSelection();
        comboBoxPlanejamento.getItems().clear();
        comboBoxPlanejamento.getItems()
                .addAll(RemoteFactory.getInstance().getProcessamento().carregaListaFimEmpacotamento(configuracaoSingleton.getLogin()).stream()
                        .sorted(OrdenacaoLista.empacotamentoComparator).collect(Collectors.toList()));
        comboBoxPlanejamento.setValue(null);
    }

}
