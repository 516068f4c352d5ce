/*
 * Controller for a form that starts a development task for a SOL number, client, system and
 * technology. initialize fills the client and system combos from the REST service and loads a
 * previously saved form when a SOL number is typed and the field loses focus. The button handler
 * validates on the FX thread, then runs a background Task that looks up the application, validates
 * it and checks for uncommitted files, optionally renaming the working folder as a backup. The
 * Task then picks the SOL number, either from the field or by probing SVN branches, and calls
 * inicioDesenvolvimento. While that runs, a daemon polling task copies
 * SvnFachada.mensagemProcessamento into the log and the message label; inputs are disabled during
 * the run, and the whole form is reset each time the window is shown.
 */
package br.com.mivalin.gpd.view;

import br.com.mivalin.gpd.fachada.DesenvolvimentoClientFachada;
import br.com.mivalin.gpd.form.AplicacaoForm;
import br.com.mivalin.gpd.form.DesenvolvimentoForm;
import br.com.mivalin.gpd.type.TecnologiaType;
import br.com.mivalin.gpd.util.AmbienteUtils;
import br.com.mivalin.gpd.util.AnalisaIdeDesenvolvimento;
import br.com.mivalin.gpd.util.ConfiguracaoSingleton;
import br.com.mivalin.gpd.util.ConsumoRestSingleton;
import br.com.mivalin.gpd.util.PastaUtil;
import br.com.jarch.svn.StatusArquivoForm;
import br.com.jarch.svn.SvnFachada;
import br.com.jarch.util.LogUtils;
import br.com.jarch.util.NumberUtils;

import java.io.File;
import java.net.URL;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

import javax.inject.Inject;

public class InicioDesenvolvimentoController extends BaseFxml {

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
    private CheckBox chcboxBranchAutomatica;
    @FXML
    private CheckBox chcboxBackupPastaNaoSalvo;
    @FXML
    private TextField textFieldNumeroSol;
    @FXML
    private ComboBox comboBoxCliente;
    @FXML
    private ComboBox comboBoxSistema;
    @FXML
    private RadioButton radioButtonDelphi;
    @FXML
    private RadioButton radioButtonJava;
    @FXML
    private RadioButton radioButtonPhp;
    @FXML
    private RadioButton radioButtonDotNet;
    @FXML
    private RadioButton radioButtonEtl;
    @FXML
    private RadioButton radioButtonPrototipo;
    @FXML
    private RadioButton radioButtonBpmn;
    @FXML
    private RadioButton radioButtonVue;
    @FXML
    private RadioButton radioButtonReact;
    @FXML
    private RadioButton radioButtonAngular;
    @FXML
    private Button buttonInicioDesenvolvimento;
    @FXML
    private Label labelMensagemErro;
    @FXML
    private Label labelDescricaoSol;
    @FXML
    private TextArea textAreaLog;

    /**
     * Last progress message already appended to the log. The polling task compares against it so
     * each message is written once. Starting from "" means an empty message is never appended.
     */
    private String ultimaMensagem = "";
    /**
     * Set inside the background Task by pesquisaAplicacao and read later in succeeded() to locate
     * the working folder; null until the first run reaches that lookup.
     */
    private AplicacaoForm aplicacaoForm;

