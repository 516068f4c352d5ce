/*
 * JavaFX controller for a publication form. The user picks an application, a type (task, package
 * or trunk), a task or package number, and checked locations, environments and modules, then
 * starts a publication that runs on a worker thread through one PublicacaoDomain built in
 * initialize. Choosing an application turns its publication data into forms stored in that domain,
 * and the domain's lists then refill the three check combos. Controls are disabled while
 * publishing and re-enabled in failed() or succeeded(). On success, the log lines starting with
 * "###" or "- " are appended again after a marker and copied to the system clipboard.
 */
package br.com.mivalin.gpd.fx.view;

import br.com.mivalin.gpd.client.PublicacaoDomain;
import br.com.mivalin.gpd.client.form.PublicacaoForm;
import br.com.mivalin.gpd.client.sistema.AmbienteType;
import br.com.mivalin.gpd.client.sistema.LocalType;
import br.com.mivalin.gpd.client.sistema.ModuloType;
import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.util.Utils;
import br.com.mivalin.gpd.fx.util.RemoteFactory;
import br.com.jarch.util.SleepUtils;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;

import org.controlsfx.control.CheckComboBox;

public class PublicacaoController extends BaseFxml {

    private static final String SSH_REMOTE_USER = "usuario.exemplo";
    private static final String SSH_REMOTE_PASSWORD = "<SSH_REMOTE_PASSWORD>";

    @FXML
    private RadioButton radioButtonTask;
    @FXML
    private RadioButton radioButtonPacote;
    @FXML
    private RadioButton radioButtonTrunk;
    @FXML
    private ComboBox<SistemaEntity> comboBoxAplicacao;
    @FXML
    private Button buttonInicioPublicacao;
    @FXML
    private CheckComboBox<LocalType> choiceBoxLocal;
    @FXML
    private CheckComboBox<AmbienteType> choiceBoxAmbiente;
    @FXML
    private CheckComboBox<ModuloType> choiceBoxModulo;
    @FXML
    private FontAwesomeIconView iconLabelTaskPacote;
    @FXML
    private Label labelTaskPacote;
    @FXML
    private TextField textFieldTaskPacote;
    @FXML
    private TextField textFieldNomeAlternativo;
    @FXML
    private CheckBox checkBoxMostraComandoSql;

