/*
 * Runs the finish-development screen. A daemon task loads the open SOLs from the REST service into
 * the combo, at start-up and on every show. Picking a SOL looks up its application and fills the
 * table with uncommitted files. Double-clicking a modified file shows its diff on the log tab. The
 * save action checks the selection and comment, fills the form, calls the facade's
 * finalizaDesenvolvimento on a worker thread, reloads the SOL list and shows the returned log
 * lines. Enabling and disabling of controls is posted to the FX thread.
 */
package br.com.mivalin.gpd.fx.view;

import br.com.mivalin.gpd.client.form.AplicacaoForm;
import br.com.mivalin.gpd.client.form.DesenvolvimentoForm;
import br.com.mivalin.gpd.fx.fachada.DesenvolvimentoClientFachada;
import br.com.mivalin.gpd.fx.util.AnalisaIdeDesenvolvimento;
import br.com.mivalin.gpd.fx.util.ConfiguracaoSingleton;
import br.com.mivalin.gpd.fx.util.ConsumoRestSingleton;
import br.com.mivalin.gpd.fx.util.OrdenacaoLista;
import br.com.jarch.svn.StatusArquivoForm;
import br.com.jarch.util.LogUtils;

import jakarta.inject.Inject;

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
import javafx.scene.control.Label;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.AnchorPane;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import org.tmatesoft.svn.core.wc.SVNStatusType;

public class FinalizaDesenvolvimentoController extends BaseFxml {

    @Inject
    private ConsumoRestSingleton consumoRestSingleton;
    @Inject
    private ConfiguracaoSingleton configuracaoSingleton;
    @FXML
    private AnchorPane anchorpane;
    @FXML
    private ImageView imageViewSairMinimizar;
    @FXML
    private Button buttonSalvaDesenvolvimento;
    @FXML
    private Button buttonSelecionePacote;
    @FXML
    private Label labelMensagemErro;
    @FXML
    private Label labelPacoteSelecionado;
    @FXML
    private TextArea textAreaLog;
    @FXML
    private TextArea textAreaComentario;
    @FXML
    private ComboBox comboBoxDesenvolvimento;
    @FXML
    private TableView tableViewArquivo;
    @FXML
    private TabPane tabPane;

    private File pacoteSelecionado;
    /**
     * The facade builds the file table's columns, lists uncommitted files, produces diffs and
     * performs the finalization.
     */
    @Inject
    private DesenvolvimentoClientFachada desenvolvimentoClientFachada;
    private String ultimaMensagem = "";

    /**
     * Sets up the table columns before any data can arrive. It then wires the combo and table
     * events and starts the first list load. The stage callback is registered through runLater so
     * each later show reloads the list.
     */
    public void initialize(URL url, ResourceBundle rb) {
        imageViewSairMinimizar.setImage(ImagemFx.getInstancia().getImgSairMinimizar());
        desenvolvimentoClientFachada.criaColunasTableViewArquivo(tableViewArquivo);
        // Every change of the combo value triggers a lookup of uncommitted files for the newly
        // chosen SOL.
        comboBoxDesenvolvimento.setOnAction(event -> {
            eventoCliqueSol();
        });
        tableViewArquivo.setOnMouseClicked(event -> {
            // Only a primary-button double click opens a file. The first click of the pair has
            // already selected the row that eventoCliqueArquivo reads.
            if (event.getButton().equals(MouseButton.PRIMARY)) {
                if (event.getClickCount() == 2) {
                    eventoCliqueArquivo();
                    return;
                }
            }
        });
        criaTaskAtualizacaoGrid();
        // Adicionando o Callback no Stage
        Platform.runLater(() -> {
            Stage stageAtual = (Stage) imageViewSairMinimizar.getParent().getScene().getWindow();
            stageAtual.setOnShown(event -> {
                criaTaskAtualizacaoGrid();
            });
        });
    }