    public void initialize(URL url, ResourceBundle rb) {
        imageViewSairMinimizar.setImage(ImagemFx.getInstancia().getImgSairMinimizar());

        try {
            // Both lists share one try block, so if listaCliente throws, listaSistema is never
            // called and both combos stay empty; the failure is only logged.
            String[] listas = consumoRestSingleton.listaCliente();
            comboBoxCliente.getItems().addAll(listas);
            listas = consumoRestSingleton.listaSistema();
            comboBoxSistema.getItems().addAll(listas);
        } catch (Exception ex) {
            LogUtils.generate(ex);
        }

        // With the automatic branch option ticked the SOL number is chosen by probing SVN, so the
        // field is disabled; unticking re-enables it.
        chcboxBranchAutomatica.selectedProperty().addListener(
                (ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) ->
                        textFieldNumeroSol.setDisable(newValue));

        // Runs on focus changes. On losing focus with a number typed, it fetches the SOL
        // description and the last form this login saved for that number, then restores the
        // client, system and technology.
        textFieldNumeroSol.focusedProperty().addListener((observable, wasFocused, isFocused) -> {
            if (!isFocused) {
                // An empty field skips the lookup and leaves the label and selections as they
                // were.
                if (textFieldNumeroSol.getText().isEmpty()) {
                    return;
                }

                try {
                    // Non-numeric text makes Long.valueOf throw; that is caught below and only
                    // logged, so the form is left unchanged.
                    Long numeroSol = Long.valueOf(textFieldNumeroSol.getText());
                    // SOL number 1 is excluded from both the description lookup and the saved-form
                    // lookup.
                    if (numeroSol != 1) {

                        labelDescricaoSol.setText(consumoRestSingleton.descricaoSol(numeroSol));

                        // Carrega Form salvo anteriormente
                        DesenvolvimentoForm desenvolvimentoForm = consumoRestSingleton.carregaUltimaSolDesenvolvimento(configuracaoSingleton.getLogin(), numeroSol);

                        // A null result means nothing was saved for this login and number, so the
                        // current selections stay.
                        if (desenvolvimentoForm != null) {
                            comboBoxCliente.getSelectionModel().select(desenvolvimentoForm.getCliente());
                            comboBoxSistema.getSelectionModel().select(desenvolvimentoForm.getSistema());

                            // A saved form without a technology leaves the radio buttons as they
                            // are. Any technology not named in the cases, ANGULAR included, falls
                            // to default and selects the Angular button.
                            if (null != desenvolvimentoForm.getTecnologia()) {
                                switch (desenvolvimentoForm.getTecnologia()) {
                                    case DELPHI:
                                        radioButtonDelphi.selectedProperty().set(true);
                                        break;
                                    case JAVA:
                                        radioButtonJava.selectedProperty().set(true);
                                        break;
                                    case PHP:
                                        radioButtonPhp.selectedProperty().set(true);
                                        break;
                                    case DOTNET:
                                        radioButtonDotNet.selectedProperty().set(true);
                                        break;
                                    case ETL:
                                        radioButtonEtl.selectedProperty().set(true);
                                        break;
                                    case PROTOTIPO:
                                        radioButtonPrototipo.selectedProperty().set(true);
                                        break;
                                    case BPMN:
                                        radioButtonBpmn.selectedProperty().set(true);
                                        break;
                                    case VUE:
                                        radioButtonVue.selectedProperty().set(true);
                                        break;
                                    case REACT:
                                        radioButtonReact.selectedProperty().set(true);
                                        break;
                                    default:
                                        radioButtonAngular.selectedProperty().set(true);
                                        break;
                                }
                            }
                        }
                    }

                } catch (Exception ex) {
                    LogUtils.generate(ex.getMessage());
                }
            } else {
                LogUtils.generate("Entrou no campo");
            }
        });

        // Deferred because the node may not be attached to a scene or window yet while initialize
        // runs. The onShown handler then resets the form every time the stage is shown.
        Platform.runLater(() -> {
            Stage stage = (Stage) imageViewSairMinimizar
                    .getParent()
                    .getScene()
                    .getWindow();
            stage.setOnShown(event -> chamaOnShow());
        });
    }

