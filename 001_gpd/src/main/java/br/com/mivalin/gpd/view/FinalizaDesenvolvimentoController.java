/*
 * Finishes development of an entry (a SOL) picked from a combo box. A background daemon task loads
 * the combo from a REST service when the view initializes and each time the window is shown.
 * Picking an entry lists the uncommitted files of its application in a table, and double-clicking
 * a modified file shows its diff in the log tab. The save action checks the selection and the
 * comment, then runs DesenvolvimentoClientFachada.finalizaDesenvolvimento on a worker thread.
 * Meanwhile a daemon poller mirrors SvnFachada's progress message into the log and the label, and
 * a finally block ends processing so the poller stops on both success and failure.
 */
package br.com.mivalin.gpd.view;

import br.com.mivalin.gpd.fachada.DesenvolvimentoClientFachada;
import br.com.mivalin.gpd.form.AplicacaoForm;
import br.com.mivalin.gpd.form.DesenvolvimentoForm;
import br.com.mivalin.gpd.util.AnalisaIdeDesenvolvimento;
import br.com.mivalin.gpd.util.ConfiguracaoSingleton;
import br.com.mivalin.gpd.util.ConsumoRestSingleton;
import br.com.mivalin.gpd.util.OrdenacaoLista;
import br.com.jarch.svn.StatusArquivoForm;
import br.com.jarch.svn.SvnFachada;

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
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import javax.inject.Inject;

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

    @Inject
    private DesenvolvimentoClientFachada desenvolvimentoClientFachada;

    /**
     * Last progress message added to the log; it is compared against the shared SvnFachada message
     * to skip repeats.
     */
    private String ultimaMensagem = "";

    /**
     * The table's columns come from the facade. Selecting in the combo loads the file table, and
     * only a double click with the primary button opens a file's comparison.
     */
    public void initialize(URL url, ResourceBundle rb) {
        imageViewSairMinimizar.setImage(ImagemFx.getInstancia().getImgSairMinimizar());

        desenvolvimentoClientFachada.criaColunasTableViewArquivo(tableViewArquivo);

        comboBoxDesenvolvimento.setOnAction(event -> eventoCliqueSol());
        tableViewArquivo.setOnMouseClicked(event -> {
            if (event.getButton().equals(MouseButton.PRIMARY) && event.getClickCount() == 2) {
                eventoCliqueArquivo();
                return;
            }
        });

        // Loads the combo once now and again on every show, each time on its own daemon thread.
        criaTaskAtualizacaoGrid();
        Platform.runLater(() -> {
            Stage stage1 = (Stage) imageViewSairMinimizar.getParent().getScene().getWindow();
            stage1.setOnShown(event -> criaTaskAtualizacaoGrid());
        });

    }

    /**
     * Called from the daemon thread in criaTaskAtualizacaoGrid, so the REST call runs off the FX
     * thread and only the combo update is posted back. On any exception, the stack trace is
     * printed and the combo keeps its old items.
     */
    private void atualizaGrid() {
        try {
            List<DesenvolvimentoForm> listaSolsAberto = consumoRestSingleton.listaSolsDesenvolvimento2();
            ObservableList<DesenvolvimentoForm> data = FXCollections.observableArrayList(listaSolsAberto);
            Platform.runLater(() -> {
                comboBoxDesenvolvimento.getItems().clear();
                comboBoxDesenvolvimento.getItems().addAll(data.stream().sorted(OrdenacaoLista.desenvolvimentoFormComparator).collect(Collectors.toList()));
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Validates, disables the controls, then finishes development on a new thread. Every outcome
     * ends in failed() or succeeded(), and both re-enable the controls.
     */
    public void buttonSalvaDesenvolvimentoAction(ActionEvent event) {
        Task<Void> task = new Task<Void>() {
            @Override
            protected Void call() throws Exception {

                final DesenvolvimentoForm desenvolvimentoForm = (DesenvolvimentoForm) comboBoxDesenvolvimento.getSelectionModel().getSelectedItem();

                if (desenvolvimentoForm == null) {
                    throw new Exception("Selecione uma SOL");
                } else if (textAreaComentario.getText().length() < 5) {
                    throw new Exception("Comentário tem que conter pelo menos 5 caracteres");
                }

                desenvolvimentoForm.setUtilizador(configuracaoSingleton.getUtilizador());

                // Any exception here fails the task before the controls are disabled or processing
                // starts.
                AnalisaIdeDesenvolvimento.existeAlgumaEmExecucao();

                // Fixed placeholder values are sent as the package name and size (100 bytes),
                // whatever file was chosen.
                desenvolvimentoForm.setNomeArquivoPacote("NAO UTILIZADO");
                desenvolvimentoForm.setTamanhoPacoteBytes(100l);
                desenvolvimentoForm.setComentario(textAreaComentario.getText());

                desabilitaComponentes();
                // Must come before criaTaskAtualizacaoLabel, because the poller only loops while
                // isProcessando is true.
                SvnFachada.inicioProcessamento();

                // Assigned only inside try, so the code after the finally block runs only when
                // finalizaDesenvolvimento returned normally.
                final String log;
                try {
                    criaTaskAtualizacaoLabel();

                    AplicacaoForm aplicacaoForm = consumoRestSingleton.pesquisaAplicacao(
                            desenvolvimentoForm.getCliente(), desenvolvimentoForm.getSistema(), desenvolvimentoForm.getTecnologia());

                    log = desenvolvimentoClientFachada.finalizaDesenvolvimento(
                            configuracaoSingleton.getServidorSvn(), desenvolvimentoForm, aplicacaoForm);
                } finally {
                    // This also runs when an exception is thrown, so the daemon poller always stops.
                    SvnFachada.fimProcessamento();
                }

                // Reloads the combo after a successful finish so that list reflects the change.
                criaTaskAtualizacaoGrid();
                Platform.runLater(() -> textAreaLog.setText(log));

                return null;
            }

            // Runs on the FX thread; it shows the exception's message, which holds the validation
            // text when a check above failed.
            protected void failed() {
                Platform.runLater(() -> {
                    getException().printStackTrace();
                    MensagemView.getInstancia().mostraErro(anchorpane, getException().getMessage());
                    habilitaComponentes();
                });
            }

            protected void succeeded() {
                Platform.runLater(() -> {
                    MensagemView.getInstancia().mostraSucesso(anchorpane, "Processamento Concluído com Sucesso");
                    habilitaComponentes();
                });
            }
        };
        new Thread(task).start();
    }

    public void sairMinimizarClicked(MouseEvent mouseEvent) {
        sairMinimizar(this, mouseEvent);
    }

    public void selecionarPacoteAction(ActionEvent event) {
        final FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle("Open Resource File");
        fileChooser.getExtensionFilters().addAll(
                new FileChooser.ExtensionFilter("Pacote JAVA", "*.war", "*.jar", "*.ear"),
                new FileChooser.ExtensionFilter("Pacote Delphi", "*.exe", "*.rar", "*.zip", "*.tar"),
                new FileChooser.ExtensionFilter("Todos Arquivos", "*.*")
        );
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
     * Posted with runLater, so the worker thread can call it; the change applies on the FX thread.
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
     * Same polling scheme as elsewhere: clear the shared message, bind the label to the task
     * message, and append each new message to the log. It checks every 10 ms until
     * SvnFachada.isProcessando turns false.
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
                    Thread.sleep(10);
                }
                return null;
            }
        };
        Platform.runLater(() -> labelMensagemErro.textProperty().bind(task.messageProperty()));
        Thread t = new Thread(task);
        t.setDaemon(true);
        t.start();
    }

    /**
     * Runs atualizaGrid on a daemon thread. atualizaGrid catches its own exceptions, so this task
     * always ends in the empty succeeded().
     */
    public void criaTaskAtualizacaoGrid() {
        Task<Void> task = new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                atualizaGrid();
                return null;
            }

            protected void succeeded() {
            }
        };
        Thread t = new Thread(task);
        t.setDaemon(true);
        t.start();
    }

    /**
     * Runs on the FX thread from the combo's action, including both remote lookups. With no
     * selection, the exception is only printed and the table keeps its previous rows.
     */
    private void eventoCliqueSol() {
        try {
            DesenvolvimentoForm desenvolvimentoForm = (DesenvolvimentoForm) comboBoxDesenvolvimento.getSelectionModel().getSelectedItem();

            if (desenvolvimentoForm == null) {
                throw new Exception("Selecione uma SOL");
            }

            AplicacaoForm aplicacaoForm = consumoRestSingleton.pesquisaAplicacao(
                    desenvolvimentoForm.getCliente(), desenvolvimentoForm.getSistema(), desenvolvimentoForm.getTecnologia());

            // Looks up the application by the entry's client, system and technology, then lists
            // that application's uncommitted files using the configured login.
            List<StatusArquivoForm> listaArquivoNaoComitado = desenvolvimentoClientFachada.listaArquivoNaoComitado(configuracaoSingleton.getLogin(), configuracaoSingleton.getSenha(), aplicacaoForm);
            ObservableList<StatusArquivoForm> data = FXCollections.observableArrayList(listaArquivoNaoComitado);
            Platform.runLater(() -> tableViewArquivo.setItems(data));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A double click with no row selected (index -1) returns without doing anything.
     */
    private void eventoCliqueArquivo() {
        try {
            int selecionado = tableViewArquivo.getSelectionModel().getSelectedIndex();
            if (selecionado < 0) {
                return;
            }
            StatusArquivoForm statusArquivoForm = (StatusArquivoForm) tableViewArquivo.getItems().get(selecionado);

            // Only a status equal to the upper-cased STATUS_MODIFIED name gets a diff; any other
            // status shows a message saying that file cannot be compared.
            if (statusArquivoForm.getStatus().equals(SVNStatusType.STATUS_MODIFIED.toString().toUpperCase())) {
                textAreaLog.setText(desenvolvimentoClientFachada.diferencaArquivo(configuracaoSingleton.getLogin(), configuracaoSingleton.getSenha(), statusArquivoForm.getArquivo()));
            } else {
                textAreaLog.setText("Arquivo com " + statusArquivoForm.getArquivo() + " com " + statusArquivoForm.getStatus() + " não pode ser comparado");
            }
            // Switches to the second tab and focuses the log so the diff or message is visible.
            tabPane.getSelectionModel().select(1);
            textAreaLog.requestFocus();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
