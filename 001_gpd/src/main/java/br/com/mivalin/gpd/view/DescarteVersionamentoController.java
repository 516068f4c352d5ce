/*
 * JavaFX screen that discards a VersionamentoEntity chosen in a combo box, running the SVN work on
 * a background thread. The combo is loaded from the remote IVersionamentoFachada at initialize, on
 * each show, and after a successful run. The button's Task validates remotely, sets the static
 * SvnFachada processing flag, starts a polling task that streams SvnFachada.mensagemProcessamento
 * into the log and label, and discards the working folder in SVN. It then updates the database and
 * clears the flag. Controls are disabled during the run and re-enabled by succeeded() or failed().
 */
package br.com.mivalin.gpd.view;

import br.com.mivalin.gpd.svn.BibliotecaSvn;
import br.com.mivalin.gpd.svn.VersionamentoSvn;
import br.com.mivalin.gpd.util.AnalisaIdeDesenvolvimento;
import br.com.mivalin.gpd.util.ConfiguracaoSingleton;
import br.com.mivalin.gpd.util.OrdenacaoLista;
import br.com.mivalin.gpd.util.PastaUtil;
import br.com.mivalin.gpd.util.RemoteFactory;
import br.com.mivalin.gpd.versionamento.IVersionamentoFachada;
import br.com.mivalin.gpd.versionamento.VersionamentoEntity;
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
import javafx.scene.layout.Pane;
import javafx.stage.Stage;

import javax.inject.Inject;

public class DescarteVersionamentoController extends BaseFxml {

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
    private ComboBox comboBoxPlanejamento;

    @FXML
    private Button buttonInicioDesenvolvimento;

    @FXML
    private Label labelMensagemErro;

    @FXML
    private TextArea textAreaLog;

    /**
     * Last progress message appended by the polling task; comparing against it keeps repeated
     * ticks from appending the same message again.
     */
    private String ultimaMensagem = "";

    @FXML
    private Pane panePrincipal;

    @FXML
    private Label labelTituloInicioDesenvolvimentp;

    @FXML
    private Label labelNumeroSol;

    public void initialize(URL url, ResourceBundle rb) {
        imageViewSairMinimizar.setImage(ImagemFx.getInstancia().getImgSairMinimizar());
        atualizaCombo();
        Platform.runLater(() -> {
            Stage stage = (Stage) imageViewSairMinimizar.getParent().getScene().getWindow();
            stage.setOnShown(event -> {
                // Unlike the clearing steps below, the reload sits outside the try, so a failed
                // remote load propagates out of the onShown handler.
                atualizaCombo();
                try {
                    textAreaLog.clear();
                    // The polling task may have left the label bound, and JavaFX rejects setText
                    // on a bound property, so it is unbound first.
                    labelMensagemErro.textProperty().unbind();
                    labelMensagemErro.setText("");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
        });
    }

    @FXML
    public void buttonIniciarDesenvolvimentoAction(ActionEvent event) {
        Task<Void> task = new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                // Disabling is queued through runLater, so it takes effect shortly after the task
                // starts.
                desabilitaComponentes();

                VersionamentoEntity versionamentoEntity = (VersionamentoEntity) comboBoxPlanejamento.getSelectionModel().getSelectedItem();
                if (versionamentoEntity == null) {
                    // Thrown from call(), this reaches failed(), which shows the text and enables
                    // the controls again.
                    throw new IllegalStateException("Selecione um planejamento");
                }
                IVersionamentoFachada fachada = remoteFactory.get(IVersionamentoFachada.class);

                // Validation uses only the entity id and runs before any SVN work.
                fachada.validacaoDescarteVersionamento(versionamentoEntity.getId());

                AnalisaIdeDesenvolvimento.existeAlgumaEmExecucao();

                // Must precede criaTaskAtualizacaoLabel, because the polling loop runs only while
                // isProcessando() is true.
                SvnFachada.inicioProcessamento();
                Platform.runLater(() -> textAreaLog.setText(""));
                criaTaskAtualizacaoLabel();

                StringBuilder log = new StringBuilder();
                // The discard uses an SvnFachada instance built from the login and password. Its
                // target folder comes from PastaUtil, using the login and the application's
                // versioning server, and the returned text starts the log.
                SvnFachada svnFachada = new SvnFachada(configuracaoSingleton.getLogin(), configuracaoSingleton.getSenha());
                String logDescarte = svnFachada.descarte(PastaUtil.getPastaTrabalho(configuracaoSingleton.getLogin(), versionamentoEntity.getAplicacaoEntity().getServidorVersionamento()));
                log.append(logDescarte);

                fachada = remoteFactory.get(IVersionamentoFachada.class);
                // The database is updated only after the SVN discard returns without throwing.
                fachada.atualizacaoBancoDadosDescarteVersionamento(configuracaoSingleton.getLogin(), versionamentoEntity.getId());
                // Clearing the flag ends the polling loop started above.
                SvnFachada.fimProcessamento();
                // Replaces the streamed progress lines with the collected discard log.
                Platform.runLater(() -> textAreaLog.setText(log.toString()));

                return null;
            }

            @Override
            protected void failed() {
                // Runs on the FX thread; fimProcessamento is called here as well, so the polling
                // loop stops even when the failure happened mid-run.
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
                    // Reloads the list from the server after the database update.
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
        // Invoked from the background task, so the changes are posted to the FX thread.
        Platform.runLater(new Runnable() {
            public void run() {
                imageViewSairMinimizar.setDisable(disable);
                comboBoxPlanejamento.setDisable(disable);
                buttonInicioDesenvolvimento.setDisable(disable);
            }
        });
    }

    /**
     * A daemon task polls every 1 ms while processing is flagged. On the FX thread it appends each
     * new message, adding a newline only when the log already has text ("A" then "B" gives
     * "A\nB"), scrolls to the end and updates the bound label.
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
        // Bound on the FX thread; the onShown handler unbinds it before clearing.
        Platform.runLater(() -> labelMensagemErro.textProperty().bind(task.messageProperty()));
        Thread t = new Thread(task);
        t.setDaemon(true);
        t.start();
    }

    @FXML
    public void sairMinimizarClicked(MouseEvent mouseEvent) {
        sairMinimizar(this, mouseEvent);
    }

    /**
     * Runs on the calling thread, which is the FX thread in every caller shown. The list is sorted
     * with versionamentoComparator, and select(-1) leaves no selection; an empty list simply
     * leaves the combo empty.
     */
    private void atualizaCombo() {
        IVersionamentoFachada versionamentoFachada = remoteFactory.get(IVersionamentoFachada.class);
        comboBoxPlanejamento.getItems().clear();
        comboBoxPlanejamento.getItems().addAll(versionamentoFachada.carregaListaDescarteVersionamento().stream().sorted(OrdenacaoLista.versionamentoComparator).collect(Collectors.toList()));
        comboBoxPlanejamento.getSelectionModel().select(-1);
    }
}