    /**
     * Field checks run on the FX thread and stop at the first error, which is shown through
     * MensagemView. The slow work then runs in a Task on a new thread.
     */
    public void buttonIniciarDesenvolvimentoAction(ActionEvent event) {
        try {
            // The SOL number is required only when the automatic branch option is off, since
            // otherwise it is found by probing.
            if ((textFieldNumeroSol.getText() == null || textFieldNumeroSol.getText().isEmpty()) && !chcboxBranchAutomatica.isSelected()) {
                throw new Exception("Número da SOL é Obrigatório");
            } else if (comboBoxCliente.getSelectionModel() == null || comboBoxCliente.getSelectionModel().getSelectedItem() == null
                    || comboBoxCliente.getSelectionModel().getSelectedItem().toString().isEmpty()) {
                throw new Exception("Cliente é Obrigatório");
            } else if (comboBoxSistema.getSelectionModel() == null || comboBoxSistema.getSelectionModel().getSelectedItem() == null
                    || comboBoxSistema.getSelectionModel().getSelectedItem().toString().isEmpty()) {
                throw new Exception("Sistema é Obrigatório");
            }

            // Any exception thrown here takes the same path as the validation errors: its message
            // is shown and nothing starts.
            AnalisaIdeDesenvolvimento.existeAlgumaEmExecucao();
            TecnologiaType tecnologia = tecnologiaSelecionado();
            if (tecnologia == null) {
                throw new Exception("Tecnologia é Obrigatório");
            }
        } catch (Exception ex) {
            MensagemView.getInstancia().mostraErro(anchorpane, ex.getMessage());
            return;
        }

        // Read on the FX thread before the Task starts, so call() works with these fixed values
        // even if the selection changes afterwards.
        String cliente = comboBoxCliente.getSelectionModel().getSelectedItem().toString();
        String sistema = comboBoxSistema.getSelectionModel().getSelectedItem().toString();

        Task<Void> task = new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                // Cria Form
                DesenvolvimentoForm desenvolvimentoForm = new DesenvolvimentoForm();
                // The Task runs these steps in order: build the form, look up the application,
                // validate, handle uncommitted files, choose the SOL number, then start
                // development. Any exception ends it in failed().
                desenvolvimentoForm.setLogin(configuracaoSingleton.getLogin());
                desenvolvimentoForm.setSenha(configuracaoSingleton.getSenha());
                desenvolvimentoForm.setCliente(cliente);
                desenvolvimentoForm.setSistema(sistema);
                desenvolvimentoForm.setTecnologia(tecnologiaSelecionado());

                // Pesquisa AplicacaoForm para essa combinação de cliente/sistema/tecnologia
                aplicacaoForm = consumoRestSingleton.pesquisaAplicacao(desenvolvimentoForm.getCliente(), desenvolvimentoForm.getSistema(), desenvolvimentoForm.getTecnologia());

                // Valida GPD
                desenvolvimentoFachada.validaInicioDesenvolvimento(configuracaoSingleton.getServidorSvn(), configuracaoSingleton.getLogin(), configuracaoSingleton.getSenha(), 1L, desenvolvimentoForm.getCliente(), desenvolvimentoForm.getSistema(), desenvolvimentoForm.getTecnologia(), aplicacaoForm);

                // Pega lista de arquivos não comitados existente na pasta de trabalho
                List<StatusArquivoForm> listaArquivoNaoComitado = desenvolvimentoFachada.listaArquivoNaoComitado(configuracaoSingleton.getLogin(), configuracaoSingleton.getSenha(), aplicacaoForm).stream()
                        .filter(a -> !a.getArquivo().endsWith("rebel.xml"))
                        .filter(a -> !a.getArquivo().endsWith(".rebel.xml.bak"))
                        .filter(a -> !a.getArquivo().endsWith(".iml"))
                        .collect(Collectors.toList());

                // When uncommitted files remain, the list is shown in the log as "status - path"
                // lines. Without the backup option the Task fails here; with it, the working
                // folder is renamed so work can start in a fresh folder.
                if (listaArquivoNaoComitado.size() > 0) {
                    Platform.runLater(() -> {
                        StringBuilder listaArquivos = new StringBuilder();
                        listaArquivoNaoComitado.forEach(a -> {
                            listaArquivos
                                    .append(a.getStatus())
                                    .append(" - ")
                                    .append(a.getArquivo())
                                    .append("\n");
                        });
                        textAreaLog.setText(listaArquivos.toString());
                    });
                    // The checkbox is read from the Task thread at this moment. Throwing routes to
                    // failed(), which shows the message and re-enables the inputs.
                    if (!chcboxBackupPastaNaoSalvo.isSelected()) {
                        throw new Exception("Existe(m) arquivo(s) SEM COMMIT no WorkingCopy");
                    }
                    File pastaTrabalho = PastaUtil.getPastaTrabalho(configuracaoSingleton.getLogin(), aplicacaoForm.getServidorDesenvolvimento());
                    // Each date and time part comes from its own now() call.
                    int ano = LocalDate.now().getYear();
                    int mes = LocalDate.now().getMonth().getValue();
                    int dia = LocalDate.now().getDayOfMonth();
                    int hora = LocalDateTime.now().getHour();
                    int minuto = LocalDateTime.now().getMinute();
                    int segundo = LocalDateTime.now().getSecond();

                    // The backup folder is the working folder path plus "_", the year, then month,
                    // day, hour, minute and second, each passed through formatZeroLeft with width
                    // 2.
                    File pastaBackup = new File(pastaTrabalho.getAbsolutePath().concat("_" + ano + NumberUtils.formatZeroLeft(mes, 2) + NumberUtils.formatZeroLeft(dia, 2) + NumberUtils.formatZeroLeft(hora, 2) + NumberUtils.formatZeroLeft(minuto, 2) + NumberUtils.formatZeroLeft(segundo, 2)));
                    // File.renameTo reports failure by returning false instead of throwing, so the
                    // result is checked and turned into an exception.
                    if (!pastaTrabalho.renameTo(pastaBackup)) {
                        throw new Exception("Não foi possível fazer BACKUP da pasta " + pastaTrabalho.getAbsolutePath());
                    }
                }

                // Probes branch URLs for numbers 300, 301, and so on. The first number with no
                // existing repository becomes the SOL number and is shown in the field. If every
                // number up to 9999998 exists, the loop ends without setting a number.
                if (chcboxBranchAutomatica.isSelected()) {
                    SvnFachada svnFachada = new SvnFachada(configuracaoSingleton.getLogin(), configuracaoSingleton.getSenha());
                    for (long numeroSol = 300; numeroSol < 9999999; numeroSol++) {
                        URL urlBranch = PastaUtil.getUrlBranch(configuracaoSingleton.getServidorSvn(), aplicacaoForm.getProjetoSvn(), Long.toString(numeroSol));
                        // This runs on the task thread, so the log append is posted to the FX
                        // thread.
                        final long numeroSolVerificado = numeroSol;
                        Platform.runLater(() -> {
                            // No newline is added before the first probe (300), so the log does
                            // not start with a blank line.
                            textAreaLog.setText(textAreaLog.getText() + (numeroSolVerificado == 300 ? "" : "\n") + "Verificando existência da BRANCH " + urlBranch);
                            textAreaLog.end();
                        });
                        if (!svnFachada.existeRepositorio(urlBranch)) {
                            desenvolvimentoForm.setNumeroSol(numeroSol);
                            Platform.runLater(() -> textFieldNumeroSol.setText(String.valueOf(numeroSolVerificado)));
                            break;
                        }
                    }
                } else {
                    // Manual mode parses the field here; non-numeric text throws and fails the
                    // Task.
                    desenvolvimentoForm.setNumeroSol(Long.valueOf(textFieldNumeroSol.getText()));
                }

                // Called before the polling task starts, whose loop runs only while
                // SvnFachada.isProcessando() returns true.
                SvnFachada.inicioProcessamento();
                Platform.runLater(() -> {
                    textAreaLog.setText("");
                });
                // Started only after the log is cleared, so progress messages land in an empty
                // log.
                criaTaskAtualizacaoLabel();
                // Inicia desenvolvimento
                String logArquivoCommit = desenvolvimentoFachada.inicioDesenvolvimento(configuracaoSingleton.getServidorSvn(), configuracaoSingleton.getLogin(), configuracaoSingleton.getSenha(), desenvolvimentoForm.getNumeroSol(), desenvolvimentoForm.getCliente(), desenvolvimentoForm.getSistema(), desenvolvimentoForm.getTecnologia(), aplicacaoForm);
                // Desmarca Check Box de pasta a ser salva
                Platform.runLater(() -> chcboxBackupPastaNaoSalvo.setSelected(false));
                // Reached only on success; on failure, failed() calls fimProcessamento instead.
                SvnFachada.fimProcessamento();
                Platform.runLater(() -> {
                    // Replaces the progress lines in the log with the text returned by
                    // inicioDesenvolvimento.
                    textAreaLog.setText(logArquivoCommit);
                });
                return null;
            }

