/*
 * Closes the packaging of a planning item (SOL) chosen from a list that the remote
 * IEmpacotamentoFachada loads for the current login, optionally sending a chosen package file
 * along. The button handler runs the work on a background Task. That Task validates the input,
 * calls empacotamentoSvn.fechaEmpacotamento, and then has the facade generate the closing log and
 * update the database. While SvnFachada reports processing, a second daemon Task polls
 * SvnFachada.mensagemProcessamento and appends each new message to the log area and the error
 * label. On success the publication command is copied to the clipboard, and on Linux a terminal is
 * opened in the work folder. The components are disabled during the run and enabled again in
 * failed() or succeeded().
 */
package br.com.mivalin.gpd.view;

import br.com.mivalin.gpd.empacotamento.IEmpacotamentoFachada;
import br.com.mivalin.gpd.exception.EmpacotamentoException;
import br.com.mivalin.gpd.planejamento.PlanejamentoEntity;
import br.com.mivalin.gpd.svn.EmpacotamentoSvn;
import br.com.mivalin.gpd.util.AmbienteUtils;
import br.com.mivalin.gpd.util.AnalisaIdeDesenvolvimento;
import br.com.mivalin.gpd.util.ConfiguracaoSingleton;
import br.com.mivalin.gpd.util.OrdenacaoLista;
import br.com.mivalin.gpd.util.PastaUtil;
import br.com.mivalin.gpd.util.RemoteFactory;
import br.com.jarch.svn.SvnFachada;
import br.com.jarch.util.ByteUtils;

import java.io.File;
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
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import javax.inject.Inject;

public class FechaEmpacotamentoController extends BaseFxml {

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

    /**
     * Raw ComboBox whose items are the PlanejamentoEntity objects that atualizaCombo loads.
     */
    @FXML
    private ComboBox comboBoxPlanejamento;

    @FXML
    private Button buttonInicioDesenvolvimento;

    @FXML
    private Label labelMensagemErro;

    @FXML
    private TextArea textAreaLog;

    @FXML
    private Label labelPacoteSelecionado;

    /**
     * Set from the selection on the worker thread when a run starts, and read again in succeeded()
     * to build the work folder path.
     */
    private PlanejamentoEntity planejamento;

    /**
     * Last message appended to the log, so a polled message that has not changed is not appended
     * again; its empty start value means an empty message is never appended.
     */
    private String ultimaMensagem = "";

    /**
     * Null when no file is chosen; the name and bytes are then sent to the facade as null.
     */
    private File pacoteSelecionado;

    public FechaEmpacotamentoController() {
        super();
    }

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        imageViewSairMinimizar.setImage(ImagemFx.getInstancia().getImgSairMinimizar());

        // The list is loaded here and again each time the stage is shown, so reopening the window
        // refreshes it.
        atualizaCombo();

