/*
 * Drives the screen that closes a packaging: the combo lists packagings returned by
 * carregaListaFimEmpacotamento for the configured login, and the button runs the closing on a
 * background Task. That Task validates the choice through the remote service, finalizes the
 * packaging in SVN while collecting log lines into a list, and records the end in the database. It
 * then shows the collected lines in the log view. The Task's callbacks end the log capture, show
 * the outcome and re-enable the controls, and a success also reloads the combo.
 */
package br.com.mivalin.gpd.fx.view;

import br.com.mivalin.gpd.client.empacotamento.EmpacotamentoEntity;
import br.com.mivalin.gpd.fx.util.AnalisaIdeDesenvolvimento;
import br.com.mivalin.gpd.fx.util.OrdenacaoLista;
import br.com.mivalin.gpd.fx.util.RemoteFactory;
import br.com.jarch.util.LogUtils;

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

public class FinalizacaoEmpacotamentoController extends BaseFxml {

    @FXML
    private ComboBox comboBoxPlanejamento;

    @FXML
    private Button buttonInicioDesenvolvimento;

    public FinalizacaoEmpacotamentoController() {
        super();
    }

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // The combo is filled synchronously during initialization, while the log is cleared later
        // on the FX thread, with any error only logged.
        atualizaCombo();
        Platform.runLater(() -> {
            try {
                clearLog();
            } catch (Exception ex) {
                LogUtils.generate(ex);
            }
        });
    }

    /**
     * Controls are disabled before validation, so a missing selection or a rejected remote
     * validation still passes through failed(), which re-enables them.
     */
    public void buttonIniciarDesenvolvimentoAction(ActionEvent event) {
        Task<Void> task = new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                desabilitaComponentes();
                // === PESQUISA EMPACOTAMENTO ===
                EmpacotamentoEntity empacotamento = (EmpacotamentoEntity) comboBoxPlanejamento.getSelectionModel()
                        .getSelectedItem();
                if (empacotamento == null) {
                    throw new Exception("Selecione um empacotamento");
                }
                // The server-side check runs before any SVN work; an exception here stops the Task
                // before finalization starts.
                RemoteFactory.getInstance().getProcessamento().validacaoFimEmpacotamento(empacotamento.getId());
                // === PROCESSA ORQUESTRAÇÃO ===
                AnalisaIdeDesenvolvimento.existeAlgumaEmExecucao();
                startProcessLog();
                Platform.runLater(() -> clearLog());
                criaTaskAtualizacaoLabel();
                List<String> log = new ArrayList<>();
                // Passes null as the fourth argument and fills the local log list, which is shown
                // only after the database update returns.
                getEmpacotamentoSvn().finalizaEmpacotamento(
                    FinalizacaoEmpacotamentoController.this.getConfiguracaoSingleton().getServidorSvn(),
                        getConfiguracaoSingleton().getLogin(), getConfiguracaoSingleton().getSenha(),
                            empacotamento, null, log, getOutputStream());
                // The database update runs only after the SVN step returns; if it throws, failed()
                // runs and the collected log is not shown.
                RemoteFactory.getInstance().getProcessamento().atualizacaoBancoDadosFimEmpacotamento(
                    empacotamento.getId());
                Platform.runLater(() -> updateLogWebView(
                    log.stream().collect(Collectors.joining("\n"))));
                return null;
            }

            @Override
            protected void failed() {
                this.getException().printStackTrace();
                Platform.runLater(() -> {
                    endProcessLog();
                    MensagemView.getInstancia().mostraErro(
                        anchorPane, this.getException().getMessage());
                    habilitaComponentes();
                });
            }

            @Override
            protected void succeeded() {
                Platform.runLater(() -> {
                    endProcessLog();
                    MensagemView.getInstancia().mostraSucesso(
                        anchorPane,"Processamento Concluído com Sucesso");
                    habilitaComponentes();
                    // Reloading clears the selection and refreshes the list after the finished
                    // packaging.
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
     * Posts to the FX thread so the background Task can toggle the combo and button.
     */
    private void habilitaDesabilitaComponente(boolean disable) {
        Platform.runLater(() -> {
            comboBoxPlanejamento.setDisable(disable);
            buttonInicioDesenvolvimento.setDisable(disable);
        });
    }

    /**
     * Both callers run it on the FX thread. It replaces the items with the remote list sorted by
     * OrdenacaoLista's comparator and leaves nothing selected.
     */
    private void atualizaCombo() {
        comboBoxPlanejamento.getSelectionModel().clearSelection();
        comboBoxPlanejamento.getItems().clear();
        comboBoxPlanejamento.getItems().addAll(RemoteFactory.getInstance().getProcessamento()
            .carregaListaFimEmpacotamento(getConfiguracaoSingleton().getLogin()).stream().
                sorted(OrdenacaoLista.empacotamentoComparator).collect(Collectors.toList()));
        comboBoxPlanejamento.setValue(null);
    }

}