    /**
     * Runs on a worker thread; only the item swap is posted to the FX thread. If the REST call
     * fails, the error is shown and the old items stay.
     */
    private void atualizaGrid() {
        try {
            List<DesenvolvimentoForm> listaSolsAberto = consumoRestSingleton.listaSolsDesenvolvimento();
            ObservableList<DesenvolvimentoForm> data = FXCollections.observableArrayList(listaSolsAberto);
            Platform.runLater(() -> {
                comboBoxDesenvolvimento.getItems().clear();
                comboBoxDesenvolvimento.getItems().addAll(data.stream().sorted(OrdenacaoLista.desenvolvimentoFormComparator).collect(Collectors.toList()));
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            Platform.runLater(() -> MensagemView.getInstancia().mostraErro(anchorpane, ex.getMessage()));
        }
    }

    public void buttonSalvaDesenvolvimentoAction(ActionEvent event) {
        // The work runs on a non-daemon worker thread. Validation errors thrown from call() end up
        // in failed(), which shows their message.
        Task<Void> task = new Task<Void>() {
            protected Void call() throws Exception {
                DesenvolvimentoForm desenvolvimentoForm = (DesenvolvimentoForm) comboBoxDesenvolvimento.getSelectionModel().getSelectedItem();
                if (desenvolvimentoForm == null) {
                    throw new Exception("Selecione uma SOL");
                }
                // The length includes spaces, so "ok" (2 characters) is rejected and "teste" (5
                // characters) is accepted.
                if (textAreaComentario.getText().length() < 5) {
                    throw new Exception("Comentário tem que conter pelo menos 5 caracteres");
                }
                desenvolvimentoForm.setUtilizador(configuracaoSingleton.getUtilizador());

                // Any exception here aborts the save before the form is changed further or sent.
                AnalisaIdeDesenvolvimento.existeAlgumaEmExecucao();
                // The package name and size are filled with fixed values before the form is sent.
                desenvolvimentoForm.setNomeArquivoPacote("NAO UTILIZADO");
                desenvolvimentoForm.setTamanhoPacoteBytes(100l);
                desenvolvimentoForm.setComentario(textAreaComentario.getText());
                // Controls are disabled only after validation has passed, but failed() still
                // re-enables them; for earlier errors this is harmless.
                desabilitaComponentes();
                LogUtils.startProcess();

                criaTaskAtualizacaoLabel();
                // The application is looked up from the SOL's cliente, sistema and tecnologia, and
                // both forms are passed to the facade.
                AplicacaoForm aplicacaoForm = consumoRestSingleton.pesquisaAplicacao(desenvolvimentoForm.getCliente(), desenvolvimentoForm.getSistema(), desenvolvimentoForm.getTecnologia());
                List<String> log = desenvolvimentoClientFachada.finalizaDesenvolvimento(configuracaoSingleton.getServidorSvn(), desenvolvimentoForm, aplicacaoForm);
                // The reload runs on its own daemon thread, in parallel with the log being posted
                // to the text area.
                criaTaskAtualizacaoGrid();
                Platform.runLater(() -> textAreaLog.setText(String.join("\n", log)));
                return null;
            }

            @Override
            protected void failed() {
                Platform.runLater(() -> {
                    LogUtils.endProcess();
                    // The dialog text is the exception's message, which includes the validation
                    // texts thrown in call().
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
                });
            }
        };
        new Thread(task).start();
    }

    public void selecionarPacoteAction(ActionEvent event) {
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle("Open Resource File");
        fileChooser.getExtensionFilters().addAll(
            new FileChooser.ExtensionFilter("Pacote JAVA", "*.war", "*.jar", "*.ear"),
            new FileChooser.ExtensionFilter("Pacote Delphi", "*.exe", "*.rar", "*.zip", "*.tar"),
            new FileChooser.ExtensionFilter("Todos Arquivos", "*.*"));
        // Unlike a filter-only assignment, a cancelled dialog sets the field to null, but the
        // label keeps the previous path.
        pacoteSelecionado = fileChooser.showOpenDialog(getStage());
        if (pacoteSelecionado != null) {
            labelPacoteSelecionado.setText(pacoteSelecionado.getAbsolutePath());
        }
    }

    private void desabilitaComponentes() {
        habilitaDesabilitaComponente(true);
    }

    private void habilitaComponentes() {
        habilitaDesabilitaComponente(false);
    }

    /**
     * Toggles every input plus the tab pane. The change is posted with runLater so code on worker
     * threads can call it.
     */
    private void habilitaDesabilitaComponente(boolean disable) {
        Platform.runLater(() -> {
            imageViewSairMinimizar.setDisable(disable);
            comboBoxDesenvolvimento.setDisable(disable);
            textAreaComentario.setDisable(disable);
            tabPane.setDisable(disable);
            buttonSelecionePacote.setDisable(disable);
            buttonSalvaDesenvolvimento.setDisable(disable);
        });
    }

    /**
     * Each call starts a new daemon thread, so a pending REST call does not keep the JVM alive at
     * exit. Overlapping calls can each replace the combo items in turn.
     */
    public void criaTaskAtualizacaoGrid() {
        Task<Void> task = new Task<Void>() {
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
     * Called from the combo's onAction. A null selection throws, and the catch empties the table.
     * Otherwise the uncommitted files of the SOL's branch are posted to the table.
     */
    private void eventoCliqueSol() {
        try {
            DesenvolvimentoForm desenvolvimentoForm = (DesenvolvimentoForm) comboBoxDesenvolvimento.getSelectionModel().getSelectedItem();
            if (desenvolvimentoForm == null) {
                throw new Exception("Selecione uma SOL");
            }
            AplicacaoForm aplicacaoForm = consumoRestSingleton.pesquisaAplicacao(desenvolvimentoForm.getCliente(), desenvolvimentoForm.getSistema(), desenvolvimentoForm.getTecnologia());
            List<StatusArquivoForm> listaArquivoNaoComitado = desenvolvimentoClientFachada.listaArquivoNaoComitado(configuracaoSingleton.getLogin(), configuracaoSingleton.getSenha(), aplicacaoForm, desenvolvimentoForm.getBranch());
            ObservableList<StatusArquivoForm> data = FXCollections.observableArrayList(listaArquivoNaoComitado);
            Platform.runLater(() -> tableViewArquivo.setItems(data));
        } catch (Exception ex) {
            ex.printStackTrace();
            tableViewArquivo.setItems(FXCollections.observableArrayList());
        }
    }

    private void eventoCliqueArquivo() {
        try {
            // A negative index means no row is selected, so nothing happens.
            int selecionado = tableViewArquivo.getSelectionModel().getSelectedIndex();
            if (selecionado < 0) {
                return;
            }
            StatusArquivoForm statusArquivoForm = (StatusArquivoForm) tableViewArquivo.getItems().get(selecionado);
            // The status string is compared with the upper-cased name of
            // SVNStatusType.STATUS_MODIFIED, so only modified files are diffed. Any other status
            // gets an explanatory line instead.
            if (statusArquivoForm.getStatus().equals(SVNStatusType.STATUS_MODIFIED.toString().toUpperCase())) {
                textAreaLog.setText(String.join("\n", desenvolvimentoClientFachada.diferencaArquivo(configuracaoSingleton.getLogin(), configuracaoSingleton.getSenha(), statusArquivoForm.getArquivo())));
            } else {
                textAreaLog.setText("Arquivo com " + statusArquivoForm.getArquivo() + " com " + statusArquivoForm.getStatus() + " não pode ser comparado");
            }
            // Switches to the second tab, index 1, which is expected to hold the log, and focuses
            // the text area.
            tabPane.getSelectionModel().select(1);
            textAreaLog.requestFocus();
        } catch (Exception ex) {
            ex.printStackTrace();
            // On failure the log is cleared so no partial diff stays visible, and the error is
            // shown in a dialog.
            textAreaLog.clear();
            MensagemView.getInstancia().mostraErro(anchorpane, ex.getMessage());
        }
    }
}
