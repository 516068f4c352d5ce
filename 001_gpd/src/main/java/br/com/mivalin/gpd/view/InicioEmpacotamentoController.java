/*
 * Drives the screen where a user picks a planning item and starts its packaging run against
 * Subversion and the remote service. The combo is filled from the remote facade for the logged-in
 * user at load, each time the window is shown, and after a successful run. The button starts a
 * background task that validates remotely, packs through EmpacotamentoSvn, records the start in
 * the database and checks for conflicts. Meanwhile a second, daemon task polls SvnFachada's shared
 * message and copies it into the log area and the bound error label. The outcome handlers
 * re-enable the controls and, for a conflict, put an svn resolve command on the clipboard.
 */
package br.com.mivalin.gpd.view;

import br.com.mivalin.gpd.aplicacao.AplicacaoEntity;
import br.com.mivalin.gpd.empacotamento.IEmpacotamentoFachada;
import br.com.mivalin.gpd.planejamento.PlanejamentoSolEntity;
import br.com.mivalin.gpd.svn.EmpacotamentoSvn;
import br.com.mivalin.gpd.util.AmbienteUtils;
import br.com.mivalin.gpd.util.AnalisaIdeDesenvolvimento;
import br.com.mivalin.gpd.util.ConfiguracaoSingleton;
import br.com.mivalin.gpd.util.OrdenacaoLista;
import br.com.mivalin.gpd.util.PastaUtil;
import br.com.mivalin.gpd.util.RemoteFactory;
import br.com.jarch.svn.SvnFachada;

import java.io.File;
import java.io.IOException;
import java.net.URL;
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
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

import javax.inject.Inject;

public class InicioEmpacotamentoController extends BaseFxml {

    @Inject
    private ConfiguracaoSingleton configuracaoSingleton;

    @Inject
    private EmpacotamentoSvn empacotamentoSvn;

    @Inject
    private RemoteFactory remoteFactory;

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

    /**
     * Last progress text appended to the log. It is read and written only inside Platform.runLater
     * runnables, so only on the FX thread, and it keeps its value from one run to the next.
     */
    private String ultimaMensagem = "";

    private AplicacaoEntity aplicacaoEntity;

    /**
     * Set by the worker task from the selected item and later read by failed() to build the
     * resolve command and to choose the terminal's starting folder.
     */
    private File pastaTrabalho;

