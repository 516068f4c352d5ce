/*
 * Finishes a versioning run for an entry chosen from a combo box, which a remote versioning facade
 * fills according to the individual or package radio button. The action runs on a background Task:
 * it asks the facade for a tag, runs the SVN finishing step through VersionamentoSvn, then records
 * the result, with any chosen package file's bytes, in the remote database. While the SVN step
 * runs, a daemon poller copies SvnFachada's shared progress message into the log and the error
 * label. SvnFachada.inicioProcessamento must be called before the poller starts, and
 * fimProcessamento (in the task or in failed()) stops it. On success, the command to run the
 * publication script is copied to the clipboard.
 */
package br.com.mivalin.gpd.view;

import br.com.mivalin.gpd.exception.EmpacotamentoException;
import br.com.mivalin.gpd.svn.VersionamentoSvn;
import br.com.mivalin.gpd.type.PublicacaoType;
import br.com.mivalin.gpd.util.AmbienteUtils;
import br.com.mivalin.gpd.util.AnalisaIdeDesenvolvimento;
import br.com.mivalin.gpd.util.ConfiguracaoSingleton;
import br.com.mivalin.gpd.util.OrdenacaoLista;
import br.com.mivalin.gpd.util.PastaUtil;
import br.com.mivalin.gpd.util.RemoteFactory;
import br.com.mivalin.gpd.versionamento.IVersionamentoFachada;
import br.com.mivalin.gpd.versionamento.VersionamentoEntity;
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
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextArea;
import javafx.scene.image.ImageView;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import javax.inject.Inject;

public class FimVersionamentoController extends BaseFxml {

    @Inject
    private ConfiguracaoSingleton configuracaoSingleton;

    @Inject
    private VersionamentoSvn versionamentoSvn;

    @Inject
    private RemoteFactory remoteFactory;

    @FXML
    private AnchorPane anchorpane;

    @FXML
    private ImageView imageViewSairMinimizar;

    @FXML
    private ComboBox comboBoxPlanejamento;

    @FXML
    private RadioButton radioButtonIndividual;

    @FXML
    private RadioButton radioButtonPacote;

    @FXML
    private Button buttonInicioDesenvolvimento;

    @FXML
    private Label labelMensagemErro;

    @FXML
    private TextArea textAreaLog;

    @FXML
    private Label labelPacoteSelecionado;

    /**
     * Set from the combo selection inside the worker task and read again in succeeded() to find
     * the application's work folder.
     */
    private VersionamentoEntity versionamento;

    /**
     * Last progress message added to the log, so the poller appends a message once even though it
     * checks every millisecond.
     */
    private String ultimaMensagem = "";

    /**
     * Stays null until a file is chosen; then the database update receives a null name and null
     * bytes.
     */
    private File pacoteSelecionado;

