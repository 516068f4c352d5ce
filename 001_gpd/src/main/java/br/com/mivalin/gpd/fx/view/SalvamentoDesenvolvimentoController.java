/*
 * JavaFX controller for saving development work. On load, a background task fetches open
 * development entries over REST into the combo. Picking an entry looks up its application and
 * fills the table with its uncommitted files. The save button runs a daemon task that checks the
 * selection and the comment, then passes the entry, its application and the paths of rows marked
 * to ignore to the facade's salvaDesenvolvimento, and shows the returned log. Controls are
 * disabled while saving and re-enabled in failed() or succeeded().
 */
package br.com.mivalin.gpd.fx.view;

import br.com.mivalin.gpd.client.form.AplicacaoForm;
import br.com.mivalin.gpd.client.form.DesenvolvimentoForm;
import br.com.mivalin.gpd.fx.util.OrdenacaoLista;
import br.com.jarch.svn.StatusArquivoForm;
import br.com.jarch.util.LogUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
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
import javafx.scene.control.TabPane;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;

import org.tmatesoft.svn.core.wc.SVNStatusType;

public class SalvamentoDesenvolvimentoController extends BaseFxml {

    @FXML
    private Button buttonSalvaDesenvolvimento;
    @FXML
    private TextArea textAreaComentario;
    @FXML
    private ComboBox comboBoxDesenvolvimento;
    @FXML
    private TableView<StatusArquivoForm> tableViewArquivo;
    @FXML
    private TabPane tabPane;
    /**
     * Written by the loading task's worker in call() and read in succeeded() on the FX thread.
     */
    private ObservableList<DesenvolvimentoForm> dadosGrid;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // The columns are created before any rows are set on the table.
        getDesenvolvimentoClientFachada().criaColunasTableViewArquivo(tableViewArquivo);
        comboBoxDesenvolvimento.setOnAction(event -> eventoCliqueSol());
        // Deferred until after initialize returns, so the initial load starts once setup is done.
        Platform.runLater(this::criaTaskAtualizacaoGrid);
    }

    public void buttonSalvaDesenvolvimentoAction(ActionEvent event) {
        Task<Void> task = new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                DesenvolvimentoForm desenvolvimentoForm = (DesenvolvimentoForm) comboBoxDesenvolvimento.getSelectionModel().getSelectedItem();

                if (desenvolvimentoForm == null) {
                    throw new Exception("Selecione uma SOL");
                }
                if (desenvolvimentoForm == null) {
                    throw new Exception("Selecione uma SOL");
                }

                // Example: "abcd" fails this check and "abcde" passes it.
                if (textAreaComentario.getText().length() < 5) {
                    throw new Exception("Comentário tem que conter pelo menos 5 caracteres");
                }
                // Disabling comes after the checks, so a failed check leaves the form enabled.
                desabilitaComponentes();

                LogUtils.generate("##### Selecionado " + desenvolvimentoForm.getBranch());
                desenvolvimentoForm.setComentario(textAreaComentario.getText());
                // The application is looked up by the entry's client, system and technology.
                AplicacaoForm aplicacaoForm = getConsumoRestSingleton().pesquisaAplicacao(desenvolvimentoForm.getCliente(), desenvolvimentoForm.getSistema(),
                        desenvolvimentoForm.getTecnologia());


                startProcessLog();
                criaTaskAtualizacaoLabel();
                // Receives the SVN server, the entry with its comment, the application, the
                // ignored paths and the output stream, and returns log lines that are shown joined
                // by newlines.
                List<String> log = getDesenvolvimentoClientFachada().salvaDesenvolvimento(getConfiguracaoSingleton().getServidorSvn(),
                        desenvolvimentoForm, aplicacaoForm, statusArquivo(), getOutputStream());
                Platform.runLater(() -> updateLogWebView(String.join("\n", log)));
                return null;
            }

            @Override
            protected void failed() {
                Platform.runLater(() -> {
                    endProcessLog();
                    MensagemView.getInstancia().mostraErro(anchorPane, this.getException().getMessage());
                    habilitaComponentes();
                });
            }

            @Override
            protected void succeeded() {
                Platform.runLater(() -> {
                    endProcessLog();
                    MensagemView.getInstancia().mostraSucesso(anchorPane, "Processamento Concluído com Sucesso");
                    habilitaComponentes();
                });

            }

            // Collects the paths of rows whose isIgnora is true. Example: rows a (ignored) and b
            // (not) give [a].
            private Collection<String> statusArquivo() {
                List<String> x = new ArrayList<>();
                for (int i=0; i<tableViewArquivo.getItems().size(); i++) {
                    StatusArquivoForm s = tableViewArquivo.getItems().get(i);

                    if (s.isIgnora()){
                        x.add(s.getArquivo());

                    }
                }
                return x;
            }
        };
        Thread t = new Thread(task);
        // Daemon thread, so a save in progress does not keep the JVM alive.
        t.setDaemon(true);
        t.start();
    }

    private void desabilitaComponentes() {
        habilitaDesabilitaComponente(true);
    }

    private void habilitaComponentes() {
        habilitaDesabilitaComponente(false);
    }

    /**
     * Queued through runLater so the worker thread can call it.
     */
    private void habilitaDesabilitaComponente(boolean disable) {
        Platform.runLater(() -> {
            comboBoxDesenvolvimento.setDisable(disable);
            textAreaComentario.setDisable(disable);
            tabPane.setDisable(disable);
            buttonSalvaDesenvolvimento.setDisable(disable);
        });
    }

    public void criaTaskAtualizacaoGrid() {

        Task<Void> task = new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                // Errors are printed and rethrown, so failed() clears the combo and shows the error.
                try {
                    List<DesenvolvimentoForm> listaSolsAberto = getConsumoRestSingleton().listaSolsDesenvolvimento();
                    dadosGrid = FXCollections.observableArrayList(listaSolsAberto);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    throw ex;
                }
                return null;
            }

            @Override
            protected void succeeded() {
                // Replaces the combo's items with the fetched list as is, without sorting.
                Platform.runLater(() -> comboBoxDesenvolvimento.setItems(dadosGrid));
            }

            @Override
            protected void failed() {
                // On failure the combo is left with no items and the error is shown.
                comboBoxDesenvolvimento.setItems(null);
                MensagemView.getInstancia().mostraErro(anchorPane, this.getException().getMessage());
            }
        };
        Thread t = new Thread(task);
        t.setDaemon(true);
        t.start();
    }

    /**
     * Runs whenever the combo changes. A null selection, such as after the items are replaced,
     * returns without touching the table.
     */
    private void eventoCliqueSol() {
        try {
            DesenvolvimentoForm desenvolvimentoForm = (DesenvolvimentoForm) comboBoxDesenvolvimento.getSelectionModel().getSelectedItem();
            if (desenvolvimentoForm == null) {
                return;
            }

            AplicacaoForm aplicacaoForm = getConsumoRestSingleton().
                    pesquisaAplicacao(desenvolvimentoForm.getCliente(), desenvolvimentoForm.getSistema(), desenvolvimentoForm.getTecnologia());

            List<StatusArquivoForm> listaArquivoNaoComitado =
                    getDesenvolvimentoClientFachada().listaArquivoNaoComitado(getConfiguracaoSingleton().getLogin(), getConfiguracaoSingleton().getSenha(), aplicacaoForm, desenvolvimentoForm.getBranch(), getOutputStream());
            ObservableList<StatusArquivoForm> data = FXCollections.observableArrayList(listaArquivoNaoComitado);

            Platform.runLater(() -> tableViewArquivo.setItems(data));
        } catch (Exception ex) {
            ex.printStackTrace();
            tableViewArquivo.setItems(FXCollections.observableArrayList());
            MensagemView.getInstancia().mostraErro(anchorPane, ex.getMessage());
        }
    }

    private void eventoCliqueArquivo() {
        try {

            int selecionado = tableViewArquivo.getSelectionModel().getSelectedIndex();
            if (selecionado < 0) {
                return;
            }
            StatusArquivoForm statusArquivoForm = tableViewArquivo.getItems().get(selecionado);

            // The status is compared with the upper-cased name of SVN's modified status. Only
            // modified files get a diff; any other file gets a message. Both cases then switch to
            // the second tab and focus the log.
            if (statusArquivoForm.getStatus().equals(SVNStatusType.STATUS_MODIFIED.toString().toUpperCase())) {
                updateLogWebView(String.join("\n", getDesenvolvimentoClientFachada().diferencaArquivo(getConfiguracaoSingleton().getLogin(), getConfiguracaoSingleton().getSenha(), statusArquivoForm.getArquivo(), getOutputStream())));
            } else {
                updateLogWebView("Arquivo com " + statusArquivoForm.getArquivo() + " com " + statusArquivoForm.getStatus() + " não pode ser comparado");
            }
            tabPane.getSelectionModel().select(1);
            textAreaLog.requestFocus();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches the entries, sorts them with OrdenacaoLista's comparator, and select(-1) leaves
     * nothing selected. Errors are only printed.
     */
    private void atualizaGrid() {
        try {
            List<DesenvolvimentoForm> listaSolsAberto = getConsumoRestSingleton().listaSolsDesenvolvimento();
            ObservableList<DesenvolvimentoForm> data = FXCollections.observableArrayList(listaSolsAberto);
            Platform.runLater(() -> {
                comboBoxDesenvolvimento.getItems().clear();
                comboBoxDesenvolvimento.getItems().addAll(data.stream()
                        .sorted(OrdenacaoLista.desenvolvimentoFormComparator)
                        .collect(Collectors.toList()));
                comboBoxDesenvolvimento.getSelectionModel().select(-1);
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