    @Override
    public void initialize(URL url, ResourceBundle rb) {

        imageViewSairMinimizar.setImage(ImagemFx.getInstancia().getImgSairMinimizar());

        atualizaCombo();

        // Deferred with runLater because the node may not be attached to a scene and window yet
        // while initialize runs. The on-shown handler then resets the screen every time the stage
        // is shown again.
        Platform.runLater(() -> {
            Stage stage = (Stage) imageViewSairMinimizar.getParent().getScene().getWindow();
            stage.setOnShown(event -> {
                atualizaCombo();

                try {
                    textAreaLog.clear();
                    labelMensagemErro.textProperty().unbind();
                    labelMensagemErro.setText("");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
        });

    }

    public void buttonIniciarDesenvolvimentoAction(ActionEvent event) {

        // The task runs on a plain new thread, so the controls are read here off the FX thread and
        // every UI write goes through Platform.runLater. Any exception thrown in call() ends up in
        // failed().
        Task<Void> task = new Task<Void>() {

            @Override
            protected Void call() throws Exception {

                // Disabling is only queued to the FX thread, so the controls can stay enabled for
                // a moment after the task starts.
                desabilitaComponentes();

                // There is no null check: with nothing selected the next line throws, and failed()
                // shows that error because verificandoConflito is still false.
                PlanejamentoSolEntity planejamentoSol = (PlanejamentoSolEntity) comboBoxPlanejamento.getSelectionModel()
                        .getSelectedItem();

                aplicacaoEntity = planejamentoSol.getPlanejamentoEntity().getAplicacaoEntity();

                // The work folder depends on the login and on the application's packaging server.
                // It is stored before any remote call so that failed() can use it.
                pastaTrabalho = PastaUtil.getPastaTrabalho(configuracaoSingleton.getLogin(), aplicacaoEntity.getServidorEmpacotamento());

                IEmpacotamentoFachada fachada = remoteFactory.get(IEmpacotamentoFachada.class);

                fachada.validacaoInicioEmpacotamento(planejamentoSol.getId());

                // The return value is ignored; only an exception thrown from this call stops the
                // run here.
                AnalisaIdeDesenvolvimento.existeAlgumaEmExecucao();

                // Processing is marked as started before the poller is created, because the
                // poller's loop runs only while SvnFachada.isProcessando() is true.
                SvnFachada.inicioProcessamento();

                Platform.runLater(() -> textAreaLog.setText(""));

                criaTaskAtualizacaoLabel();

                // Collects the full log from iniciaEmpacotamento. On success its text replaces the
                // line-by-line text the poller streamed.
                StringBuilder log = new StringBuilder();

                empacotamentoSvn.iniciaEmpacotamento(configuracaoSingleton.getServidorSvn(),
                        configuracaoSingleton.getLogin(), configuracaoSingleton.getSenha(), planejamentoSol, log);

                // The start is recorded in the database only after the Subversion packaging
                // returned without throwing.
                fachada.atualizacaoBancoDadosInicioEmpacotamento(configuracaoSingleton.getLogin(), planejamentoSol.getId());

                // Any exception from this point on, including one from fimProcessamento, is
                // treated by failed() as a conflict. Earlier exceptions keep their own message.
                verificandoConflito = true;
                empacotamentoSvn.verificaConflito(configuracaoSingleton.getLogin(), configuracaoSingleton.getSenha(),
                        planejamentoSol.getPlanejamentoEntity().getAplicacaoEntity());

                SvnFachada.fimProcessamento();

                Platform.runLater(() -> textAreaLog.setText(log.toString()));

                return null;
            }

            // Written on the worker thread and read on the FX thread inside failed(), hence
            // volatile.
            private volatile boolean verificandoConflito;

            // Any exception from call() lands here; the conflicting files message is used only
            // when the conflict check failed. SvnFachada.fimProcessamento() is called again so the
            // poller loop ends.
            protected void failed() {

                getException().printStackTrace();

                Platform.runLater(() -> {

                    SvnFachada.fimProcessamento();

                    if (!verificandoConflito) {
                        // Falls back to toString when the exception carries no message.
                        Throwable erro = getException();
                        MensagemView.getInstancia().mostraErro(anchorpane,
                                erro.getMessage() != null ? erro.getMessage() : erro.toString());
                        habilitaComponentes();
                        return;
                    }

                    final ClipboardContent clipboardContent = new ClipboardContent();
                    // Example: a work folder of /home/u/ws puts "cd /home/u/ws; svn resolve" on
                    // the clipboard.
                    clipboardContent.putString("cd " + pastaTrabalho.getAbsolutePath() + "; svn resolve");

                    Clipboard.getSystemClipboard().setContent(clipboardContent);

                    try {
                        // The terminal is opened only on Linux and starts in the work folder. If
                        // it cannot be started, the error is printed and the conflict message is
                        // still shown.
                        if (AmbienteUtils.isLinux()) {
                            Runtime.getRuntime().exec("gnome-terminal", null, pastaTrabalho);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    String mensagemErro = "Existe arquivo(s) em conflito. Resolver antes de continuar...\n\n";
                    mensagemErro += "Colar o comando do clipboard no terminal que acabou de ser aberto!";
                    MensagemView.getInstancia().mostraErro(anchorpane, mensagemErro);

                    habilitaComponentes();
                });
            }

            // Runs after call() returns, and reloads the combo from the remote list for the
            // current login.
            protected void succeeded() {
                Platform.runLater(() -> {
                    MensagemView.getInstancia().mostraSucesso(anchorpane, "Processamento Concluído com Sucesso");
                    habilitaComponentes();
                    atualizaCombo();
                });
            }

        };

        // This is not a daemon thread, so a running packaging keeps the JVM alive until it
        // finishes.
        Thread t1 = new Thread(task);
        t1.start();

    }

    private void desabilitaComponentes() {
        habilitaDesabilitaComponente(true);
    }

    private void habilitaComponentes() {
        habilitaDesabilitaComponente(false);
    }

    /**
     * Both wrappers call this method. The change is queued with runLater so the worker thread can
     * call it too. Only the exit image, the combo and the button change; the log area stays as it
     * is.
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

    private void criaTaskAtualizacaoLabel() {

        // Clearing the shared message first keeps text left over from an earlier run from being
        // appended as the first line of this run.
        SvnFachada.mensagemProcessamento = "";

        Task<Void> task = new Task<Void>() {
            @Override
            protected Void call() throws Exception {

                // Posts one runnable about every millisecond. Each runnable reads the shared
                // message only when it runs and skips it if it equals ultimaMensagem, so a message
                // that is replaced before then is never shown.
                while (SvnFachada.isProcessando()) {
                    Platform.runLater(() -> {

                        if (ultimaMensagem.equals(SvnFachada.mensagemProcessamento))
                            return;

                        updateMessage(SvnFachada.mensagemProcessamento);

                        // A newline is added only when the area already has text. For example, log
                        // "A" plus message "B" gives "A", a newline, then "B", while an empty log
                        // plus "B" gives just "B".
                        textAreaLog.setText(textAreaLog.getText() + (textAreaLog.getText().length() > 0 ? "\n" : "")
                                + SvnFachada.mensagemProcessamento);

                        // Scrolls the area to its end so the newest line stays in view.
                        textAreaLog.end();

                        ultimaMensagem = SvnFachada.mensagemProcessamento;

                    });

                    Thread.sleep(1L);
                }

                return null;
            }
        };

        // Binding makes the label read-only until the binding is removed. The on-shown handler
        // removes it before clearing the label.
        Platform.runLater(() -> labelMensagemErro.textProperty().bind(task.messageProperty()));

        Thread t = new Thread(task);
        // A daemon thread, so a poller that is still looping does not keep the JVM from exiting.
        t.setDaemon(true);
        t.start();

    }

    public void sairMinimizarClicked(MouseEvent mouseEvent) {
        sairMinimizar(this, mouseEvent);
    }

    /**
     * Called from initialize, from the on-shown handler and from succeeded(), and it fetches the
     * list remotely each time. Clearing the selection and the items before refilling, then setting
     * the value to null, leaves the fresh sorted list with nothing chosen.
     */
    private void atualizaCombo() {
        IEmpacotamentoFachada empacotamentoRemote = remoteFactory.get(IEmpacotamentoFachada.class);
        comboBoxPlanejamento.getSelectionModel().clearSelection();
        comboBoxPlanejamento.getItems().clear();
        comboBoxPlanejamento.getItems().addAll(empacotamentoRemote
                .carregaListaInicioEmpacotamento(configuracaoSingleton.getLogin()).stream()
                .sorted(OrdenacaoLista.planejamentoSolComparator).collect(Collectors.toList()));
        comboBoxPlanejamento.setValue(null);
    }

}
