/*
 * Drives the screen that starts versioning either a single development item or a whole package;
 * two radio buttons pick the mode and also which list fills the combo. A background task turns
 * that choice into a PublicacaoType and the matching id, then validates it remotely. It then runs
 * the Subversion versioning and records the start in the database, which returns a
 * VersionamentoEntity for the conflict check. For Java applications it also downloads the library.
 * A daemon poller mirrors SvnFachada's shared progress message into the log area and the error
 * label until processing ends. Failures are split by whether the work folder is already known: if
 * not, the error itself is shown; if it is, a conflict message appears and an svn resolve command
 * goes on the clipboard.
 */
package br.com.mivalin.gpd.view;

import br.com.mivalin.gpd.aplicacao.AplicacaoEntity;
import br.com.mivalin.gpd.desenvolvimento.DesenvolvimentoEntity;
import br.com.mivalin.gpd.empacotamento.EmpacotamentoEntity;
import br.com.mivalin.gpd.svn.BibliotecaSvn;
import br.com.mivalin.gpd.svn.VersionamentoSvn;
import br.com.mivalin.gpd.type.PublicacaoType;
import br.com.mivalin.gpd.type.TecnologiaType;
import br.com.mivalin.gpd.util.AmbienteUtils;
import br.com.mivalin.gpd.util.AnalisaIdeDesenvolvimento;
import br.com.mivalin.gpd.util.ConfiguracaoSingleton;
import br.com.mivalin.gpd.util.OrdenacaoLista;
import br.com.mivalin.gpd.util.PastaUtil;
import br.com.mivalin.gpd.util.RemoteFactory;
import br.com.mivalin.gpd.versionamento.IVersionamentoFachada;
import br.com.mivalin.gpd.versionamento.VersionamentoEntity;
import br.com.jarch.exception.ValidationException;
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
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextArea;
import javafx.scene.image.ImageView;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

import javax.inject.Inject;

public class InicioVersionamentoController extends BaseFxml {

    @Inject
    private ConfiguracaoSingleton configuracaoSingleton;

    @Inject
    private VersionamentoSvn versionamentoSvn;

    @Inject
    private RemoteFactory remoteFactory;

    @Inject
    private BibliotecaSvn bibliotecaSvn;

    @FXML
    private AnchorPane anchorpane;

    @FXML
    private ImageView imageViewSairMinimizar;

    @FXML
    private RadioButton radioButtonIndividual;

    @FXML
    private RadioButton radioButtonPacote;

    @FXML
    private ComboBox comboBoxPlanejamento;

    @FXML
    private Button buttonInicioDesenvolvimento;

    @FXML
    private Label labelMensagemErro;

    @FXML
    private TextArea textAreaLog;

    /**
     * Last progress text appended to the log. It is touched only inside runLater runnables, so
     * only on the FX thread, and it keeps its value from one run to the next.
     */
    private String ultimaMensagem = "";

    private AplicacaoEntity aplicacaoEntity;

    /**
     * Reset to null at the start of each run and set only late in call(). failed() relies on it to
     * choose between its two error messages.
     */
    private File pastaTrabalho;

    @Override
    public void initialize(URL url, ResourceBundle rb) {

        imageViewSairMinimizar.setImage(ImagemFx.getInstancia().getImgSairMinimizar());

        atualizaCombo();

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

        // Any change of the selected radio button reloads the combo, because each mode lists a
        // different entity type. The listener is on radioButtonIndividual's toggle group, so a
        // button outside that group would not trigger a reload.
        radioButtonIndividual.getToggleGroup().selectedToggleProperty().addListener((obs, antigo, novo) -> atualizaCombo());
    }

