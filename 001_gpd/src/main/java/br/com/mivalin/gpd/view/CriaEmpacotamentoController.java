/*
 * JavaFX screen that creates a package in SVN for a PlanejamentoEntity chosen in a combo box,
 * doing the work on a background thread. The combo is loaded from the remote
 * IEmpacotamentoFachada, once at initialize and again each time the stage is shown. The button
 * starts a Task that validates remotely, sets the static SvnFachada processing flag, starts a
 * polling task that copies SvnFachada.mensagemProcessamento into the log and label, runs the SVN
 * creation, and updates the database. Controls stay disabled from the start of a run until success
 * or failure re-enables them.
 */
package br.com.mivalin.gpd.view;

import br.com.mivalin.gpd.empacotamento.IEmpacotamentoFachada;
import br.com.mivalin.gpd.exception.EmpacotamentoException;
import br.com.mivalin.gpd.planejamento.PlanejamentoEntity;
import br.com.mivalin.gpd.svn.EmpacotamentoSvn;
import br.com.mivalin.gpd.util.AnalisaIdeDesenvolvimento;
import br.com.mivalin.gpd.util.ConfiguracaoSingleton;
import br.com.mivalin.gpd.util.OrdenacaoLista;
import br.com.mivalin.gpd.util.RemoteFactory;
import br.com.jarch.svn.SvnFachada;

import java.net.URL;
import java.util.ResourceBundle;
import java.util.Set;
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

public class CriaEmpacotamentoController extends BaseFxml {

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
     * Last progress message appended by the polling task, so each distinct SvnFachada message is
     * added to the log once rather than on every 1 ms tick.
     */
    private String ultimaMensagem = "";

    /**
     * The stage lookup is posted with runLater so it runs on the FX thread after initialize has
     * returned, rather than during FXML loading.
     */
    public void initialize(URL url, ResourceBundle rb) {
        imageViewSairMinimizar.setImage(ImagemFx.getInstancia().getImgSairMinimizar());
        atualizaCombo();
        Platform.runLater(() -> {
            Stage stage = (Stage) imageViewSairMinimizar.getParent().getScene().getWindow();
            stage.setOnShown(event -> {
                try {
                    atualizaCombo();
                    textAreaLog.clear();
                    // The label may still be bound to the previous run's polling task; setting
                    // text on a bound property throws in JavaFX, so it is unbound first.
                    labelMensagemErro.textProperty().unbind();
                    labelMensagemErro.setText("");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
        });
    }

    public void buttonIniciarDesenvolvimentoAction(ActionEvent event) {
        Task<Void> task = new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                // Disabling goes through runLater, so it takes effect shortly after the task
                // starts, not synchronously.
                desabilitaComponentes();

                PlanejamentoEntity planejamento = (PlanejamentoEntity) comboBoxPlanejamento.getSelectionModel().getSelectedItem();
                IEmpacotamentoFachada fachada = remoteFactory.get(IEmpacotamentoFachada.class);

                // A missing selection throws, which sends control to failed(): the message is
                // shown and the controls are enabled again.
                if (planejamento == null) {
                    throw new EmpacotamentoException("Selecione o planejamento");
                }

                // Remote validation by planning id and login runs before any SVN work, so a
                // rejected run changes nothing.
                fachada.validacaoCriacaoEmpacotamento(planejamento.getId(), configuracaoSingleton.getLogin());

                AnalisaIdeDesenvolvimento.existeAlgumaEmExecucao();

                // Must come before criaTaskAtualizacaoLabel, because the polling loop exits as
                // soon as isProcessando() is false.
                SvnFachada.inicioProcessamento();
                Platform.runLater(() -> textAreaLog.setText(""));
                criaTaskAtualizacaoLabel();

                StringBuilder log = new StringBuilder();
                // Fills log while SvnFachada publishes progress messages that the polling task
                // streams into the text area.
                empacotamentoSvn.criacaoEmpacotamento(configuracaoSingleton.getServidorSvn(), configuracaoSingleton.getLogin(), configuracaoSingleton.getSenha(), planejamento, log);

                // The database is updated only after the SVN step returns; if that step throws,
                // this line is skipped.
                fachada.atualizacaoBancoDadosCriacaoEmpacotamento(configuracaoSingleton.getLogin(), planejamento.getId());
                // Clearing the processing flag ends the polling loop.
                SvnFachada.fimProcessamento();

                // Replaces the streamed progress lines with the full log collected by the creation
                // call.
                Platform.runLater(() -> textAreaLog.setText(log.toString()));

                return null;
            }

            @Override
            protected void failed() {
                // Task callbacks run on the FX thread, and fimProcessamento is called here too, so
                // the polling loop also stops when the failure came after inicioProcessamento.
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
                    MensagemView.getInstancia().mostraSucesso(anchorpane, "Processamento Concluído com Sucesso");
                    habilitaComponentes();
                    // Reloads the list from the server so it reflects the database update just
                    // made.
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

    private void habilitaDesabilitaComponente(final boolean disable) {
        // Called from the background task, so component changes are posted to the FX thread.
        Platform.runLater(new Runnable() {
            public void run() {
                imageViewSairMinimizar.setDisable(disable);
                comboBoxPlanejamento.setDisable(disable);
                buttonInicioDesenvolvimento.setDisable(disable);
            }
        });
    }

    /**
     * A daemon task polls every 1 ms while SvnFachada is processing. Each tick posts a check on
     * the FX thread; when the message differs from ultimaMensagem, it updates the bound label and
     * appends a line. For example, messages "A" then "B" give the log "A\nB", because a newline is
     * added only when the log is not empty.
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
        // Binding is done on the FX thread; the onShown handler undoes it.
        Platform.runLater(() -> labelMensagemErro.textProperty().bind(task.messageProperty()));
        Thread t = new Thread(task);
        t.setDaemon(true);
        t.start();
    }

    public void sairMinimizarClicked(MouseEvent mouseEvent) {
        sairMinimizar(this, mouseEvent);
    }

    private void atualizaCombo() {
        IEmpacotamentoFachada empacotamentoRemote = remoteFactory.get(IEmpacotamentoFachada.class);
        // The server returns a Set, which has no order, so it is sorted with
        // planejamentoComparator before display; an empty set leaves the combo empty, and
        // setValue(null) leaves nothing selected.
        comboBoxPlanejamento.getSelectionModel().clearSelection();
        comboBoxPlanejamento.getItems().clear();

        Set<PlanejamentoEntity> listaPacotes = empacotamentoRemote.carregaListaCriacaoEmpacotamento();
        if (listaPacotes.size() > 0) {
            comboBoxPlanejamento.getItems().addAll(listaPacotes.stream().sorted(OrdenacaoLista.planejamentoComparator).collect(Collectors.toList()));
        }

        comboBoxPlanejamento.setValue(null);
    }
}