    /**
     * Shared state for the whole form: geraListaPublicacoes stores the chosen application's forms
     * here, the combo refreshes and getModulosSelecionados read them back, and the worker calls
     * its chained setters before publicaAplicacao.
     */
    private PublicacaoDomain publicacaoDomain;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Built before any configuration step, because limpaComponentes, run from
        // configuraInicial, already reads locations and environments from it.
        publicacaoDomain = new PublicacaoDomain(
                getConfiguracaoSingleton().getServidorSvn(),
                getConfiguracaoSingleton().getLogin(),
                getConfiguracaoSingleton().getSenha(),
                getConfiguracaoSingleton().getLoginSshLocal(),
                getConfiguracaoSingleton().getPasswordSshLocal(),
                SSH_REMOTE_USER,
                SSH_REMOTE_PASSWORD,
                getOutputStream());
        configuraTextFieldBranch();
        // Queues a second run of configuraInicial on the FX thread, so setup happens once now and
        // once more afterwards, which reloads the application list a second time.
        configuraOnShow();
        configuraInicial();
        clearLog();
    }

    private void configuraTextFieldBranch() {
        // setText inside the listener fires it again with the extracted value. Events stop once
        // extraction returns the same text, because an unchanged value raises no change event.
        textFieldTaskPacote.textProperty().addListener((observable, oldValue, newValue) -> {
            String value = Utils.extraiNumeroJira(newValue);
            textFieldTaskPacote.setText(value);
        });
    }

    /**
     * The first two refreshes read the domain before its publications are reset. The last call
     * resets them to an empty list, because the selection was just cleared, and then refills all
     * three combos.
     */
    private void limpaComponentes() {
        comboBoxAplicacao.getSelectionModel().clearSelection();
        radioButtonTask.setSelected(false);
        radioButtonPacote.setSelected(false);
        radioButtonTrunk.setSelected(false);
        textFieldTaskPacote.clear();
        textFieldNomeAlternativo.clear();
        checkBoxMostraComandoSql.setSelected(false);
        atualizaComboLocal();
        atualizaComboAmbiente();
        atualizaComboLocalAmbienteModulo();
    }

    /**
     * setOnAction replaces any earlier handler, so running configuraInicial twice does not stack
     * handlers.
     */
    private void configuraRadioButtonTipo() {
        EventHandler<ActionEvent> handler = event -> updateTaskPacoteVisibilityAndLabel();

        radioButtonTask.setOnAction(handler);
        radioButtonPacote.setOnAction(handler);
        radioButtonTrunk.setOnAction(handler);
    }

    /**
     * Example: with trunk selected the field is hidden and cleared, and the label becomes "Pacote"
     * because task is not selected. With task selected the field shows, the label reads "Task" and
     * the field takes focus.
     */
    private void updateTaskPacoteVisibilityAndLabel() {
        boolean isVisible = !radioButtonTrunk.isSelected();
        iconLabelTaskPacote.setVisible(isVisible);
        labelTaskPacote.setVisible(isVisible);
        textFieldTaskPacote.setVisible(isVisible);
        labelTaskPacote.setText(radioButtonTask.isSelected() ? "Task" : "Pacote");
        // Clearing on trunk keeps an earlier number from reaching the domain as branchPacote.
        if (radioButtonTrunk.isSelected()) {
            textFieldTaskPacote.clear();
        } else {
            textFieldTaskPacote.requestFocus();
        }
    }

    private void configuraOnShow() {
        Platform.runLater(this::configuraInicial);
    }

    /**
     * habilitaComponentes only queues its change through runLater, so enabling lands after the
     * clearing and loading done here.
     */
    private void configuraInicial() {
        habilitaComponentes();
        limpaComponentes();
        configuraComboAplicacao();
        configuraRadioButtonTipo();
    }

    /**
     * Runs the publication on a non-daemon worker thread, so a long-running publish keeps the JVM
     * alive until it finishes. The UI controls are read on the FX thread before the worker starts.
     */
    public void buttonIniciarPublicacaoAction(ActionEvent ignoredEvent) {
        // The validation error is captured rather than returned, so it reaches the user through
        // the task's failed() like any publishing error.
        Exception erroValidacaoCapturado = null;
        try {
            validaPreenchimentoCampos();
        } catch (Exception e) {
            erroValidacaoCapturado = e;
        }
        final Exception erroValidacao = erroValidacaoCapturado;
        final SistemaEntity aplicacao = comboBoxAplicacao.getSelectionModel().getSelectedItem();
        final List<LocalType> locais = getLocaisSelecionados();
        final List<AmbienteType> ambientes = getAmbientesSelecionados();
        // The modules come back in the order of the publication forms, not the order in which they
        // were checked.
        final List<ModuloType> modulos = getModulosSelecionados();
        final boolean trunk = radioButtonTrunk.isSelected();
        final String branchPacote = textFieldTaskPacote.getText();
        final boolean mostraComandoSql = checkBoxMostraComandoSql.isSelected();
        final String nomeAlternativo = textFieldNomeAlternativo.getText();
        Task<Void> task = new Task<>() {
            @Override
            protected Void call() throws Exception {
                // Validation runs on the FX thread before the task starts, and its error is thrown
                // here before anything is disabled. A failing check goes straight to failed(), and
                // the form is still enabled at that point.
                if (erroValidacao != null) {
                    throw erroValidacao;
                }
                // Disabling is queued through runLater, so it takes effect on the FX thread
                // shortly after the worker reaches this point.
                desabilitaComponentes();
                Platform.runLater(() -> clearLog());
                startProcessLog();
                criaTaskAtualizacaoLabel();
                // Every setter in the chain must run before publicaAplicacao, which uses them. Any
                // exception thrown from it ends in failed() with the form re-enabled.
                publicacaoDomain
                        .versaoJava(aplicacao.getVersaoJava())
                        .projetoSvn(aplicacao.getProjetoSvn())
                        .locais(locais)
                        .ambientes(ambientes)
                        .modulos(modulos)
                        .trunk(trunk)
                        .branchPacote(branchPacote)
                        .mostraComandoSql(mostraComandoSql)
                        .nomeAlternativo(nomeAlternativo)
                        .publicaAplicacao();
                return null;
            }

            @Override
            protected void failed() {
                Platform.runLater(() -> {
                    SleepUtils.pauseSeconds(1);
                    // A null message becomes "". For example, "java.lang.RuntimeException: falha"
                    // ends up as "falha".
                    String mensagemErro = this.exceptionNow().getMessage();
                    mensagemErro = mensagemErro == null ? "" : mensagemErro.trim();
                    mensagemErro = mensagemErro.replace("java.lang.RuntimeException: ", "");
                    appendLog("\n\n" + String.join("\n", mensagemErro));
                    endProcessLog();
                    MensagemView.getInstancia().mostraErro(anchorPane, mensagemErro);
                    // The form is re-enabled but not cleared, so the user can retry with the same
                    // values.
                    habilitaComponentes();
                });
            }

            @Override
            protected void succeeded() {
                Platform.runLater(() -> {
                    endProcessLog();
                    StringBuilder logMessages = publicacaoDomain.getLogMessages();
                    // Example: the log "a\n### Modulo\n- ok\nb" keeps only "### Modulo" and "- ok"
                    // after the filter below.
                    List<String> logPublicacaoOk = Arrays.stream(logMessages.toString().split("\n")).collect(Collectors.toList());
                    logPublicacaoOk.removeIf(l -> !l.startsWith("###") && !l.startsWith("- "));
                    // The full log is shown first, then the marker, then only the filtered lines.
                    String logCopiaColaJira = logMessages + "\n\n >>>>> COPIE O LOG ABAIXO E COLE NA TASK DO JIRA <<<<<\n\n" + String.join("\n", logPublicacaoOk);
                    appendLog(logCopiaColaJira);
                    ClipboardContent clipboardContent = new ClipboardContent();
                    clipboardContent.putString(String.join("\n", logPublicacaoOk));
                    // Only the filtered lines go to the clipboard, not the full log.
                    Clipboard.getSystemClipboard().setContent(clipboardContent);
                    MensagemView.getInstancia().mostraSucesso(anchorPane, "Processamento Concluído com Sucesso");
                    habilitaComponentes();
                    // A success resets the form, while a failure leaves the entered values in
                    // place.
                    limpaComponentes();

                });
            }
        };

        Thread t = new Thread(task);
        t.start();
    }

    /**
     * The checks run in order and the first failure throws. isBlank treats a whitespace-only
     * number as missing, and trunk skips the number check entirely.
     */
    private void validaPreenchimentoCampos() throws Exception {
        if (comboBoxAplicacao.getSelectionModel().isEmpty()) {
            throw new Exception("Aplicação NÃO Selecionada !");
        }
        if (!radioButtonTask.isSelected() && !radioButtonPacote.isSelected() && !radioButtonTrunk.isSelected()) {
            throw new Exception("Tipo NÃO Selecionado !");
        }
        if (!radioButtonTrunk.isSelected() && textFieldTaskPacote.getText().isBlank()) {
            throw new Exception((radioButtonTask.isSelected() ? "Task" : "Pacote") + " NÃO Informado !");
        }
        if (choiceBoxLocal.getCheckModel().isEmpty()) {
            throw new Exception("Local(is) NÃO Informado !");
        }
        if (choiceBoxAmbiente.getCheckModel().isEmpty()) {
            throw new Exception("Ambiente(s) NÃO Informado !");
        }
        if (choiceBoxModulo.getCheckModel().isEmpty()) {
            throw new Exception("Modulo(s) NÃO Informado !");
        }
    }

    private void desabilitaComponentes() {
        habilitaDesabilitaComponente(true);
    }

    private void habilitaComponentes() {
        habilitaDesabilitaComponente(false);
    }

    /**
     * Runs through runLater so the worker can call it. The alternative-name field and the SQL
     * checkbox follow the flag only when the login contains ".exemplo"; otherwise they stay
     * disabled in both directions.
     */
    private void habilitaDesabilitaComponente(boolean disable) {
        Platform.runLater(() -> {
            comboBoxAplicacao.setDisable(disable);
            radioButtonTask.setDisable(disable);
            radioButtonPacote.setDisable(disable);
            radioButtonTrunk.setDisable(disable);
            textFieldTaskPacote.setDisable(disable);
            choiceBoxLocal.setDisable(disable);
            choiceBoxAmbiente.setDisable(disable);
            choiceBoxModulo.setDisable(disable);
            if (getConfiguracaoSingleton().getLogin().contains(".exemplo")) {
                textFieldNomeAlternativo.setDisable(disable);
                checkBoxMostraComandoSql.setDisable(disable);
            } else {
                textFieldNomeAlternativo.setDisable(true);
                checkBoxMostraComandoSql.setDisable(true);
            }

            buttonInicioPublicacao.setDisable(disable);

        });
    }

    /**
     * Applications come from the remote processing service, sorted by getSistema. The combo's
     * action reruns the dependent refresh on every selection change, including the clearing done
     * in limpaComponentes.
     */
    private void configuraComboAplicacao() {
        comboBoxAplicacao.getSelectionModel().clearSelection();
        comboBoxAplicacao.getItems().clear();
        List<SistemaEntity> aplicacoes = RemoteFactory.getInstance().getProcessamento().aplicacoesPublicaveis().stream()
                .sorted(Comparator.comparing(SistemaEntity::getSistema)).toList();
        comboBoxAplicacao.getItems().addAll(aplicacoes);
        comboBoxAplicacao.setValue(null);
        comboBoxAplicacao.setOnAction(
                event -> atualizaComboLocalAmbienteModulo());
    }


    /**
     * geraListaPublicacoes must run first, so the three refreshes read the newly selected
     * application's publications.
     */
    public void atualizaComboLocalAmbienteModulo() {
        geraListaPublicacoes();
        atualizaComboLocal();
        atualizaComboAmbiente();
        atualizaComboModulo();
    }

    /**
     * Checks are cleared before the items, so no checked entry refers to a removed item.
     */
    private void atualizaComboLocal() {
        choiceBoxLocal.getCheckModel().clearChecks();
        choiceBoxLocal.getItems().clear();
        List<LocalType> locais = publicacaoDomain.getLocais();
        choiceBoxLocal.getItems().addAll(locais);
    }

    private void atualizaComboAmbiente() {
        choiceBoxAmbiente.getCheckModel().clearChecks();
        choiceBoxAmbiente.getItems().clear();
        List<AmbienteType> ambientes = publicacaoDomain.getAmbientes();
        choiceBoxAmbiente.getItems().addAll(ambientes);
    }

    private void atualizaComboModulo() {
        choiceBoxModulo.getCheckModel().clearChecks();
        choiceBoxModulo.getItems().clear();
        List<ModuloType> modulos = publicacaoDomain.getModulos();
        choiceBoxModulo.getItems().addAll(modulos);
    }

    @SuppressWarnings("unchecked")
    private void geraListaPublicacoes() {
        SistemaEntity aplicacao = comboBoxAplicacao.getSelectionModel().getSelectedItem();
        if (aplicacao == null || aplicacao.getListaDadosPublicacao() == null) {
            publicacaoDomain.setPublicacoesSistema(List.of());
        } else {
            List<PublicacaoForm> publicacoesSistema = aplicacao.getListaDadosPublicacao().stream()
                    .map(PublicacaoForm::new)
                    .collect(Collectors.toList());
            publicacaoDomain.setPublicacoesSistema(publicacoesSistema);
        }
    }

    /**
     * Checked modules are emitted in form order, sorted by getComandoAntesCompilacao descending,
     * and distinct keeps the first occurrence. Example: forms (A,"x") and (B,"y") with A and B
     * checked give [B, A]. A checked module with no form is dropped.
     */
    private List<ModuloType> getModulosSelecionados() {
        List<ModuloType> modulosSelecionados = choiceBoxModulo.getCheckModel().getCheckedItems().stream().toList();
        return publicacaoDomain.getPublicacoesSistema().stream()
                .filter(p -> modulosSelecionados.contains(p.getModulo()))
                .sorted(Comparator.comparing(PublicacaoForm::getComandoAntesCompilacao).reversed())
                .map(PublicacaoForm::getModulo)
                .distinct()
                .toList();
    }

    /**
     * Stream.toList yields an unmodifiable snapshot, so later combo changes do not reach the
     * worker's list.
     */
    private List<AmbienteType> getAmbientesSelecionados() {
        return choiceBoxAmbiente.getCheckModel().getCheckedItems().stream().toList();
    }

    private List<LocalType> getLocaisSelecionados() {
        return choiceBoxLocal.getCheckModel().getCheckedItems().stream().toList();
    }
}
