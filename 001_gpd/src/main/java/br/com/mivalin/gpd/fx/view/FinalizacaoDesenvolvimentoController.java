/*
 * Drives the screen that closes a development item (SOL). The combo lists open items fetched over
 * REST, and choosing one fills a table with that item's uncommitted SVN files. Double-clicking a
 * modified file shows its diff in the log view. The save button runs the finalization on a
 * background Task, which then moves the working folders to their finished location on the FX
 * thread and shows the collected log. The controls stay disabled from the start of finalization
 * until the Task's failed or succeeded callback re-enables them.
 */
package br.com.mivalin.gpd.fx.view;

import br.com.mivalin.gpd.client.form.AplicacaoForm;
import br.com.mivalin.gpd.client.form.DesenvolvimentoForm;
import br.com.mivalin.gpd.client.util.PastaUtil;
import br.com.mivalin.gpd.fx.util.AnalisaIdeDesenvolvimento;
import br.com.mivalin.gpd.fx.util.OrdenacaoLista;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.svn.StatusArquivoForm;
import br.com.jarch.util.FileUtils;
import br.com.jarch.util.LogUtils;

import java.io.File;
import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.input.MouseButton;

import org.tmatesoft.svn.core.wc.SVNStatusType;

public class FinalizacaoDesenvolvimentoController extends BaseFxml {

    @FXML
    private Button buttonSalvaDesenvolvimento;

    @FXML
    private TextArea textAreaComentario;

    @FXML
    private ComboBox comboBoxDesenvolvimento;

    @FXML
    private TableView tableViewArquivo;

    private File pacoteSelecionado;

