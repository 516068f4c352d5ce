/*
 * Finishes the versioning of a selected branch or package. The user picks individual or package
 * mode with the radio buttons, which reloads the combo with pending items from the remote
 * processing service, and may also choose a package file before starting the run. The run executes
 * on a background Task that generates a tag, finalises the work in SVN, records the result and the
 * optional file in the database, and then writes a summary to the log view and the system
 * clipboard. The selected entity and the chosen file are held in fields shared between the UI
 * handlers and the task, and the controls stay disabled until the task ends.
 */
package br.com.mivalin.gpd.fx.view;

import br.com.mivalin.gpd.client.exception.EmpacotamentoException;
import br.com.mivalin.gpd.client.type.PublicacaoType;
import br.com.mivalin.gpd.client.versionamento.VersionamentoEntity;
import br.com.mivalin.gpd.fx.util.AnalisaIdeDesenvolvimento;
import br.com.mivalin.gpd.fx.util.OrdenacaoLista;
import br.com.mivalin.gpd.fx.util.RemoteFactory;
import br.com.jarch.util.ByteUtils;
import br.com.jarch.util.LogUtils;
import br.com.jarch.util.StringUtils;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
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
import javafx.scene.control.RadioButton;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.stage.FileChooser;

public class FinalizacaoVersionamentoController extends BaseFxml {
    @FXML
    private ComboBox comboBoxPlanejamento;
    @FXML
    private RadioButton radioButtonIndividual;
    @FXML
    private RadioButton radioButtonPacote;
    @FXML
    private Button buttonInicioDesenvolvimento;
    @FXML
    private Label labelPacoteSelecionado;

    /**
     * Set from the combo when a run starts, and read again by the summary built on the FX thread
     * after the SVN and database steps.
     */
    private VersionamentoEntity versionamento;
    /**
     * Stays null until a file is picked; in that case the run sends a null name and null bytes to
     * the database update.
     */
    private File pacoteSelecionado;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Fills the combo for whichever radio starts selected; if neither is selected, the combo
        // is only emptied.
        atualizaCombo();
        // Clearing the log is deferred to the FX thread, and any error from it is only logged, so
        // initialisation still completes.
        Platform.runLater(() -> {
            try {
                clearLog();
            } catch (Exception ex) {
                LogUtils.generate(ex);
            }
        });

