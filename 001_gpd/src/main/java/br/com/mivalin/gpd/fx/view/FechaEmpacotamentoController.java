/*
 * A JavaFX screen that closes the packaging of a planning item picked in a combo box, optionally
 * sending a package file the user chose. The combo box is loaded from the remote processing
 * service for the configured login, and reloaded each time the window is shown and after a
 * successful run. The start button runs a background Task in this order: a precondition check,
 * disabling the controls, validating the selection and package, the SVN close step, fetching the
 * log, the remote database update, and showing the log. Both task outcomes end the log process and
 * re-enable the controls on the FX thread. On success, a command for the publication script is
 * copied to the clipboard.
 */
package br.com.mivalin.gpd.fx.view;

import br.com.mivalin.gpd.client.exception.EmpacotamentoException;
import br.com.mivalin.gpd.client.planejamento.PlanejamentoEntity;
import br.com.mivalin.gpd.client.svn.EmpacotamentoSvn;
import br.com.mivalin.gpd.client.util.PastaUtil;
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
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.FileChooser;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

/**
 * getStage and criaTaskAtualizacaoLabel are inherited, not declared here.
 */
public class FechaEmpacotamentoController extends BaseFxml {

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

    @FXML
    private Label labelPacoteSelecionado;

    /**
     * Written by the background task from the combo selection and read again in succeeded() to
     * build the work folder, so it always refers to the item of the latest run.
     */
    private PlanejamentoEntity planejamento;

    private String ultimaMensagem = "";