            // Prints the stack trace, then on the FX thread ends processing, shows the exception
            // message and re-enables the inputs.
            @Override
            protected void failed() {
                getException().printStackTrace();
                Platform.runLater(() -> {
                    SvnFachada.fimProcessamento();
                    MensagemView.getInstancia().mostraErro(anchorpane, getException().getMessage());
                    habilitaComponentes();
                });
            }

            @Override
            protected void succeeded() {
                // On success, if the field holds "1", it builds the path <working folder>/util and
                // puts "cd <that path>; ./publicacao.sh" on the system clipboard. On Linux, when
                // publicacao.sh exists there, it also opens gnome-terminal in that folder.
                Platform.runLater(() -> {
                    String mensagem = "Processamento Concluído com Sucesso";
                    if (textFieldNumeroSol.getText().equalsIgnoreCase("1")) {
                        try {
                            File pastaTrabalho = new File(PastaUtil.getPastaTrabalho(configuracaoSingleton.getLogin(), aplicacaoForm.getServidorDesenvolvimento()).getAbsolutePath().concat(File.separator).concat("util"));
                            ClipboardContent clipboardContent = new ClipboardContent();
                            clipboardContent.putString("cd " + pastaTrabalho.getAbsolutePath() + "; ./publicacao.sh");
                            Clipboard.getSystemClipboard().setContent(clipboardContent);

                            boolean temScriptPublicacao = new File(pastaTrabalho.getAbsolutePath() + File.separator + "publicacao.sh").exists();

                            if (temScriptPublicacao && AmbienteUtils.isLinux()) {
                                Runtime.getRuntime().exec("gnome-terminal", null, pastaTrabalho);
                            }
                        } catch (Exception e) {
                            // Only logged, so the success message and re-enabling still run.
                            LogUtils.generate(e);
                        }
                    }
                    MensagemView.getInstancia().mostraSucesso(anchorpane, mensagem);
                    habilitaComponentes();
                });
            }

