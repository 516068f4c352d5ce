/*
 * Finishes a packaging chosen from a list that the remote IEmpacotamentoFachada loads for the
 * current login. The button handler runs a background Task that validates the packaging through
 * the facade and calls empacotamentoSvn.finalizaEmpacotamento with the SVN server, login and
 * password. It then updates the database and shows the collected log. While SvnFachada reports
 * processing, a daemon Task polls SvnFachada.mensagemProcessamento and appends each new message to
 * the log area and the label. The components are disabled during the run and enabled again in
 * failed() or succeeded().
 */
package br.com.mivalin.gpd.view;

import br.com.mivalin.gpd.empacotamento.EmpacotamentoEntity;
import br.com.mivalin.gpd.empacotamento.IEmpacotamentoFachada;
import br.com.mivalin.gpd.svn.BibliotecaSvn;
import br.com.mivalin.gpd.svn.EmpacotamentoSvn;
import br.com.mivalin.gpd.util.AnalisaIdeDesenvolvimento;
import br.com.mivalin.gpd.util.ConfiguracaoSingleton;
import br.com.mivalin.gpd.util.OrdenacaoLista;
import br.com.mivalin.gpd.util.RemoteFactory;
import br.com.jarch.svn.SvnFachada;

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
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

import javax.inject.Inject;

public class FimEmpacotamentoController extends BaseFxml {

    @Inject
    private ConfiguracaoSingleton configuracaoSingleton;

    @Inject
    private EmpacotamentoSvn empacotamentoSvn;

    @Inject
    private BibliotecaSvn bibliotecaSvn;

    @Inject
    private RemoteFactory remoteFactory;

    @FXML
    private AnchorPane anchorpane;

    @FXML
    private ImageView imageViewSairMinimizar;

    /**
     * Despite its name, this combo box holds the EmpacotamentoEntity items that atualizaCombo
     * loads.
     */
    @FXML
    private ComboBox comboBoxPlanejamento;

    @FXML
    private Button buttonInicioDesenvolvimento;

    @FXML
    private Label labelMensagemErro;

    @FXML
    private TextArea textAreaLog;

    /**
     * Last appended message; a polled message equal to it is skipped, and an empty message is
     * never appended.
     */
    private String ultimaMensagem = "";

    public FimEmpacotamentoController() {
        super();
    }

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        imageViewSairMinimizar.setImage(ImagemFx.getInstancia().getImgSairMinimizar());

        atualizaCombo();

        // Deferred until the node is in a scene, so the window exists; on each show the list
        // reloads and the old log and label are cleared.
        Platform.runLater(() -> {
            Stage stage = (Stage) imageViewSairMinimizar.getParent().getScene().getWindow();
            stage.setOnShown(event -> {
                atualizaCombo();

                try {
                    textAreaLog.clear();
                    // Unbinds the label from any earlier polling task, because setting a bound
                    // property throws.
                    labelMensagemErro.textProperty().unbind();
                    labelMensagemErro.setText("");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
        });
    }

    /**
     * The selection, the server validation and the AnalisaIdeDesenvolvimento check all come before
     * processing is marked as started, so a failure in any of them never reaches the SVN work.
     */
    public void buttonIniciarDesenvolvimentoAction(ActionEvent event) {
        Task<Void> task = new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                desabilitaComponentes();
                // With nothing selected this is null, which goes to failed() after the components
                // are disabled; failed() then enables them again.
                EmpacotamentoEntity empacotamento = (EmpacotamentoEntity) comboBoxPlanejamento.getSelectionModel().getSelectedItem();
                if (empacotamento == null) {
                    throw new Exception("Selecione um empacotamento");
                }

                IEmpacotamentoFachada fachada = remoteFactory.get(IEmpacotamentoFachada.class);

                fachada.validacaoFimEmpacotamento(empacotamento.getId());

                AnalisaIdeDesenvolvimento.existeAlgumaEmExecucao();

                // Must come before criaTaskAtualizacaoLabel, because the poller loops only while
                // SvnFachada.isProcessando() holds.
                SvnFachada.inicioProcessamento();

                Platform.runLater(() -> textAreaLog.setText(""));

                criaTaskAtualizacaoLabel();

                // Passed to finalizaEmpacotamento; after the database update, its contents replace
                // the log area text, so the polled lines are dropped.
                StringBuilder log = new StringBuilder();
                empacotamentoSvn.finalizaEmpacotamento(configuracaoSingleton.getServidorSvn(), configuracaoSingleton.getLogin(), configuracaoSingleton.getSenha(), empacotamento, null, log);

                // The database is updated only after the SVN step returns without throwing.
                fachada.atualizacaoBancoDadosFimEmpacotamento(empacotamento.getId());

                SvnFachada.fimProcessamento();

                Platform.runLater(() -> textAreaLog.setText(log.toString()));

                return null;
            }

            @Override
            protected void failed() {
                // The processing state is ended even if the failure came before it started, and
                // the components are enabled again.
                getException().printStackTrace();

                Platform.runLater(() -> {
                    SvnFachada.fimProcessamento();
                    MensagemView.getInstancia().mostraErro(anchorpane, getException().getMessage());

                    habilitaComponentes();
                });
            }

            @Override
            protected void succeeded() {
                // Shows a fixed success message, enables the components and reloads the list.
                Platform.runLater(() -> {
                    MensagemView.getInstancia().mostraSucesso(anchorpane, "Processamento Concluído com Sucesso");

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
     * Resets the shared message, binds the label to the task's message, and starts a daemon poller
     * that posts one UI update about every millisecond while processing lasts.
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
                            // Adds a newline only when the area already has text; for example, "a"
                            // plus "b" gives "a\nb".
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

    /**
     * Loads the end-of-packaging list for the login, sorts it with empacotamentoComparator, and
     * leaves no item selected.
     */
    private void atualizaCombo() {
        IEmpacotamentoFachada empacotamentoRemote = remoteFactory.get(IEmpacotamentoFachada.class);

        comboBoxPlanejamento.getSelectionModel().clearSelection();
        comboBoxPlanejamento.getItems().clear();
        comboBoxPlanejamento.getItems().addAll(empacotamentoRemote.carregaListaFimEmpacotamento(configuracaoSingleton.getLogin()).
                stream().sorted(OrdenacaoLista.empacotamentoComparator).collect(Collectors.toList()));
        comboBoxPlanejamento.setValue(null);
    }

}
