/*
 * Lets the user pick an open development entry and discard it through
 * DesenvolvimentoClientFachada, then shows the returned log. criaTaskAtualizacaoGrid loads the
 * combo on a daemon thread. Its atualizaCombo fetches over REST and posts the combo update to the
 * FX thread. This load runs on initialize, whenever the stage is shown, and after each discard.
 * The discard itself runs directly in the button handler on the FX thread.
 */
package br.com.mivalin.gpd.fx.view;

import br.com.mivalin.gpd.client.form.AplicacaoForm;
import br.com.mivalin.gpd.client.form.DesenvolvimentoForm;
import br.com.mivalin.gpd.fx.fachada.DesenvolvimentoClientFachada;
import br.com.mivalin.gpd.fx.util.AnalisaIdeDesenvolvimento;
import br.com.mivalin.gpd.fx.util.ConfiguracaoSingleton;
import br.com.mivalin.gpd.fx.util.ConsumoRestSingleton;
import br.com.mivalin.gpd.fx.util.OrdenacaoLista;
import br.com.jarch.util.LogUtils;

import jakarta.inject.Inject;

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
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

public class DescarteDesenvolvimentoController extends BaseFxml {

    @Inject
    private ConsumoRestSingleton consumoRestSingleton;
    @Inject
    private ConfiguracaoSingleton configuracaoSingleton;
    @Inject
    private DesenvolvimentoClientFachada desenvolvimentoFachada;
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

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        this.imageViewSairMinimizar.setImage(ImagemFx.getInstancia().getImgSairMinimizar());
        // The first load runs off the FX thread, so initialize does not wait for the REST call.
        criaTaskAtualizacaoGrid();
        Platform.runLater(() -> {
            Stage stageAtual = (Stage) imageViewSairMinimizar.getParent().getScene().getWindow();
            stageAtual.setOnShown(event -> {
                onShow();
            });
        });
    }

    private void atualizaCombo(){
        try {
            // Runs on the background thread; only the combo changes are posted with runLater,
            // because controls must be touched on the FX thread.
            List<DesenvolvimentoForm> listaSolsAberto = consumoRestSingleton.listaSolsDesenvolvimento();
            ObservableList<DesenvolvimentoForm> data = FXCollections.observableArrayList(listaSolsAberto);
            Platform.runLater(() -> {
                comboBoxDesenvolvimento.getItems().clear();
                comboBoxDesenvolvimento.getItems().addAll(
                        data.stream().sorted(OrdenacaoLista.desenvolvimentoFormComparator).collect(Collectors.toList())
                );
                // Index -1 clears the selection, so the user must pick again after each reload.
                comboBoxDesenvolvimento.getSelectionModel().select(-1);
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            Platform.runLater(() -> MensagemView.getInstancia().mostraErro(anchorpane, ex.getMessage()));
        }
    }

    /**
     * Runs on the FX thread for the whole discard, so the window stays unresponsive until the
     * facade returns.
     */
    public void buttonDescartarDesenvolvimentoAction(ActionEvent event) {
        try {
            DesenvolvimentoForm desenvolvimentoForm = (DesenvolvimentoForm) comboBoxDesenvolvimento.getSelectionModel().getSelectedItem();
            if (desenvolvimentoForm == null) {
                throw new Exception("Selecione uma SOL");
            }
            AnalisaIdeDesenvolvimento.existeAlgumaEmExecucao();
            // The application is looked up by the entry's client, system and technology; both
            // forms then go to the facade with the configuration.
            AplicacaoForm aplicacaoForm = consumoRestSingleton.pesquisaAplicacao(
                desenvolvimentoForm.getCliente(), desenvolvimentoForm.getSistema(), desenvolvimentoForm.getTecnologia());

            LogUtils.generate("##### Selecionado " + desenvolvimentoForm.getBranch());
            List<String> log = desenvolvimentoFachada.descarteDesenvolvimento(desenvolvimentoForm, aplicacaoForm, configuracaoSingleton);
            textAreaLog.setText(String.join("\n", log));
            // Reloads in the background, so the refreshed list appears only after the fetch
            // returns.
            criaTaskAtualizacaoGrid();
            MensagemView.getInstancia().mostraSucesso(anchorpane, "Processamento Concluído com Sucesso");
        } catch (Exception ex) {
            // Any failure, including no selection or a running IDE, shows its message and leaves
            // the log area unchanged.
            Platform.runLater(() -> MensagemView.getInstancia().mostraErro(anchorpane, ex.getMessage()));
        }
    }

    public void criaTaskAtualizacaoGrid() {
        Task<Void> task = new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                atualizaCombo();
                return null;
            }

            @Override
            protected void succeeded() {
                ;
            }
        };
        Thread t = new Thread(task);
        // Daemon, so a pending fetch does not keep the JVM from exiting.
        t.setDaemon(true);
        t.start();
    }

    /**
     * Runs on every show, so each opening starts with a fresh list and an empty log.
     */
    private void onShow() {
        criaTaskAtualizacaoGrid();
        textAreaLog.setText("");
    }
}
