/*
 * Screen that starts versioning either for one development item (individual) or for a package,
 * chosen by two radio buttons that decide which remote list fills the combo. The start button runs
 * a background Task with these steps: remote validation, IDE check, SVN start, database update,
 * conflict check, and a library download for JAVA systems. The log of the SVN step is then shown
 * in the text area. The field pastaTrabalho is shared between call() and failed(). It is non-null
 * only while the conflict check runs, so failed() can tell a conflict from any other error. Every
 * control update goes through Platform.runLater, because the task runs on its own thread.
 */
package br.com.mivalin.gpd.fx.view;

import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.desenvolvimento.DesenvolvimentoEntity;
import br.com.mivalin.gpd.client.empacotamento.EmpacotamentoEntity;
import br.com.mivalin.gpd.client.svn.BibliotecaSvn;
import br.com.mivalin.gpd.client.svn.VersionamentoSvn;
import br.com.mivalin.gpd.client.type.PublicacaoType;
import br.com.mivalin.gpd.client.type.TecnologiaType;
import br.com.mivalin.gpd.client.util.PastaUtil;
import br.com.mivalin.gpd.client.versionamento.VersionamentoEntity;
import br.com.mivalin.gpd.fx.util.AmbienteUtils;
import br.com.mivalin.gpd.fx.util.AnalisaIdeDesenvolvimento;
import br.com.mivalin.gpd.fx.util.ConfiguracaoSingleton;
import br.com.mivalin.gpd.fx.util.OrdenacaoLista;
import br.com.mivalin.gpd.fx.util.RemoteFactory;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.util.LogUtils;

import jakarta.inject.Inject;

import java.io.File;
import java.io.IOException;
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
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextArea;
import javafx.scene.image.ImageView;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

public class InicioVersionamentoController extends BaseFxml {

    @Inject
    private ConfiguracaoSingleton configuracaoSingleton;

    @Inject
    private VersionamentoSvn versionamentoSvn;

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

    private String ultimaMensagem = "";

    /**
     * System of the item being versioned, taken from the selected development or package inside
     * the task.
     */
    private SistemaEntity aplicacaoEntity;
    /**
     * Working folder of the branch. It is set just before the conflict check and reset to null
     * right after it. failed() reads it: when non-null, the failure is treated as an SVN conflict
     * in this folder.
     */
    private File pastaTrabalho;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        imageViewSairMinimizar.setImage(ImagemFx.getInstancia().getImgSairMinimizar());

        // Fills the combo once at load time, using whichever radio button the FXML marks as
        // selected; if neither is selected, the combo stays empty.
        atualizaCombo();