    public FinalizacaoDesenvolvimentoController() {
        super();
    }

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Builds the file table's columns through the facade before any rows can arrive from a
        // combo selection.
        getDesenvolvimentoClientFachada().criaColunasTableViewArquivo(tableViewArquivo);
        // Each selection change in the combo reloads the file table for the newly chosen item.
        comboBoxDesenvolvimento.setOnAction((e) -> eventoCliqueSol());
        // Only a primary-button double click opens the diff; single clicks just change the table
        // selection.
        tableViewArquivo.setOnMouseClicked(event -> {
            if (event.getButton().equals(MouseButton.PRIMARY)) {
                if (event.getClickCount() == 2) {
                    eventoCliqueArquivo();
                    return;
                }
            }
        });
        // The first load of the combo is deferred until after initialization, and the load itself
        // runs on a daemon thread.
        Platform.runLater(this::criaTaskAtualizacaoGrid);
    }

    /**
     * Runs on the worker thread from criaTaskAtualizacaoGrid. The REST call happens there, while
     * the combo is cleared and refilled on the FX thread, sorted with OrdenacaoLista's comparator.
     * Any failure only prints a stack trace and leaves the combo as it was.
     */
    private void atualizaGrid() {
        try {
            List<DesenvolvimentoForm> listaSolsAberto = getConsumoRestSingleton().listaSolsDesenvolvimento();
            ObservableList<DesenvolvimentoForm> data = FXCollections.observableArrayList(listaSolsAberto);
            Platform.runLater(() -> {
                comboBoxDesenvolvimento.getItems().clear();
                comboBoxDesenvolvimento.getItems().addAll(data.stream().
                    sorted(OrdenacaoLista.desenvolvimentoFormComparator).collect(Collectors.toList()));
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Finalizes the selected item off the FX thread. Validation errors are thrown as plain
     * exceptions, so failed() shows their message and re-enables the controls.
     */
    public void buttonSalvaDesenvolvimentoAction(ActionEvent event) {
        Task<Void> task = new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                DesenvolvimentoForm desenvolvimentoForm =
                    (DesenvolvimentoForm) comboBoxDesenvolvimento.getSelectionModel().getSelectedItem();
                if (desenvolvimentoForm == null) {
                    throw new Exception("Selecione uma SOL");
                }
                // At least five characters are required: "feito" (5) passes, "ok" (2) is rejected.
                if (textAreaComentario.getText().length() < 5) {
                    throw new Exception("Comentário tem que conter pelo menos 5 caracteres");
                }
                desenvolvimentoForm.setUtilizador(getConfiguracaoSingleton().getUtilizador());
                AnalisaIdeDesenvolvimento.existeAlgumaEmExecucao();
                // The form is sent with a fixed package name and a size of 100 bytes; no package
                // file is read here.
                desenvolvimentoForm.setNomeArquivoPacote("NAO UTILIZADO");
                desenvolvimentoForm.setTamanhoPacoteBytes(100l);
                desenvolvimentoForm.setComentario(textAreaComentario.getText());
                desabilitaComponentes();
                startProcessLog();
                criaTaskAtualizacaoLabel();
                // The application lookup by client, system and technology supplies the data for
                // finalization and the development server used in the folder paths below.
                AplicacaoForm aplicacaoForm = getConsumoRestSingleton().pesquisaAplicacao(
                    desenvolvimentoForm.getCliente(), desenvolvimentoForm.getSistema(),
                        desenvolvimentoForm.getTecnologia());
                // The returned log lines are shown only after the folder moves, with any move
                // error appended to them.
                List<String> log = getDesenvolvimentoClientFachada().finalizaDesenvolvimento(
                        FinalizacaoDesenvolvimentoController.this.getConfiguracaoSingleton().getServidorSvn(),
                            desenvolvimentoForm, aplicacaoForm, getOutputStream());
                // The combo is reloaded on its own daemon thread so the list reflects the
                // finalization without delaying this task.
                criaTaskAtualizacaoGrid();
                // The folder moves run on the FX thread after call() has returned. Their errors
                // are appended to the log instead of failing the task, so succeeded() still
                // reports success.
                Platform.runLater(() -> {
                    try {
                        File pastaSistema = PastaUtil.getPastaTrabalho(desenvolvimentoForm.getLogin(),
                                aplicacaoForm.getServidorDesenvolvimento(), "");
                        // The backup under the system folder, found with an empty branch, is moved
                        // to its concluded location before the branch folder is moved.
                        PastaUtil.moveBackupToConcluido(pastaSistema.getAbsolutePath());
                        File pastaTrabalho = PastaUtil.getPastaTrabalho(desenvolvimentoForm.getLogin(),
                                aplicacaoForm.getServidorDesenvolvimento(), desenvolvimentoForm.getBranch());
                        File pastaTrabalhoBkp = PastaUtil.getPastaTrabalhoFinalizado(desenvolvimentoForm.getLogin(),
                                aplicacaoForm.getServidorDesenvolvimento(), desenvolvimentoForm.getBranch());
                        // A failed move of the branch folder becomes a ValidationException naming
                        // the missing folder, which the outer catch turns into a log line.
                        try {
                            FileUtils.move(pastaTrabalho, pastaTrabalhoBkp);
                        } catch (Exception ex) {
                            throw new ValidationException(String.format("Pasta de trabalho %s não encontrada. Operação cancelada.",
                                    pastaTrabalho.getAbsolutePath()));
                        }
                    } catch (Exception ex) {
                        log.add(ex.getMessage());
                    }
                    updateLogWebView(String.join("\n", log));
                });
                return null;
            }

            // Ends the log capture, shows the exception message and re-enables the controls, even
            // when validation failed before they were disabled.
            @Override
            protected void failed() {
                Platform.runLater(() -> {
                    endProcessLog();
                    MensagemView.getInstancia().mostraErro(anchorPane, this.getException().getMessage());
                    habilitaComponentes();
                });
            }

            @Override
            protected void succeeded() {
                Platform.runLater(() -> {
                    endProcessLog();
                    MensagemView.getInstancia().mostraSucesso(anchorPane,"Processamento Concluído com Sucesso");
                    habilitaComponentes();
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
     * Posts to the FX thread so the background Task can call it; true disables the combo, comment
     * box and save button, and false enables them.
     */
    private void habilitaDesabilitaComponente(boolean disable) {
        Platform.runLater(() -> {
            comboBoxDesenvolvimento.setDisable(disable);
            textAreaComentario.setDisable(disable);
            buttonSalvaDesenvolvimento.setDisable(disable);
        });
    }

    /**
     * Wraps atualizaGrid in a Task on a daemon thread, so a pending load never keeps the JVM from
     * exiting. It is called both at startup and after each finalization.
     */
    public void criaTaskAtualizacaoGrid() {
        Task<Void> task = new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                atualizaGrid();
                return null;
            }

            @Override
            protected void succeeded() {
            }
        };
        Thread t = new Thread(task);
        t.setDaemon(true);
        t.start();
    }

    /**
     * Runs on the FX thread from the combo action. It lists the uncommitted files of the selected
     * item's branch using the configured SVN login and password, then replaces the table rows.
     * Failures, including having no selection, are only printed.
     */
    private void eventoCliqueSol() {
        try {
            DesenvolvimentoForm desenvolvimentoForm =
                (DesenvolvimentoForm) comboBoxDesenvolvimento.getSelectionModel().getSelectedItem();
            if (desenvolvimentoForm == null) {
                throw new Exception("Selecione uma SOL");
            }
            AplicacaoForm aplicacaoForm = getConsumoRestSingleton().pesquisaAplicacao(
                    desenvolvimentoForm.getCliente(), desenvolvimentoForm.getSistema(),
                            desenvolvimentoForm.getTecnologia());
            List<StatusArquivoForm> listaArquivoNaoComitado = getDesenvolvimentoClientFachada()
                .listaArquivoNaoComitado(getConfiguracaoSingleton().getLogin(),
                    getConfiguracaoSingleton().getSenha(), aplicacaoForm,
                        desenvolvimentoForm.getBranch(), getOutputStream());
            ObservableList<StatusArquivoForm> data = FXCollections.observableArrayList(listaArquivoNaoComitado);
            Platform.runLater(() -> tableViewArquivo.setItems(data));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void eventoCliqueArquivo() {
        try {
            int selecionado = tableViewArquivo.getSelectionModel().getSelectedIndex();
            if (selecionado < 0) {
                return;
            }
            StatusArquivoForm statusArquivoForm = (StatusArquivoForm) tableViewArquivo.getItems().get(selecionado);
            // Only rows whose status text equals the upper-cased modified SVNStatusType name are
            // diffed; every other status falls to the message branch.
            if (statusArquivoForm.getStatus().equals(SVNStatusType.STATUS_MODIFIED.toString().toUpperCase())) {
                updateLogWebView(String.join("\n", getDesenvolvimentoClientFachada().diferencaArquivo(
                    getConfiguracaoSingleton().getLogin(), getConfiguracaoSingleton().getSenha(),
                            statusArquivoForm.getArquivo(), getOutputStream())));
            } else {
                updateLogWebView("Arquivo com " + statusArquivoForm.getArquivo() + " com "
                    + statusArquivoForm.getStatus() + " não pode ser comparado");
            }
            textAreaLog.requestFocus();
        } catch (Exception ex) {
            LogUtils.generate(ex);
        }
    }

}