    public void buttonIniciarDesenvolvimentoAction(ActionEvent event) {

        // The task runs on a plain new thread, so the controls are read here off the FX thread and
        // all UI writes go through Platform.runLater.
        Task<Void> task = new Task<Void>() {

            @Override
            protected Void call() throws Exception {

                desabilitaComponentes();

                // Cleared so that a folder left over from an earlier run does not make an early
                // failure in this run look like a conflict.
                pastaTrabalho = null;

                // Stays null when neither radio button is selected. In that case both entities and
                // both ids also stay null, and the null type is passed to validation.
                PublicacaoType publicacaoType = null;

                if (radioButtonIndividual.isSelected()) {
                    publicacaoType = PublicacaoType.INDIVIDUAL;
                } else if (radioButtonPacote.isSelected()) {
                    publicacaoType = PublicacaoType.PACOTE;
                }

                DesenvolvimentoEntity desenvolvimento = null;
                // Only the entity that matches the mode is taken, so at most one of
                // desenvolvimento and empacotamento is non-null. The casts match what
                // atualizaCombo loads for each mode.
                if (publicacaoType != null && publicacaoType == PublicacaoType.INDIVIDUAL) {
                    desenvolvimento = (DesenvolvimentoEntity) comboBoxPlanejamento.getSelectionModel().getSelectedItem();
                }

                EmpacotamentoEntity empacotamento = null;
                if (publicacaoType != null && publicacaoType == PublicacaoType.PACOTE) {
                    empacotamento = (EmpacotamentoEntity) comboBoxPlanejamento.getSelectionModel().getSelectedItem();
                }

                IVersionamentoFachada fachada = remoteFactory.get(IVersionamentoFachada.class);

                // The id for the mode not chosen stays null. For example, package mode with id 7
                // sends PACOTE, null and 7.
                Long idDesenvolvimento = null;
                if (desenvolvimento != null) {
                    idDesenvolvimento = desenvolvimento.getId();
                }

                Long idEmpacotamento = null;
                if (empacotamento != null) {
                    idEmpacotamento = empacotamento.getId();
                }

                // Any exception from validation is replaced by a ValidationException with a fixed
                // text and no cause attached, so failed() shows that text and not the remote one.
                try {
                    fachada.validacaoInicioVersionamento(publicacaoType, idDesenvolvimento, idEmpacotamento);
                } catch (Exception ex) {
                    throw new ValidationException("Existe alguma restrição para versionar esse item, provavelmente existe um versionamento em andamento para esse sistema");
                }

                // The return value is ignored; only an exception thrown from this call stops the
                // run.
                AnalisaIdeDesenvolvimento.existeAlgumaEmExecucao();

                // Processing is marked as started before the poller is created, because the poller
                // loops only while SvnFachada.isProcessando() is true.
                SvnFachada.inicioProcessamento();

                Platform.runLater(() -> textAreaLog.setText(""));

                criaTaskAtualizacaoLabel();

                // Filled by inicioVersionamento. On success its text replaces what the poller
                // streamed.
                StringBuilder log = new StringBuilder();

                versionamentoSvn.inicioVersionamento(configuracaoSingleton.getServidorSvn(),
                        configuracaoSingleton.getLogin(), configuracaoSingleton.getSenha(), publicacaoType,
                        desenvolvimento, empacotamento, log);

                // The facade is requested again from remoteFactory before the database update.
                fachada = remoteFactory.get(IVersionamentoFachada.class);

                // The start is recorded only after the Subversion versioning returned without
                // throwing. The returned entity is then passed to the conflict check.
                VersionamentoEntity versionamentoEntity = fachada
                        .atualizacaoBancoDadosInicioVersionamento(configuracaoSingleton.getLogin(), publicacaoType,
                                idDesenvolvimento, idEmpacotamento);

                // The application comes from whichever item was selected. If neither was selected,
                // aplicacaoEntity keeps its value from an earlier run or stays null.
                if (desenvolvimento != null) {
                    aplicacaoEntity = desenvolvimento.getAplicacaoEntity();
                } else if (empacotamento != null) {
                    aplicacaoEntity = empacotamento.getAplicacaoEntity();
                }

                // pastaTrabalho is set only at this point, after versioning and the database
                // update. If something earlier throws, failed() finds pastaTrabalho null and
                // shows the original error.
                pastaTrabalho = PastaUtil.getPastaTrabalho(configuracaoSingleton.getLogin(), aplicacaoEntity.getServidorVersionamento());

                // An exception from this check, from the library download or from fimProcessamento
                // reaches failed() with pastaTrabalho already set, so it is reported as a
                // conflict.
                if (aplicacaoEntity != null) {
                    versionamentoSvn.verificaConflito(configuracaoSingleton.getLogin(), configuracaoSingleton.getSenha(), aplicacaoEntity, versionamentoEntity);
                }

                // The library is downloaded only for JAVA applications. Since at most one of the
                // two entities is set, at most one of these two blocks runs.
                if (empacotamento != null && empacotamento.getAplicacaoEntity().getTecnologia() == TecnologiaType.JAVA) {
                    bibliotecaSvn.baixaBiblioteca(configuracaoSingleton.getServidorSvn(),
                            configuracaoSingleton.getLogin(), configuracaoSingleton.getSenha());
                }

                if (desenvolvimento != null
                        && desenvolvimento.getAplicacaoEntity().getTecnologia() == TecnologiaType.JAVA) {
                    bibliotecaSvn.baixaBiblioteca(configuracaoSingleton.getServidorSvn(),
                            configuracaoSingleton.getLogin(), configuracaoSingleton.getSenha());
                }

                // Ends processing, which stops the poller's loop, before the final log is written.
                SvnFachada.fimProcessamento();

                Platform.runLater(() -> textAreaLog.setText(log.toString()));

                return null;
            }

            // A failure after the work folder is known shows the conflict message and the svn
            // resolve command; an earlier one shows its own message. fimProcessamento is called
            // here so that the poller thread stops.
            protected void failed() {

                getException().printStackTrace();

                Platform.runLater(() -> {

                    SvnFachada.fimProcessamento();

                    if (pastaTrabalho == null) {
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
                        // The terminal opens only on Linux, starting in the work folder. If it
                        // fails to start, the error is printed and the message still appears.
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

            // Runs after call() returns, and reloads the combo for whichever radio button is
            // selected at that moment.
            protected void succeeded() {
                Platform.runLater(() -> {
                    MensagemView.getInstancia().mostraSucesso(anchorpane, "Processamento Concluído com Sucesso");
                    habilitaComponentes();
                    atualizaCombo();
                });
            }

        };

        // This is not a daemon thread, so a running versioning keeps the JVM alive until it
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
     * Queued with runLater so the worker thread can call it. Only the exit image, the combo and
     * the button change; the radio buttons and the log area are not among them.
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

        // Clears the shared message so that text from an earlier run is not appended as the first
        // line of this one.
        SvnFachada.mensagemProcessamento = "";

        Task<Void> task = new Task<Void>() {
            @Override
            protected Void call() throws Exception {

                // Posts a runnable about every millisecond. Each runnable reads the shared message
                // only when it runs and skips it if it equals ultimaMensagem, so a message that is
                // replaced before then is not shown.
                while (SvnFachada.isProcessando()) {
                    Platform.runLater(() -> {

                        if (ultimaMensagem.equals(SvnFachada.mensagemProcessamento))
                            return;

                        updateMessage(SvnFachada.mensagemProcessamento);

                        // A newline is added only when the area already has text. For example, "A"
                        // plus "B" gives "A", a newline, then "B", while an empty area plus "B"
                        // gives just "B".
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

        // After binding, the label cannot be set directly, so the on-shown handler unbinds it
        // before clearing it.
        Platform.runLater(() -> labelMensagemErro.textProperty().bind(task.messageProperty()));

        Thread t = new Thread(task);
        // A daemon thread, so a poller that is still looping does not hold the JVM open.
        t.setDaemon(true);
        t.start();

    }

    public void sairMinimizarClicked(MouseEvent mouseEvent) {
        sairMinimizar(this, mouseEvent);
    }

    /**
     * Rebuilds the list for the selected mode. Individual mode loads development items sorted by
     * desenvolvimentoComparator, package mode loads packages sorted by empacotamentoComparator,
     * and with neither selected the combo stays empty. Called from initialize, from the on-shown
     * handler, on a mode change and after a successful run.
     */
    private void atualizaCombo() {
        IVersionamentoFachada versionamentoFachada = remoteFactory.get(IVersionamentoFachada.class);
        comboBoxPlanejamento.getSelectionModel().clearSelection();

        comboBoxPlanejamento.getItems().clear();
        if (radioButtonIndividual.isSelected()) {
            comboBoxPlanejamento.getItems()
                    .addAll(versionamentoFachada.carregaListaIndividualInicioVersionamento().stream()
                            .sorted(OrdenacaoLista.desenvolvimentoComparator).collect(Collectors.toList()));
        } else if (radioButtonPacote.isSelected()) {
            comboBoxPlanejamento.getItems().addAll(versionamentoFachada.carregaListaPacoteInicioVersionamento()
                    .stream().sorted(OrdenacaoLista.empacotamentoComparator).collect(Collectors.toList()));
        }

        // Leaves the freshly loaded list with nothing chosen.
        comboBoxPlanejamento.setValue(null);
    }

}
