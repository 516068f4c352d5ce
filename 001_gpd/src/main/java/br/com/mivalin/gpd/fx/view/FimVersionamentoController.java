/*
 * Runs the end-of-versioning screen. The Individual/Pacote radio buttons choose which list the
 * remote processing service loads into the combo. The user may also attach a package file. The
 * start action then works on a background Task in this order: get a tag from the remote service,
 * run the SVN step, send the database update with the file bytes, and show the collected log. On
 * success it builds a command for the work folder's publicacao.sh, copies it to the clipboard, and
 * on Linux opens a terminal there when the script exists. The versionamento and pacoteSelecionado
 * fields carry state between the file chooser, the task and its completion callbacks.
 */
package br.com.mivalin.gpd.fx.view;

import br.com.mivalin.gpd.client.exception.EmpacotamentoException;
import br.com.mivalin.gpd.client.svn.VersionamentoSvn;
import br.com.mivalin.gpd.client.type.PublicacaoType;
import br.com.mivalin.gpd.client.util.PastaUtil;
import br.com.mivalin.gpd.client.versionamento.VersionamentoEntity;
import br.com.mivalin.gpd.fx.util.AmbienteUtils;
import br.com.mivalin.gpd.fx.util.AnalisaIdeDesenvolvimento;
import br.com.mivalin.gpd.fx.util.ConfiguracaoSingleton;
import br.com.mivalin.gpd.fx.util.OrdenacaoLista;
import br.com.mivalin.gpd.fx.util.RemoteFactory;
import br.com.jarch.util.ByteUtils;
import br.com.jarch.util.LogUtils;

import jakarta.inject.Inject;

import java.io.File;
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
import javafx.stage.FileChooser;
import javafx.stage.Stage;

public class FimVersionamentoController extends BaseFxml {

    @Inject
    private ConfiguracaoSingleton configuracaoSingleton;
    @Inject
    private VersionamentoSvn versionamentoSvn;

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
     * Set from the combo inside the task's call() and read again in succeeded() to find the work
     * folder, so succeeded() relies on call() having assigned it.
     */
    private VersionamentoEntity versionamento;
    private String ultimaMensagem = "";
    /**
     * Null means no package was chosen, and then both the file name and the bytes go to the
     * database update as null. It is cleared only after a success, so after a failure a retry
     * sends the same file again.
     */
    private File pacoteSelecionado;