            // Called on the FX thread when the Task enters the running state, so the inputs are
            // locked before the work proceeds.
            @Override
            protected void running() {
                desabilitaComponentes();
            }
        };

        // A plain thread; unlike the polling thread it is not marked as a daemon.
        new Thread(task).start();
    }

    /**
     * Checks the buttons in a fixed order and returns the first one selected, or null when none is
     * selected.
     */
    private TecnologiaType tecnologiaSelecionado() {
        TecnologiaType tecnologia = null;
        if (radioButtonDelphi.isSelected()) {
            tecnologia = TecnologiaType.DELPHI;
        } else if (radioButtonJava.isSelected()) {
            tecnologia = TecnologiaType.JAVA;
        } else if (radioButtonPhp.isSelected()) {
            tecnologia = TecnologiaType.PHP;
        } else if (radioButtonDotNet.isSelected()) {
            tecnologia = TecnologiaType.DOTNET;
        } else if (radioButtonEtl.isSelected()) {
            tecnologia = TecnologiaType.ETL;
        } else if (radioButtonPrototipo.isSelected()) {
            tecnologia = TecnologiaType.PROTOTIPO;
        } else if (radioButtonBpmn.isSelected()) {
            tecnologia = TecnologiaType.BPMN;
        } else if (radioButtonVue.isSelected()) {
            tecnologia = TecnologiaType.VUE;
        } else if (radioButtonReact.isSelected()) {
            tecnologia = TecnologiaType.REACT;
        } else if (radioButtonAngular.isSelected()) {
            tecnologia = TecnologiaType.ANGULAR;
        }
        return tecnologia;
    }

    private void desabilitaComponentes() {
        habilitaDesabilitaComponente(true);
    }

    private void habilitaComponentes() {
        habilitaDesabilitaComponente(false);
    }

    /**
     * Posted with runLater so it can be called from any thread. The SOL field is skipped while the
     * automatic branch option is ticked, so re-enabling never unlocks a field that option keeps
     * disabled.
     */
    private void habilitaDesabilitaComponente(boolean disable) {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                imageViewSairMinimizar.setDisable(disable);
                chcboxBranchAutomatica.setDisable(disable);
                chcboxBackupPastaNaoSalvo.setDisable(disable);
                if (!chcboxBranchAutomatica.isSelected()) {
                    textFieldNumeroSol.setDisable(disable);
                }
                comboBoxCliente.setDisable(disable);
                comboBoxSistema.setDisable(disable);
                radioButtonDelphi.setDisable(disable);
                radioButtonJava.setDisable(disable);
                radioButtonPhp.setDisable(disable);
                radioButtonDotNet.setDisable(disable);
                radioButtonEtl.setDisable(disable);
                radioButtonPrototipo.setDisable(disable);
                radioButtonBpmn.setDisable(disable);
                radioButtonVue.setDisable(disable);
                radioButtonReact.setDisable(disable);
                radioButtonAngular.setDisable(disable);
                buttonInicioDesenvolvimento.setDisable(disable);
            }
        });
    }

    /**
     * Clears the shared message, then starts a daemon task that loops while
     * SvnFachada.isProcessando() is true. About every millisecond it posts a check to the FX
     * thread that appends a new message to the log and pushes it to the label through
     * updateMessage.
     */
    private void criaTaskAtualizacaoLabel() {
        SvnFachada.mensagemProcessamento = "";
        Task<Void> task = new Task<Void>() {

            @Override
            protected Void call() throws Exception {
                while (SvnFachada.isProcessando()) {
                    Platform.runLater(() -> {
                        // The comparison and the update of ultimaMensagem both run on the FX
                        // thread, so only that thread reads or writes the field. Identical
                        // consecutive messages are appended once.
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

            @Override
            protected void succeeded() {
                // Clears the bound label once the loop ends normally.
                updateMessage("");
            }
        };
        // labelMensagemErro is bound to this task's message, so later setText calls on that label
        // would fail while the binding holds. Each run binds it to the new task.
        Platform.runLater(() -> labelMensagemErro.textProperty().bind(task.messageProperty()));
        Thread t = new Thread(task);
        // Marked as a daemon so this polling thread does not keep the JVM alive on its own.
        t.setDaemon(true);
        t.start();
    }

    public void sairMinimizarClicked(MouseEvent mouseEvent) {
        sairMinimizar(this, mouseEvent);
    }

    private void chamaOnShow() {
        // Unticking fires the listener from initialize, so the SOL field is re-enabled if the
        // previous run had disabled it.
        chcboxBranchAutomatica.setSelected(false);
        chcboxBackupPastaNaoSalvo.setSelected(false);

        textFieldNumeroSol.clear();
        labelDescricaoSol.setText("");
        // Only the selections are cleared; the items loaded in initialize stay in both combos.
        comboBoxCliente.setValue(null);
        comboBoxSistema.setValue(null);
        radioButtonDelphi.setSelected(false);
        radioButtonDotNet.setSelected(false);
        radioButtonEtl.setSelected(false);
        radioButtonJava.setSelected(false);
        radioButtonPhp.setSelected(false);
        radioButtonPrototipo.setSelected(false);
        radioButtonBpmn.setSelected(false);
        radioButtonVue.setSelected(false);
        radioButtonReact.setSelected(false);
        radioButtonAngular.setSelected(false);

        textAreaLog.clear();
    }
}