    /**
     * Null until a file is chosen; while null, both the file name and the bytes are sent to the
     * server as null.
     */
    private File pacoteSelecionado;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        imageViewSairMinimizar.setImage(ImagemFx.getInstancia().getImgSairMinimizar());
        this.atualizaCombo();
        // The window lookup is deferred so the node is already attached to its stage when
        // getWindow is called.
        Platform.runLater(() -> {
            Stage stageAtual = (Stage) imageViewSairMinimizar.getParent().getScene().getWindow();
            // The listener fires on every showing, so reopening the window refreshes the list and
            // wipes the log and error text. The label is unbound first because setting text on a
            // bound property throws.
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
        // call() runs off the FX thread, so every UI change in it goes through Platform.runLater.
        // An exception thrown in call() lands in failed().
        Task<Void> task = new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                // This check runs before the controls are disabled. If it throws, failed() still
                // re-enables them, which leaves them enabled.
                AnalisaIdeDesenvolvimento.existeAlgumaEmExecucao();
                desabilitaComponentes();

                planejamento = (PlanejamentoEntity) comboBoxPlanejamento.getSelectionModel().getSelectedItem();
                String nomeArquivoOriginal = pacoteSelecionado == null ? null : pacoteSelecionado.getName();
                // The whole file is read into memory before the selection is validated.
                byte[] streamArquivo = pacoteSelecionado == null ? null : ByteUtils.toByteArray(pacoteSelecionado);

                if (planejamento == null) {
                    throw new EmpacotamentoException("Selecione a SOL");
                }

                // Only systems not marked automatic get server-side validation and the package
                // requirement. For example, if pacoteObrigatorio is true and no file was chosen,
                // "Selecione o pacote para publicação" is thrown and shown by failed().
                if (!planejamento.getSistemaEntity().isProcessoAutomatico()) {
                    RemoteFactory.getInstance().getProcessamento()
                            .validacaoFechamentoEmpacotamento(planejamento.getId(), nomeArquivoOriginal, streamArquivo);

                    if (planejamento.getSistemaEntity().getTecnologia().pacoteObrigatorio()
                            && (nomeArquivoOriginal == null || streamArquivo == null)) {
                        throw new EmpacotamentoException("Selecione o pacote para publicação");
                    }
                }

                // Paired with LogUtils.endProcess, which both failed() and succeeded() call.
                LogUtils.startProcess();
                Platform.runLater(() -> textAreaLog.setText(""));

                criaTaskAtualizacaoLabel();
                // The SVN close comes first. The log is fetched next, before the database update,
                // so the log shown reflects the state before that update.
                empacotamentoSvn.fechaEmpacotamento();
                List<String> log = RemoteFactory.getInstance().getProcessamento().geraLogFechamentoEmpacotamento(planejamento.getId());
                RemoteFactory.getInstance().getProcessamento()
                        .atualizacaoBancoDadosFechamentoEmpacotamentoSemChamadaJenkins(configuracaoSingleton.getLogin(), planejamento.getId(),
                                nomeArquivoOriginal, streamArquivo);
                // Log lines are joined with newlines, so ["a", "b"] is shown as two lines: a and
                // b.
                Platform.runLater(() -> textAreaLog.setText(log.stream().collect(Collectors.joining("\n"))));

                return null;
            }

            @Override
            protected void failed() {
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.endProcess();
                        // The exception message, for example "Selecione a SOL", is shown in the
                        // error popup.
                        MensagemView.getInstancia().mostraErro(anchorpane, getException().getMessage());
                        habilitaComponentes();
                    }

                });
            }

            @Override
            protected void succeeded() {
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.endProcess();

                        String mensagem = "Processamento Concluído com Sucesso";

                        // Any exception in this block, from the path lookup to exec, replaces the
                        // success text with its own message. The popup is still the success one.
                        try {
                            // The working folder is the version's folder under the packaging
                            // server in the login's work area, plus a "util" subfolder.
                            File pastaTrabalho = new File(PastaUtil.getPastaTrabalho(configuracaoSingleton.getLogin(),
                                    planejamento.getSistemaEntity().getServidorEmpacotamento(), planejamento.getVersao()), "util");
                            boolean temScriptPublicacao = new File(pastaTrabalho.getAbsolutePath() + File.separator + "publicacao.sh").exists();

                            ClipboardContent clipboardContent = new ClipboardContent();
                            // The clipboard receives "cd <folder>; ./publicacao.sh" even when the
                            // script does not exist.
                            clipboardContent.putString("cd " + pastaTrabalho.getAbsolutePath() + "; ./publicacao.sh");
                            Clipboard.getSystemClipboard().setContent(clipboardContent);

                            // A terminal opens in the work folder only on Linux when publicacao.sh
                            // is present.
                            if (temScriptPublicacao && AmbienteUtils.isLinux()) {
                                Runtime.getRuntime().exec("gnome-terminal", null, pastaTrabalho);
                            }

                        } catch (Exception e) {
                            mensagem = e.getMessage();
                        }

                        MensagemView.getInstancia().mostraSucesso(anchorpane, mensagem);
                        habilitaComponentes();
                        // Reloads the list from the server and leaves nothing selected.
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
     * Runs through runLater because it is called both from the background thread and from FX
     * callbacks.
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
     * Cancelling the dialog keeps the previous selection, which the label still shows.
     */
    public void selecionarPacoteAction(ActionEvent event) {
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle("Open Resource File");
        // The last filter accepts any file, so the extension lists only narrow what the dialog
        // shows by default.
        fileChooser.getExtensionFilters().addAll(
                new FileChooser.ExtensionFilter("Pacote JAVA", "*.war", "*.jar", "*.ear"),
                new FileChooser.ExtensionFilter("Pacote Delphi", "*.exe", "*.rar", "*.zip", "*.tar"),
                new FileChooser.ExtensionFilter("Todos Arquivos", "*.*"));
        File arquivoEscolhido = fileChooser.showOpenDialog(this.getStage());

        if (arquivoEscolhido != null) {
            pacoteSelecionado = arquivoEscolhido;
            labelPacoteSelecionado.setText(pacoteSelecionado.getAbsolutePath());
        }
    }

    /**
     * Clears both the selection and the items, loads the login's items sorted by
     * planejamentoComparator, and sets the value to null so the user must pick again. Each caller
     * runs on the FX thread.
     */
    private void atualizaCombo() {
        comboBoxPlanejamento.getSelectionModel().clearSelection();
        comboBoxPlanejamento.getItems().clear();
        comboBoxPlanejamento.getItems()
                .addAll(RemoteFactory.getInstance().getProcessamento().carregaListaFechamentoEmpacotamento(configuracaoSingleton.getLogin()).stream()
                        .sorted(OrdenacaoLista.planejamentoComparator).collect(Collectors.toList()));
        comboBoxPlanejamento.setValue(null);
    }

}
