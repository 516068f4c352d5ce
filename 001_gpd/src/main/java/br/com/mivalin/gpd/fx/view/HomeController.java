/*
 * Builds the home screen. The title reflects which site the configuration reports, the table
 * columns come from the development client facade, and the footer shows the GPD URL and the
 * working copy path. The table rows are then loaded on a daemon thread, with the progress
 * indicator shown before the load and hidden when the task succeeds or fails. refreshData repeats
 * the load.
 */
package br.com.mivalin.gpd.fx.view;

import br.com.mivalin.gpd.client.form.DesenvolvimentoForm;
import br.com.mivalin.gpd.client.util.VariavelAmbiente;

import jakarta.inject.Singleton;

import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.TableView;
import javafx.scene.layout.AnchorPane;

@Singleton
public class HomeController extends BaseFxml {
    @FXML
    private AnchorPane anchorPane;
    @FXML
    private Label labelTitulo;
    @FXML
    private Label labelTituloInicioDesenvolvimento;
    @FXML
    private TableView<DesenvolvimentoForm> tableViewSol;
    @FXML
    private Label labelUrlGpd;
    @FXML
    private Label labelWorkingCopy;
    @FXML
    private ProgressIndicator progressIndicator;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        configuraTitulo();
        configuraDataTable();
        configuraRodape();

        // Columns are configured before the rows are loaded, so the loaded data has columns to
        // fill.
        criaTaskAtualizacaoGrid();
    }

    private void configuraDataTable() {
        getDesenvolvimentoClientFachada().criaColunasTableViewSol(tableViewSol);
    }

    private void configuraRodape() {
        labelUrlGpd.setText(getConfiguracaoSingleton().getUrlGpd());
        labelWorkingCopy.setText(VariavelAmbiente.getInterno());
    }

    private void configuraTitulo() {
        // The first flag that is set wins; when neither is set, the title reports an unidentified
        // site.
        if (getConfiguracaoSingleton().isDsfCg()) {
            labelTitulo.setText("GPD - ACME CG - 25.10.2.1237");
        } else if (getConfiguracaoSingleton().isDsfSp()) {
            labelTitulo.setText("GPD - ACME SP" + " - 25.10.2.1237");
        } else {
            labelTitulo.setText("GPD - LOCAL NÃO IDENTIFICADO");
        }
    }

    public void criaTaskAtualizacaoGrid() {
        Platform.runLater(() -> {
            progressIndicator.setVisible(true);
        });

        Task<Void> task = new Task<>() {
            @Override
            protected Void call() throws Exception {
                // A remote failure here ends in failed(), which shows the message over anchorPane.
                List<DesenvolvimentoForm> listaSolsAberto = getConsumoRestSingleton().listaSolsDesenvolvimento();
                ObservableList<DesenvolvimentoForm> data = FXCollections.observableArrayList(listaSolsAberto);
                // The new list replaces the table's items as a whole, on the FX thread.
                Platform.runLater(() -> tableViewSol.setItems(data));
                return null;
            }

            protected void succeeded() {
                // Not reached on failure; failed() hides the indicator in that case.
                progressIndicator.setVisible(false);
            }

            @Override
            protected void failed() {
                getException().printStackTrace();
                progressIndicator.setVisible(false);
                MensagemView.getInstancia().mostraErro(anchorPane, getException().getMessage());
            }
        };

        Thread t = new Thread(task);
        // As a daemon thread, a pending load does not keep the JVM running once the other threads
        // end.
        t.setDaemon(true);
        t.start();
    }

    /**
     * Each call starts a separate load; if loads overlap, each one sets the items when it
     * finishes.
     */
    public void refreshData() {
        criaTaskAtualizacaoGrid();
    }
}