    /**
     * Loads the combo now and again each time the window is shown; the window lookup is deferred
     * with runLater so it runs after the FXML load has finished.
     */
    public void initialize(URL url, ResourceBundle rb) {
        imageViewSairMinimizar.setImage(ImagemFx.getInstancia().getImgSairMinimizar());
        atualizaCombo();
        Platform.runLater(() -> {
            Stage stage1 = (Stage) imageViewSairMinimizar.getParent().getScene().getWindow();
            stage1.setOnShown(event -> {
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
        // Selecting a radio button, by mouse or keyboard, reloads the list.
        radioButtonIndividual.getToggleGroup().selectedToggleProperty().addListener((obs, antigo, novo) -> atualizaCombo());
    }

    /**
     * Runs the whole finishing sequence on a new thread; each UI change inside it is posted back
     * with Platform.runLater.
     */
    public void buttonIniciarDesenvolvimentoAction(ActionEvent event) {
        Task<Void> task = new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                desabilitaComponentes();
                // Stays null when neither radio button is selected, and null is then passed on to
                // the facade and the SVN step.
                PublicacaoType publicacaoType = null;
                if (radioButtonIndividual.isSelected()) {
                    publicacaoType = PublicacaoType.INDIVIDUAL;
                } else if (radioButtonPacote.isSelected()) {
                    publicacaoType = PublicacaoType.PACOTE;
                }

                versionamento = (VersionamentoEntity) comboBoxPlanejamento.getSelectionModel().getSelectedItem();

                IVersionamentoFachada fachada = remoteFactory.get(IVersionamentoFachada.class);

                String nomeArquivoOriginal = pacoteSelecionado == null ? null : pacoteSelecionado.getName();
                // The whole file is read into memory before the selection is validated, so a
                // failed read fails the task first.
                byte[] streamArquivo = pacoteSelecionado == null ? null : ByteUtils.getByte(pacoteSelecionado);

                if (versionamento == null) {
                    throw new EmpacotamentoException("Selecione a SOL");
                }
                String servidorSvn = configuracaoSingleton.getServidorSvn();
                // The tag must be on the entity before fimVersionamento, which receives the
                // entity, and it is reused in the database update below.
                versionamento.setTag(fachada.geraNumeracaoTag(servidorSvn, configuracaoSingleton.getLogin(), configuracaoSingleton.getSenha(), publicacaoType, versionamento.getId()));

                // Any exception thrown here fails the task before SVN processing starts, so the
                // poller has not been created yet.
                AnalisaIdeDesenvolvimento.existeAlgumaEmExecucao();

                // Must precede criaTaskAtualizacaoLabel, because the poller's loop ends
                // immediately while isProcessando is false.
                SvnFachada.inicioProcessamento();

                Platform.runLater(() -> textAreaLog.setText(""));

                criaTaskAtualizacaoLabel();

                StringBuilder log = new StringBuilder();
                versionamentoSvn.fimVersionamento(configuracaoSingleton.getServidorSvn(), configuracaoSingleton.getLogin(), configuracaoSingleton.getSenha(), publicacaoType, versionamento, null, log);

                // Reached only if the SVN step returned without an exception, so the database
                // never records a tag whose SVN work failed.
                fachada.atualizacaoBancoDadosFimVersionamento(publicacaoType, versionamento.getId(), versionamento.getTag(), nomeArquivoOriginal, streamArquivo);

                SvnFachada.fimProcessamento();

                // Replaces the message-by-message progress text with the full log collected by
                // fimVersionamento.
                Platform.runLater(() -> textAreaLog.setText(log.toString()));

                return null;
            }

            // Runs on the FX thread when call() throws. It ends SvnFachada processing so the
            // poller loop exits, shows the exception message and re-enables the controls.
            protected void failed() {
                getException().printStackTrace();
                Platform.runLater(() -> {
                    SvnFachada.fimProcessamento();
                    MensagemView.getInstancia().mostraErro(anchorpane, getException().getMessage());
                    habilitaComponentes();
                });
            }

            // The work folder comes from the login and the application's versioning server path
            // plus "util". The clipboard always gets "cd <folder>; ./publicacao.sh", but a
            // terminal is opened in that folder only if publicacao.sh exists and the OS is Linux.
            // Any exception here replaces the success text with its message, and that message is
            // still shown through mostraSucesso.
            protected void succeeded() {
                Platform.runLater(() -> {
                    String mensagem = "Processamento Concluído com Sucesso";
                    try {
                        File pastaTrabalho = PastaUtil.getPastaTrabalho(configuracaoSingleton.getLogin(), versionamento.getAplicacaoEntity().getServidorVersionamento().concat(File.separator).concat("util"));
                        boolean temScriptPublicacao = new File(pastaTrabalho.getAbsolutePath() + File.separator + "publicacao.sh").exists();
                        ClipboardContent clipboardContent = new ClipboardContent();
                        clipboardContent.putString("cd " + pastaTrabalho.getAbsolutePath() + "; ./publicacao.sh");
                        Clipboard.getSystemClipboard().setContent(clipboardContent);

                        if (temScriptPublicacao && AmbienteUtils.isLinux()) {
                            Runtime.getRuntime().exec("gnome-terminal", null, pastaTrabalho);
                        }
                    } catch (Exception e) {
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
     * Posts through runLater, so it can be called from the worker thread and the change applies on
     * the FX thread.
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
     * Clears the shared message, then starts a daemon thread that polls SvnFachada until
     * processing ends. Each tick posts a check that appends the message to the log only when it
     * differs from ultimaMensagem. For example, messages "A", "A", "B" add two lines. A message
     * replaced before a check runs is never shown.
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
                            textAreaLog.setText(textAreaLog.getText() + ((textAreaLog.getText().length() > 0) ? "\n" : "") + SvnFachada.mensagemProcessamento);
                            textAreaLog.end();
                            ultimaMensagem = SvnFachada.mensagemProcessamento;
                        }
                    });
                    // A 1 ms pause means up to about a thousand runLater posts per second while
                    // processing lasts.
                    Thread.sleep(1);
                }
                return null;
            }
        };
        // While the binding is in place, the label cannot be set directly, so initialize's
        // on-shown handler unbinds it before clearing it.
        Platform.runLater(() -> labelMensagemErro.textProperty().bind(task.messageProperty()));
        Thread t = new Thread(task);
        // Daemon, so a poller that is still running does not keep the JVM alive on exit.
        t.setDaemon(true);
        t.start();
    }

    public void sairMinimizarClicked(MouseEvent mouseEvent) {
        sairMinimizar(this, mouseEvent);
    }

    /**
     * Cancelling the dialog keeps the previously chosen file and label.
     */
    public void selecionarPacoteAction(ActionEvent event) {
        final FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle("Open Resource File");
        fileChooser.getExtensionFilters().addAll(
                new FileChooser.ExtensionFilter("Pacote JAVA", "*.war", "*.jar", "*.ear"),
                new FileChooser.ExtensionFilter("Pacote Delphi", "*.exe", "*.rar", "*.zip", "*.tar"),
                new FileChooser.ExtensionFilter("Todos Arquivos", "*.*")
        );
        final File arquivoEscolhido = fileChooser.showOpenDialog(getStage());
        if (arquivoEscolhido != null) {
            pacoteSelecionado = arquivoEscolhido;
            labelPacoteSelecionado.setText(pacoteSelecionado.getAbsolutePath());
        }
    }

    /**
     * Calls the remote facade on the caller's thread, which is the FX thread from initialize and
     * from the toggle listener. Only the individual list is sorted with the comparator; the
     * package list keeps the facade's order. With no radio button selected, the combo stays empty.
     */
    private void atualizaCombo() {
        IVersionamentoFachada empacotamentoRemote = remoteFactory.get(IVersionamentoFachada.class);

        comboBoxPlanejamento.getSelectionModel().clearSelection();
        comboBoxPlanejamento.getItems().clear();
        if (radioButtonIndividual.isSelected()) {
            comboBoxPlanejamento.getItems().addAll(
                    empacotamentoRemote.carregaListaIndividualFimVersionamento().stream()
                            .sorted(OrdenacaoLista.versionamentoComparator).collect(Collectors.toList()));
        } else if (radioButtonPacote.isSelected()) {
            comboBoxPlanejamento.getItems().addAll(empacotamentoRemote.carregaListaPacoteFimVersionamento());
        }
        // Also clears the displayed value, which clearSelection alone may leave in an editable
        // combo.
        comboBoxPlanejamento.setValue(null);
    }
}