    /**
     * Fills the combo right away and again every time the stage is shown, clearing the log and
     * error label each time. The stage lookup is posted with runLater so it runs after
     * initialization has returned.
     */
    public void initialize(URL url, ResourceBundle rb) {
        imageViewSairMinimizar.setImage(ImagemFx.getInstancia().getImgSairMinimizar());
        atualizaCombo();
        // Adicionando o Callback no Stage
        Platform.runLater(() -> {
            Stage stageAtual = (Stage) imageViewSairMinimizar.getParent().getScene().getWindow();
            stageAtual.setOnShown(event -> {
                atualizaCombo();
                try {
                    textAreaLog.setText("");
                    // The binding is removed first because calling setText on a bound property
                    // throws.
                    labelMensagemErro.textProperty().unbind();
                    labelMensagemErro.setText("");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
        });
        // The listener is on the toggle group of the Individual button, so switching mode reloads
        // the combo with the matching list.
        radioButtonIndividual.getToggleGroup().selectedToggleProperty().addListener((obs, antigo, novo) -> atualizaCombo());
    }

    public void buttonIniciarDesenvolvimentoAction(ActionEvent event) {
        // All remote and SVN work runs in this Task on a new thread. The UI is touched through
        // runLater or through the task's completion callbacks.
        Task<Void> task = new Task<Void>() {
            protected Void call() throws Exception {
                // Components are disabled before validation, so even the "Selecione a SOL" failure
                // goes through failed(), which enables them again.
                desabilitaComponentes();
                // Stays null if neither radio button is selected, and is then passed as null to
                // the remote and SVN calls.
                PublicacaoType publicacaoType = null;
                if (radioButtonIndividual.isSelected()) {
                    publicacaoType = PublicacaoType.INDIVIDUAL;
                } else if (radioButtonPacote.isSelected()) {
                    publicacaoType = PublicacaoType.PACOTE;
                }
                versionamento = (VersionamentoEntity) comboBoxPlanejamento.getSelectionModel().getSelectedItem();
                String nomeArquivoOriginal = pacoteSelecionado == null ? null : pacoteSelecionado.getName();
                // The whole package is read into memory, so memory use grows with the file size.
                byte[] streamArquivo = pacoteSelecionado == null ? null : ByteUtils.toByteArray(pacoteSelecionado);
                if (versionamento == null) {
                    throw new EmpacotamentoException("Selecione a SOL");
                } else {
                    String servidorSvn = configuracaoSingleton.getServidorSvn();
                    // The tag is stored on the entity before the SVN step. The database update
                    // later reads it back through versionamento.getTag().
                    String tag = RemoteFactory.getInstance().getProcessamento().geraNumeracaoTag(servidorSvn, configuracaoSingleton.getLogin(),
                        configuracaoSingleton.getSenha(), publicacaoType, versionamento.getId());
                    versionamento.setTag(tag);
                }
                // Any exception thrown here aborts the task before the SVN step starts.
                AnalisaIdeDesenvolvimento.existeAlgumaEmExecucao();
                LogUtils.startProcess();
                Platform.runLater(() -> textAreaLog.setText(""));
                criaTaskAtualizacaoLabel();
                List<String> log = new ArrayList<>();
                // The log list is handed to the SVN step and shown only after both that step and
                // the database update have returned.
                versionamentoSvn.fimVersionamento(configuracaoSingleton.getServidorSvn(), configuracaoSingleton.getLogin(), configuracaoSingleton.getSenha(), publicacaoType, versionamento, null, log, null);
                // Runs only if the SVN step returned without throwing. If this call throws, the
                // SVN step has already run.
                RemoteFactory.getInstance().getProcessamento().atualizacaoBancoDadosFimVersionamento(publicacaoType, versionamento.getId(), versionamento.getTag(), nomeArquivoOriginal, streamArquivo);
                Platform.runLater(() -> {
                    textAreaLog.setText(log.stream().collect(Collectors.joining("\n")));
                });
                return null;
            }

            protected void failed() {
                Platform.runLater(() -> {
                    LogUtils.endProcess();
                    // The dialog text is the message of the exception that ended call().
                    MensagemView.getInstancia().mostraErro(anchorpane, getException().getMessage());
                    habilitaComponentes();
                });
            }

            @Override
            protected void succeeded() {
                Platform.runLater(() -> {
                    LogUtils.endProcess();
                    String mensagem = "Processamento Concluído com Sucesso";
                    try {
                        // The folder key is numeroSol, or versao when numeroSol is null. For
                        // example, with numeroSol null and versao "2.1", the path is the work
                        // folder for (login, servidor, "2.1") plus "util".
                        File pastaTrabalho = new File(PastaUtil.getPastaTrabalho(configuracaoSingleton.getLogin(), versionamento.getSistemaEntity().getServidorVersionamento(),
                                versionamento.getNumeroSol() == null ? versionamento.getVersao() : versionamento.getNumeroSol()), "util");
                        boolean temScriptPublicacao = new File(pastaTrabalho.getAbsolutePath() + File.separator + "publicacao.sh").exists();
                        ClipboardContent clipboardContent = new ClipboardContent();
                        // The clipboard is filled even when the script is missing. The terminal
                        // opens only when the script exists and the system is Linux, so the user
                        // can paste the command there.
                        clipboardContent.putString("cd " + pastaTrabalho.getAbsolutePath() + "; ./publicacao.sh");
                        Clipboard.getSystemClipboard().setContent(clipboardContent);
                        if (temScriptPublicacao && AmbienteUtils.isLinux()) {
                            Runtime.getRuntime().exec("gnome-terminal", null, pastaTrabalho);
                        }
                    } catch (Exception e) {
                        // Any error while preparing the folder, clipboard or terminal replaces the
                        // text, which is still shown through mostraSucesso.
                        mensagem = e.getMessage();
                    }
                    MensagemView.getInstancia().mostraSucesso(anchorpane, mensagem);
                    habilitaComponentes();
                    // Clears the chosen package and reloads the combo so the finished entry's
                    // state is read again.
                    pacoteSelecionado = null;
                    labelPacoteSelecionado.setText("");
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
     * Posted with runLater so worker-thread code can call it. Only the exit image, the combo and
     * the start button are toggled.
     */
    private void habilitaDesabilitaComponente(boolean disable) {
        Platform.runLater(new Runnable() {
            public void run() {
                imageViewSairMinimizar.setDisable(disable);
                comboBoxPlanejamento.setDisable(disable);
                buttonInicioDesenvolvimento.setDisable(disable);
            }
        });
    }

    public void selecionarPacoteAction(ActionEvent event) {
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle("Open Resource File");
        fileChooser.getExtensionFilters().addAll(
            new FileChooser.ExtensionFilter("Pacote JAVA", "*.war", "*.jar", "*.ear"),
            new FileChooser.ExtensionFilter("Pacote Delphi", "*.exe", "*.rar", "*.zip", "*.tar"),
            new FileChooser.ExtensionFilter("Todos Arquivos", "*.*"));
        // A cancelled dialog returns null and leaves any earlier selection in place.
        File arquivoEscolhido = fileChooser.showOpenDialog(getStage());
        if (arquivoEscolhido != null) {
            pacoteSelecionado = arquivoEscolhido;
            labelPacoteSelecionado.setText(pacoteSelecionado.getAbsolutePath());
        }
    }

    /**
     * Clears the selection and items, then loads the list for the current mode. The individual
     * list is sorted with versionamentoComparator and the package list keeps the service's order.
     * If neither mode is selected the combo stays empty. setValue(null) leaves no value shown.
     */
    private void atualizaCombo() {
        comboBoxPlanejamento.getSelectionModel().clearSelection();
        comboBoxPlanejamento.getItems().clear();
        if (radioButtonIndividual.isSelected()) {
            comboBoxPlanejamento.getItems().addAll(RemoteFactory.getInstance().getProcessamento().carregaListaIndividualFimVersionamento().stream().sorted(OrdenacaoLista.versionamentoComparator).collect(Collectors.toList()));
        } else if (radioButtonPacote.isSelected()) {
            comboBoxPlanejamento.getItems().addAll(RemoteFactory.getInstance().getProcessamento().carregaListaPacoteFimVersionamento());
        }
        comboBoxPlanejamento.setValue(null);
    }


}