        // Choosing a radio, by mouse or keyboard, reloads the combo.
        radioButtonIndividual.getToggleGroup().selectedToggleProperty().addListener((obs, antigo, novo) -> atualizaCombo());
    }

    /**
     * Runs the whole finalisation off the FX thread; every exception thrown inside call() ends in
     * failed(), which shows its message.
     */
    public void buttonIniciarDesenvolvimentoAction(ActionEvent event) {
        Task<Void> task = new Task<>() {
            @Override
            protected Void call() throws Exception {
                desabilitaComponentes();

                // If neither radio is selected, the type stays null and is passed as is to the
                // tag, SVN and database calls.
                PublicacaoType publicacaoType = null;
                if (radioButtonIndividual.isSelected()) {
                    publicacaoType = PublicacaoType.INDIVIDUAL;
                } else if (radioButtonPacote.isSelected()) {
                    publicacaoType = PublicacaoType.PACOTE;
                }

                versionamento = (VersionamentoEntity) comboBoxPlanejamento.getSelectionModel().getSelectedItem();
                final String nomeArquivoOriginal = pacoteSelecionado == null ? null : pacoteSelecionado.getName();
                // The whole file is read into memory before the selection is checked, so an
                // unreadable file fails the task before any remote call.
                final byte[] streamArquivo = pacoteSelecionado == null ? null : ByteUtils.toByteArray(pacoteSelecionado);

                // Without a selection nothing remote is touched, and this message reaches the user
                // through failed().
                if (versionamento == null) {
                    throw new EmpacotamentoException("Selecione a BRANCH/PACOTE");
                }

                String servidorSvn = getConfiguracaoSingleton().getServidorSvn();
                String loginSvn = getConfiguracaoSingleton().getLogin();
                String senhaSvn = getConfiguracaoSingleton().getSenha();

                // The tag is stored on the entity before the SVN step, so fimVersionamento and the
                // database update below both use the same value.
                final String tag = RemoteFactory.getInstance().getProcessamento().geraNumeracaoTag(servidorSvn, loginSvn, senhaSvn, publicacaoType, versionamento.getId());
                versionamento.setTag(tag);

                // Its return value is not used; anything it throws stops the task before the log
                // starts and before any SVN work.
                AnalisaIdeDesenvolvimento.existeAlgumaEmExecucao();

                startProcessLog();

                Platform.runLater(() -> {
                    clearLog();
                });

                criaTaskAtualizacaoLabel();

                // Collects lines from the SVN step; the summary is appended on the FX thread, and
                // the whole list is shown joined by newlines.
                List<String> log = new ArrayList<>();
                getVersionamentoSvn().fimVersionamento(getConfiguracaoSingleton().getServidorSvn(), getConfiguracaoSingleton().getLogin(), senhaSvn, publicacaoType, versionamento, null, log, getOutputStream());

                // Reached only if the SVN finalisation returned without throwing.
                RemoteFactory.getInstance().getProcessamento().atualizacaoBancoDadosFimVersionamento(publicacaoType,
                    versionamento.getId(), versionamento.getTag(), nomeArquivoOriginal, streamArquivo);

                Platform.runLater(() -> {
                    // Uses the request number when it is present and otherwise the version: an
                    // empty numeroSol with versao "2.1" shows "BRANCH: 2.1".
                    final String branch = StringUtils.isNullOrEmpty(versionamento.getNumeroSol()) ? versionamento.getVersao() : versionamento.getNumeroSol();
                    final String dados = "###########################################\n- SISTEMA: " + versionamento.getSistemaEntity().getSistema()
                            + "\n- BRANCH: " + branch
                            + "\n- SVN: " + versionamento.getSistemaEntity().getProjetoSvn()
                            + "\n- VERSIONADO COM SUCESSO ###\n###########################################\n";

                    log.add(dados);
                    updateLogWebView(String.join("\n", log));

                    // Copia o resumo para a área de transferência
                    final ClipboardContent clipboardContent = new ClipboardContent();
                    clipboardContent.putString(dados);
                    Clipboard.getSystemClipboard().setContent(clipboardContent);
                });
                return null;
            }

            // Ends the log, shows the exception message and unlocks the controls, but leaves the
            // combo contents as they were.
            protected void failed() {
                Platform.runLater(() -> {
                    endProcessLog();
                    MensagemView.getInstancia().mostraErro(anchorPane, getException().getMessage());
                    habilitaComponentes();
                });
            }

            protected void succeeded() {
                Platform.runLater(() -> {
                    endProcessLog();
                    final String mensagem = "Processamento Concluído com Sucesso";
                    MensagemView.getInstancia().mostraSucesso(anchorPane, mensagem);
                    habilitaComponentes();
                    // Reloads the combo from the service after success, clearing the selection
                    // that was just processed.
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

    /**
     * Both controls are toggled on the FX thread, which lets the background task call this method.
     */
    private void habilitaDesabilitaComponente(boolean disable) {
        Platform.runLater(() -> {
            comboBoxPlanejamento.setDisable(disable);
            buttonInicioDesenvolvimento.setDisable(disable);
        });
    }

    public void selecionarPacoteAction(ActionEvent event) {
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle("Open Resource File");
        fileChooser.getExtensionFilters().addAll(
                new FileChooser.ExtensionFilter("Pacote JAVA", "*.war", "*.jar", "*.ear"),
                new FileChooser.ExtensionFilter("Pacote Delphi", "*.exe", "*.rar", "*.zip", "*.tar"),
                new FileChooser.ExtensionFilter("Todos Arquivos", "*.*"));
        // Cancelling the dialog returns null and keeps the previous choice and the label path.
        final File arquivoEscolhido = fileChooser.showOpenDialog(getStage());
        if (arquivoEscolhido != null) {
            pacoteSelecionado = arquivoEscolhido;
            labelPacoteSelecionado.setText(pacoteSelecionado.getAbsolutePath());
        }
    }

    /**
     * Rebuilds the combo from the remote service each time it runs: at start, on every radio
     * change and after a successful run.
     */
    private void atualizaCombo() {
        comboBoxPlanejamento.getSelectionModel().clearSelection();
        comboBoxPlanejamento.getItems().clear();

        if (radioButtonIndividual.isSelected()) {
            // Only the individual list is sorted, with versionamentoComparator; the package list
            // keeps the order the service returns.
            final List collect = RemoteFactory.getInstance().getProcessamento().carregaListaIndividualFimVersionamento().stream()
                    .sorted(OrdenacaoLista.versionamentoComparator)
                    .collect(Collectors.toList());
            comboBoxPlanejamento.getItems().addAll(collect);
        } else if (radioButtonPacote.isSelected()) {
            final List listaPacoteFimVersionamento = RemoteFactory.getInstance().getProcessamento().carregaListaPacoteFimVersionamento();
            comboBoxPlanejamento.getItems().addAll(listaPacoteFimVersionamento);
        }

        // Leaves no value selected, so a run started right after a reload fails with the selection
        // message.
        comboBoxPlanejamento.setValue(null);
    }
}
