/*
 * Lets the user pick a planning entry from a sorted combo and run package creation for it on a
 * worker thread. initialize fills the combo. Once the window exists, it also resets the log, the
 * error label and the combo each time the stage is shown. The button action disables the controls,
 * validates remotely, checks for a running IDE, runs the SVN creation into a log list, then
 * records the result remotely. failed and succeeded both re-enable the controls, and success also
 * reloads the combo.
 */
package br.com.mivalin.gpd.fx.view;

import br.com.mivalin.gpd.client.exception.EmpacotamentoException;
import br.com.mivalin.gpd.client.planejamento.PlanejamentoEntity;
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
import java.util.Set;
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

public class CriaEmpacotamentoController extends BaseFxml {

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
        this.imageViewSairMinimizar.setImage(ImagemFx.getInstancia().getImgSairMinimizar());
        atualizaCombo();

        // Deferred because the scene and window may not exist yet while initialize runs.
        Platform.runLater(() -> {
            Stage stageAtual = (Stage) imageViewSairMinimizar.getParent().getScene().getWindow();
            stageAtual.setOnShown(event -> {
                try {
                    textAreaLog.setText("");
                    // Unbinds first because setText on a bound text property throws, in case the
                    // label was bound during an earlier run.
                    labelMensagemErro.textProperty().unbind();
                    labelMensagemErro.setText("");
                    atualizaCombo();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    MensagemView.getInstancia().mostraErro(anchorpane, ex.getMessage());
                }
            });
        });
    }

    public void buttonIniciarDesenvolvimentoAction(ActionEvent event) {
        // call runs on the thread started at the end, while JavaFX invokes failed and succeeded on
        // the FX thread.
        Task<Void> task = new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                desabilitaComponentes();
                PlanejamentoEntity planejamento = (PlanejamentoEntity) comboBoxPlanejamento.getSelectionModel().getSelectedItem();

                // An empty selection throws, which routes to failed() and shows this text as the
                // error.
                if (planejamento == null) throw new EmpacotamentoException("Selecione o planejamento");
                // Remote validation comes before the IDE check and before any log process starts,
                // so a rejection here creates nothing.
                RemoteFactory.getInstance().getProcessamento().validacaoCriacaoEmpacotamento(planejamento.getId(),
                        configuracaoSingleton.getLogin());
                AnalisaIdeDesenvolvimento.existeAlgumaEmExecucao();

                LogUtils.startProcess();
                Platform.runLater(() -> textAreaLog.setText(""));
                criaTaskAtualizacaoLabel();
                List<String> log = new ArrayList<>();
                // If the SVN step throws, the database update below is skipped, so the database
                // only records completed creations.
                empacotamentoSvn.criacaoEmpacotamento(configuracaoSingleton.getServidorSvn(), configuracaoSingleton.getLogin(),
                    configuracaoSingleton.getSenha(), planejamento, log, null);
                RemoteFactory.getInstance().getProcessamento().atualizacaoBancoDadosCriacaoEmpacotamento(configuracaoSingleton.getLogin(),
                        planejamento.getId());
                Platform.runLater(() -> textAreaLog.setText(String.join("\n", log)));
                return null;
            }

            @Override
            protected void failed() {
                // failed also runs for an empty selection, so endProcess is reached even when
                // startProcess never ran.
                getException().printStackTrace();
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
     * Edits the combo directly, so it must run on the FX thread; it is called from initialize,
     * onShown and succeeded.
     */
    private void atualizaCombo() {
        comboBoxPlanejamento.getSelectionModel().clearSelection();
        comboBoxPlanejamento.getItems().clear();
        Set<PlanejamentoEntity> listaPacotes = RemoteFactory.getInstance().getProcessamento().listaPlanejamento();
        // An empty set leaves the combo empty; otherwise display order comes from
        // planejamentoComparator, not the set's iteration order.
        if (listaPacotes.size() > 0) {
            comboBoxPlanejamento.getItems().addAll(listaPacotes.stream()
                .sorted(OrdenacaoLista.planejamentoComparator)
                .collect(Collectors.toList()));
        }
        // Clears the value so the user must choose again after every reload.
        comboBoxPlanejamento.setValue(null);
    }
}
