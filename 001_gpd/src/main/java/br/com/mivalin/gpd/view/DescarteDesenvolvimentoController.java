/*
 * JavaFX screen that discards a development chosen from a combo of DesenvolvimentoForm items. The
 * list comes from ConsumoRestSingleton on a daemon thread and is pushed into the combo on the FX
 * thread; it is reloaded at initialize, on each show, and after a discard. The discard button runs
 * synchronously on the FX thread: it checks the selection and running IDEs, looks up the
 * AplicacaoForm, calls DesenvolvimentoClientFachada and shows the returned log. Any exception is
 * shown through MensagemView.
 */
package br.com.mivalin.gpd.view;

import br.com.mivalin.gpd.fachada.DesenvolvimentoClientFachada;
import br.com.mivalin.gpd.form.AplicacaoForm;
import br.com.mivalin.gpd.form.DesenvolvimentoForm;
import br.com.mivalin.gpd.util.AnalisaIdeDesenvolvimento;
import br.com.mivalin.gpd.util.ConfiguracaoSingleton;
import br.com.mivalin.gpd.util.ConsumoRestSingleton;
import br.com.mivalin.gpd.util.OrdenacaoLista;
import br.com.jarch.util.LogUtils;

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
import javafx.scene.control.TextArea;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

import javax.inject.Inject;

public class DescarteDesenvolvimentoController extends BaseFxml {

    @Inject
    private ConsumoRestSingleton consumoRestSingleton;

    @Inject
    private ConfiguracaoSingleton configuracaoSingleton;

    @FXML
    private AnchorPane anchorpane;

    @FXML
    private ImageView imageViewSairMinimizar;

    @FXML
    private Button buttonDescarte;

    @FXML
    private Label labelMensagemErro;

    @FXML
    private TextArea textAreaLog;

    @FXML
    private ComboBox comboBoxDesenvolvimento;

    @Inject
    private DesenvolvimentoClientFachada desenvolvimentoFachada;

    public void initialize(URL url, ResourceBundle rb) {
        imageViewSairMinimizar.setImage(ImagemFx.getInstancia().getImgSairMinimizar());
        criaTaskAtualizacaoGrid();
        // Deferred with runLater so the window is reachable; each later show reloads the list and
        // clears the log.
        Platform.runLater(() -> {
            Stage stage = (Stage) imageViewSairMinimizar.getParent().getScene().getWindow();
            stage.setOnShown(event -> onShow());
        });
    }

    /**
     * Called from the background task: the REST call runs off the FX thread, and only the combo
     * changes are posted with runLater. Items are sorted with desenvolvimentoFormComparator, and
     * select(-1) leaves nothing selected. An exception is printed and leaves the combo as it was.
     */
    private void atualizaCombo() {
        try {

            List<DesenvolvimentoForm> listaSolsAberto = consumoRestSingleton.listaSolsDesenvolvimento2();
            ObservableList<DesenvolvimentoForm> data = FXCollections.observableArrayList(listaSolsAberto);
            Platform.runLater(() -> {
                comboBoxDesenvolvimento.getItems().clear();
                comboBoxDesenvolvimento.getItems().addAll(data.stream().sorted(OrdenacaoLista.desenvolvimentoFormComparator).collect(Collectors.toList()));
                comboBoxDesenvolvimento.getSelectionModel().select(-1);
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs on the FX thread that delivers the action, which is why textAreaLog can be set directly
     * without runLater.
     */
    public void buttonDescartarDesenvolvimentoAction(ActionEvent event) {
        try {

            DesenvolvimentoForm desenvolvimentoForm = (DesenvolvimentoForm) comboBoxDesenvolvimento.getSelectionModel().getSelectedItem();

            if (desenvolvimentoForm == null) {
                // A missing selection becomes the error message shown by the catch block below.
                throw new Exception("Selecione uma SOL");
            }

            AnalisaIdeDesenvolvimento.existeAlgumaEmExecucao();

            // The application is looked up by the selection's cliente, sistema and tecnologia, and
            // the result is passed to the discard together with the configuration.
            AplicacaoForm aplicacaoForm = consumoRestSingleton.pesquisaAplicacao(desenvolvimentoForm.getCliente(), desenvolvimentoForm.getSistema(), desenvolvimentoForm.getTecnologia());
            LogUtils.generate("##### Selecionado " + desenvolvimentoForm.getNumeroSol());
            String log = desenvolvimentoFachada.descarteDesenvolvimento(desenvolvimentoForm, aplicacaoForm, configuracaoSingleton);
            textAreaLog.setText(log);
            // Reloads the list asynchronously after a discard completes.
            criaTaskAtualizacaoGrid();
            MensagemView.getInstancia().mostraSucesso(anchorpane, "Processamento Concluído com Sucesso");

        } catch (Exception ex) {
            // Every failure, including the selection and IDE checks, ends here; the log area keeps
            // its previous text.
            Platform.runLater(() -> {
                MensagemView.getInstancia().mostraErro(anchorpane, ex.getMessage());
            });
        }
    }

    public void sairMinimizarClicked(MouseEvent mouseEvent) {
        sairMinimizar(this, mouseEvent);
    }

    /**
     * Starts the combo reload on a daemon thread. atualizaCombo catches its own exceptions, so the
     * empty succeeded() is the normal outcome.
     */
    public void criaTaskAtualizacaoGrid() {
        Task<Void> task = new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                atualizaCombo();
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

    private void onShow() {
        criaTaskAtualizacaoGrid();
        textAreaLog.clear();
    }
}