        // Deferred because the node is not yet attached to a scene while initialize runs, so
        // getScene() would return null.
        Platform.runLater(() -> {
            Stage stage = (Stage) imageViewSairMinimizar.getParent().getScene().getWindow();
            stage.setOnShown(event -> {
                atualizaCombo();

                try {
                    textAreaLog.clear();
                    // The label may still be bound to a previous polling task's message property,
                    // and setting a bound property throws, so it is unbound first.
                    labelMensagemErro.textProperty().unbind();
                    labelMensagemErro.setText("");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
        });
    }

    /**
     * Runs the whole closing on a new non-daemon thread so the FX thread stays free; the outcome
     * is handled in failed() or succeeded().
     */
    public void buttonIniciarDesenvolvimentoAction(ActionEvent event) {
        Task<Void> task = new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                // Called before the components are disabled; if it throws, the task goes straight
                // to failed(), which enables them anyway.
                AnalisaIdeDesenvolvimento.existeAlgumaEmExecucao();

                desabilitaComponentes();
                planejamento = (PlanejamentoEntity) comboBoxPlanejamento.getSelectionModel().getSelectedItem();

                // The whole package file is read into memory as a byte array.
                String nomeArquivoOriginal = pacoteSelecionado == null ? null : pacoteSelecionado.getName();
                byte[] streamArquivo = pacoteSelecionado == null ? null : ByteUtils.getByte(pacoteSelecionado);

                IEmpacotamentoFachada fachada = remoteFactory.get(IEmpacotamentoFachada.class);

                // An empty selection is only detected after the file is read, and it ends in
                // failed() with this message.
                if (planejamento == null) {
                    throw new EmpacotamentoException("Selecione a SOL");
                }

                // For applications marked as automatic processes, both the server validation and
                // the mandatory-package rule are skipped, so null name and bytes pass through.
                if (!planejamento.getAplicacaoEntity().isProcessoAutomatico()) {
                    fachada.validacaoFechamentoEmpacotamento(planejamento.getId(), nomeArquivoOriginal, streamArquivo);

                    // Checked after the server validation, so an error from the server takes
                    // precedence over the missing-package error.
                    if (planejamento.getAplicacaoEntity().getTecnologia().pacoteObrigatorio()
                            && (nomeArquivoOriginal == null || streamArquivo == null)) {
                        throw new EmpacotamentoException("Selecione o pacote para publicação");
                    }
                }

                // The polling loop runs only while SvnFachada.isProcessando() holds, so processing
                // is marked as started before that task is created.
                SvnFachada.inicioProcessamento();

                Platform.runLater(() -> textAreaLog.setText(""));

                criaTaskAtualizacaoLabel();

                // The SVN work runs before anything is recorded on the server; if it throws,
                // neither the log nor the database update happens.
                empacotamentoSvn.fechaEmpacotamento();

                fachada.geraLogFechamentoEmpacotamento(planejamento.getId());
                fachada.atualizacaoBancoDadosFechamentoEmpacotamentoSemChamaJenkins(configuracaoSingleton.getLogin(), planejamento.getId(), nomeArquivoOriginal, streamArquivo);

                // Ends the processing state that the polling loop tests, which lets the daemon
                // task finish.
                SvnFachada.fimProcessamento();

                return null;
            }

            @Override
            protected void failed() {
                // The processing state is ended even when the failure happened before it started,
                // so a stale state cannot outlive the run.
                getException().printStackTrace();

                Platform.runLater(() -> {
                    SvnFachada.fimProcessamento();
                    MensagemView.getInstancia().mostraErro(anchorpane, getException().getMessage());

                    habilitaComponentes();
                });
            }

            @Override
            protected void succeeded() {
                Platform.runLater(() -> {
                    String mensagem = "Processamento Concluído com Sucesso";

                    try {
                        // The folder path is the packaging server joined with "util"; for example,
                        // server "srv1" on Linux gives "srv1/util", which is resolved for the
                        // login.
                        File pastaTrabalho = PastaUtil.getPastaTrabalho(configuracaoSingleton.getLogin(), planejamento.getAplicacaoEntity().getServidorEmpacotamento().concat(File.separator).concat("util"));
                        boolean temScriptPublicacao = new File(pastaTrabalho.getAbsolutePath() + File.separator + "publicacao.sh").exists();

                        final Clipboard clipboard = Clipboard.getSystemClipboard();
                        final ClipboardContent clipboardContent = new ClipboardContent();
                        // Copied even when publicacao.sh is absent, so the user can paste it into
                        // the terminal that opens with no command of its own.
                        clipboardContent.putString("cd " + pastaTrabalho.getAbsolutePath() + "; ./publicacao.sh");
                        clipboard.setContent(clipboardContent);

                        if (temScriptPublicacao && AmbienteUtils.isLinux()) {
                            Runtime.getRuntime().exec("gnome-terminal", null, pastaTrabalho);
                        }
                    } catch (Exception e) {
                        // Any error here replaces the success text, but it is still shown through
                        // mostraSucesso, and the list is still reloaded.
                        mensagem = e.getMessage();
                    }

                    MensagemView.getInstancia().mostraSucesso(anchorpane, mensagem);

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
     * Posted with runLater so the worker thread can call it; true disables the exit image, the
     * combo box and the button.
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
     * Resets the shared message, binds the label to the new task's message, and starts a daemon
     * poller that does not keep the JVM alive. It posts one runLater per loop pass, about every
     * millisecond, for as long as processing lasts.
     */
    private void criaTaskAtualizacaoLabel() {
        SvnFachada.mensagemProcessamento = "";

        Task<Void> task = new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                while (SvnFachada.isProcessando()) {
                    Platform.runLater(() -> {
                        if (!ultimaMensagem.equals(SvnFachada.mensagemProcessamento)) {
                            updateMessage(SvnFachada.mensagemProcessamento);
                            // Lines are joined with a newline except the first one; for example,
                            // text "a" plus message "b" gives "a\nb", and empty text plus "b"
                            // gives "b".
                            textAreaLog.setText(textAreaLog.getText() + (textAreaLog.getText().length() > 0 ? "\n" : "") + SvnFachada.mensagemProcessamento);
                            textAreaLog.end();
                            ultimaMensagem = SvnFachada.mensagemProcessamento;
                        }
                    });
                    Thread.sleep(1);
                }
                return null;
            }
        };
        Platform.runLater(() -> labelMensagemErro.textProperty().bind(task.messageProperty()));
        Thread t = new Thread(task);
        t.setDaemon(true);
        t.start();
    }

    public void sairMinimizarClicked(MouseEvent mouseEvent) {
        sairMinimizar(this, mouseEvent);
    }

    public void selecionarPacoteAction(ActionEvent event) {
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle("Open Resource File");
        fileChooser.getExtensionFilters().addAll(
                new FileChooser.ExtensionFilter("Pacote JAVA", "*.war", "*.jar", "*.ear"),
                new FileChooser.ExtensionFilter("Pacote Delphi", "*.exe", "*.rar", "*.zip", "*.tar"),
                new FileChooser.ExtensionFilter("Todos Arquivos", "*.*"));

        // Cancelling the dialog sets the field to null, which discards any earlier choice, and the
        // label is cleared to match.
        pacoteSelecionado = fileChooser.showOpenDialog(getStage());

        if (pacoteSelecionado != null) {
            labelPacoteSelecionado.setText(pacoteSelecionado.getAbsolutePath());
        } else {
            labelPacoteSelecionado.setText("");
        }
    }

    /**
     * Makes the remote call on the calling thread. The selection is cleared before the items and
     * the value is set to null afterwards, so no item is preselected. The items are sorted with
     * planejamentoComparator.
     */
    private void atualizaCombo() {
        IEmpacotamentoFachada empacotamentoRemote = remoteFactory.get(IEmpacotamentoFachada.class);

        comboBoxPlanejamento.getSelectionModel().clearSelection();
        comboBoxPlanejamento.getItems().clear();

        comboBoxPlanejamento.getItems().addAll(empacotamentoRemote.carregaListaFechamentoEmpacotamento(configuracaoSingleton.getLogin()).
                stream().sorted(OrdenacaoLista.planejamentoComparator).collect(Collectors.toList()));
        comboBoxPlanejamento.setValue(null);
    }

}