        // Deferred so the view is attached to its scene and window before the stage is looked up.
        Platform.runLater(() -> {
            Stage stageAtual = (Stage) imageViewSairMinimizar.getParent().getScene().getWindow();
            // Runs on every showing of the stage, so reopening the screen reloads the list and
            // clears the previous log and error. The label is unbound first because setting a
            // bound JavaFX property throws.
            stageAtual.setOnShown(event -> {
                atualizaCombo();
                try {
                    textAreaLog.setText("");
                    labelMensagemErro.textProperty().unbind();
                    labelMensagemErro.setText("");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
        });

        // The listener sits on the toggle group that both radio buttons share, so switching
        // between individual and package reloads the combo with the other list.
        radioButtonIndividual.getToggleGroup().selectedToggleProperty().addListener((obs, antigo, novo) -> atualizaCombo());
    }

    public void buttonIniciarDesenvolvimentoAction(ActionEvent event) {
        // Runs on the thread created at the end of this method. The task's outcome is routed to
        // failed() or succeeded(), which re-enable the controls.
        Task<Void> task = new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                desabilitaComponentes();
                // Cleared so a failure before the conflict check is never mistaken for a conflict
                // left over from an earlier run.
                pastaTrabalho = null;

                PublicacaoType publicacaoType = null;
                if (radioButtonIndividual.isSelected()) {
                    publicacaoType = PublicacaoType.INDIVIDUAL;
                } else if (radioButtonPacote.isSelected()) {
                    publicacaoType = PublicacaoType.PACOTE;
                }

                DesenvolvimentoEntity desenvolvimento = null;
                // The combo holds DesenvolvimentoEntity items in individual mode and
                // EmpacotamentoEntity items in package mode, so the cast follows the radio
                // selection. At most one of the two entities is non-null.
                if (publicacaoType != null && publicacaoType == PublicacaoType.INDIVIDUAL) {
                    desenvolvimento = (DesenvolvimentoEntity) comboBoxPlanejamento.getSelectionModel().getSelectedItem();
                }

                EmpacotamentoEntity empacotamento = null;
                if (publicacaoType != null && publicacaoType == PublicacaoType.PACOTE) {
                    empacotamento = (EmpacotamentoEntity) comboBoxPlanejamento.getSelectionModel().getSelectedItem();
                }

                Long idDesenvolvimento = null;
                if (desenvolvimento != null) {
                    idDesenvolvimento = desenvolvimento.getId();
                }

                Long idEmpacotamento = null;
                if (empacotamento != null) {
                    idEmpacotamento = empacotamento.getId();
                }

                // Any exception from the remote validation is replaced by a ValidationException
                // with a fixed message. Because pastaTrabalho is still null here, failed() shows
                // that message.
                try {
                    RemoteFactory.getInstance().getProcessamento().validacaoInicioVersionamento(publicacaoType, idDesenvolvimento, idEmpacotamento);
                } catch (Exception ex) {
                    throw new ValidationException("Existe alguma restrição para versionar esse item, provavelmente existe um versionamento em andamento para esse sistema");
                }

                // The return value is not used; only an exception thrown here would stop the task.
                AnalisaIdeDesenvolvimento.existeAlgumaEmExecucao();

                // Paired with LogUtils.endProcess, which both failed() and succeeded() call.
                LogUtils.startProcess();

                Platform.runLater(() -> textAreaLog.setText(""));

                criaTaskAtualizacaoLabel();

                // Filled by inicioVersionamento and shown in the text area only when the whole
                // task gets to its end.
                List<String> log = new ArrayList<>();

                versionamentoSvn.inicioVersionamento(
                    configuracaoSingleton.getServidorSvn()
                    , configuracaoSingleton.getLogin()
                    , configuracaoSingleton.getSenha()
                    , publicacaoType
                    , desenvolvimento
                    , empacotamento
                    , log
                    , null
                );

                // Runs only after the SVN step returned without an exception, so an SVN failure
                // never reaches this database update.
                VersionamentoEntity versionamentoEntity = RemoteFactory.getInstance().getProcessamento()
                    .atualizacaoBancoDadosInicioVersionamento(
                        configuracaoSingleton.getLogin()
                        , publicacaoType
                        , idDesenvolvimento
                        , idEmpacotamento
                    );

                if (desenvolvimento != null) {
                    aplicacaoEntity = desenvolvimento.getSistemaEntity();
                } else if (empacotamento != null) {
                    aplicacaoEntity = empacotamento.getSistemaEntity();
                }

                // The branch name is the development's request number in individual mode and the
                // package's version in package mode. Together with the login and the system's
                // versioning server, it locates the local working folder.
                String branch = desenvolvimento != null ? desenvolvimento.getNumeroSol() : empacotamento.getVersao();
                pastaTrabalho =
                    PastaUtil.getPastaTrabalho(configuracaoSingleton.getLogin(), aplicacaoEntity.getServidorVersionamento(), branch);

                if (aplicacaoEntity != null) {
                    versionamentoSvn.verificaConflito(configuracaoSingleton.getLogin(), configuracaoSingleton.getSenha(), versionamentoEntity, branch, null);
                }
                // Past the conflict check, later failures are reported as themselves.
                pastaTrabalho = null;

                // The library download runs for JAVA systems only. At most one of the two blocks
                // can run, since only one of the two entities is set.
                if (empacotamento != null && empacotamento.getSistemaEntity().getTecnologia() == TecnologiaType.JAVA) {
                    bibliotecaSvn.baixaBiblioteca(configuracaoSingleton.getServidorSvn(), configuracaoSingleton.getLogin(), configuracaoSingleton.getSenha());
                }

                if (desenvolvimento != null && desenvolvimento.getSistemaEntity().getTecnologia() == TecnologiaType.JAVA) {
                    bibliotecaSvn.baixaBiblioteca(configuracaoSingleton.getServidorSvn(), configuracaoSingleton.getLogin(), configuracaoSingleton.getSenha());
                }

                // Log lines are joined with newlines and replace the text area content.
                Platform.runLater(() -> textAreaLog.setText(String.join("\n", log)));

                return null;
            }

            @Override
            protected void failed() {
                Platform.runLater(() -> {
                    LogUtils.endProcess();
                    // Failed outside the conflict check: the error itself is shown.
                    if (pastaTrabalho == null) {
                        MensagemView.getInstancia().mostraErro(anchorpane, getException().getMessage());
                        habilitaComponentes();
                        return;
                    }

                    // Puts a shell command on the clipboard that changes into the working folder
                    // and runs svn resolve, ready to paste into the terminal.
                    ClipboardContent clipboardContent = new ClipboardContent();
                    clipboardContent.putString("cd " + pastaTrabalho.getAbsolutePath() + "; svn resolve");
                    Clipboard.getSystemClipboard().setContent(clipboardContent);

                    try {
                        // The terminal is opened in the working folder only on Linux; on other
                        // systems the user just gets the clipboard command and the message.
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

            @Override
            protected void succeeded() {
                Platform.runLater(() -> {
                    LogUtils.endProcess();
                    MensagemView.getInstancia().mostraSucesso(anchorpane, "Processamento Concluído com Sucesso");
                    habilitaComponentes();
                    // Reloads the combo from the server so the list reflects the state after
                    // versioning started.
                    atualizaCombo();
                });
            }
        };

        // Each click starts a new thread; the controls are disabled from inside call() through
        // runLater.
        new Thread(task).start();
    }

    private void desabilitaComponentes() {
        habilitaDesabilitaComponente(true);
    }

    private void habilitaComponentes() {
        habilitaDesabilitaComponente(false);
    }

    /**
     * Posted with runLater so it can be called from the task thread. Only the exit image, the
     * combo and the start button are toggled; the radio buttons stay enabled.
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
     * Clears the selection before the items and reloads from the remote list of the selected mode,
     * sorted with the matching comparator. setValue(null) leaves no item chosen, so the user must
     * pick one before starting.
     */
    private void atualizaCombo() {
        comboBoxPlanejamento.getSelectionModel().clearSelection();
        comboBoxPlanejamento.getItems().clear();

        if (radioButtonIndividual.isSelected()) {
            comboBoxPlanejamento.getItems().addAll(
                RemoteFactory.getInstance().getProcessamento().carregaListaIndividualInicioVersionamento()
                    .stream().sorted(OrdenacaoLista.desenvolvimentoComparator).collect(Collectors.toList()));
        } else if (radioButtonPacote.isSelected()) {
            comboBoxPlanejamento.getItems().addAll(
                RemoteFactory.getInstance().getProcessamento().carregaListaPacoteInicioVersionamento()
                    .stream().sorted(OrdenacaoLista.empacotamentoComparator).collect(Collectors.toList()));
        }

        comboBoxPlanejamento.setValue(null);
    }
}
