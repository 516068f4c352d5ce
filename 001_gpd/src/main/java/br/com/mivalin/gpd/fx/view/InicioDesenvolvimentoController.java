/*
 * Drives a JavaFX screen that starts development work for a SOL number, client, system and
 * technology. At setup it fills the client and system lists over REST, and leaving the SOL field
 * prefills the other choices from that SOL's last record. The start button first checks the inputs
 * on the FX thread. A background Task then looks up the application, validates it, deals with
 * uncommitted working-copy files, picks the SOL number and calls inicioDesenvolvimento. The Task
 * sets aplicacaoForm and its success callback reads it; controls stay disabled from running()
 * until failed() or succeeded(), and the form resets every time the window is shown.
 */
package br.com.mivalin.gpd.fx.view;

import br.com.mivalin.gpd.client.form.AplicacaoForm;
import br.com.mivalin.gpd.client.form.DesenvolvimentoForm;
import br.com.mivalin.gpd.client.type.TecnologiaType;
import br.com.mivalin.gpd.client.util.PastaUtil;
import br.com.mivalin.gpd.fx.fachada.DesenvolvimentoClientFachada;
import br.com.mivalin.gpd.fx.util.AmbienteUtils;
import br.com.mivalin.gpd.fx.util.AnalisaIdeDesenvolvimento;
import br.com.mivalin.gpd.fx.util.ConfiguracaoSingleton;
import br.com.mivalin.gpd.fx.util.ConsumoRestSingleton;
import br.com.jarch.svn.StatusArquivoForm;
import br.com.jarch.svn.SvnFachada;
import br.com.jarch.util.LogUtils;
import br.com.jarch.util.NumberUtils;

import jakarta.inject.Inject;

import java.io.File;
import java.net.URL;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.FutureTask;
import java.util.stream.Collectors;

import javafx.application.Platform;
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
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

/**
 * Controller whose injected collaborators and FXML controls are used from both the FX thread and
 * the background Task started by buttonIniciarDesenvolvimentoAction.
 */
public class InicioDesenvolvimentoController extends BaseFxml {

    /**
     * Supplies the client and system lists, the last-SOL lookup and the application lookup used by
     * the start Task.
     */
    @Inject
    private ConsumoRestSingleton consumoRestSingleton;

    /**
     * Holds the login, password and SVN server passed to every remote and working-copy call below.
     */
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

    private String ultimaMensagem = "";

    /**
     * Null until a start Task reaches pesquisaAplicacao; set on the worker thread and read
     * afterwards in succeeded() to locate the working folder.
     */
    private AplicacaoForm aplicacaoForm;

    @Override
    public void initialize(URL url, ResourceBundle rb) {

        imageViewSairMinimizar.setImage(ImagemFx.getInstancia().getImgSairMinimizar());

        // If either REST call fails, the error is only logged and the combo stays empty, so the
        // later check reports the missing client or system.
        try {
            String[] listas = consumoRestSingleton.listaCliente();
            comboBoxCliente.getItems().addAll(listas);

            listas = consumoRestSingleton.sistemasAtivos();
            // Systems are sorted alphabetically, while clients keep the order the server returned.
            comboBoxSistema.getItems().addAll(Arrays.stream(listas).sorted().toList());
        } catch (Exception ex) {
            LogUtils.generate(ex);
        }

        chcboxBranchAutomatica.selectedProperty().addListener((observable, oldValue, newValue) -> {
            //Quando selecionado, desabilita o campo textFieldNumeroSol
            textFieldNumeroSol.setDisable(newValue);
        });

        // Runs the lookup only when focus leaves the field, so typing does not trigger REST calls.
        textFieldNumeroSol.focusedProperty().addListener((observable, wasFocused, isFocused) -> {
            //Só processa quando o usuário sai do campo
            if (isFocused) {
                LogUtils.generate("Entrou no campo");
                return;
            }

            if (textFieldNumeroSol.getText().isEmpty()) {
                return;
            }

            try {
                // Non-numeric text throws NumberFormatException; it is caught below, only its
                // message is logged, and the text stays in the field.
                Long numeroSol = Long.valueOf(textFieldNumeroSol.getText());
                // The value 1 skips the prefill lookup, and succeeded() also treats the text "1"
                // specially.
                if (numeroSol == 1L) {
                    return;
                }

                //Busca a última SOL do usuário logado e preenche cliente, sistema e tecnologia
                DesenvolvimentoForm desenvolvimentoForm = consumoRestSingleton.carregaUltimaSolDesenvolvimento(configuracaoSingleton.getLogin(), numeroSol);
                if (desenvolvimentoForm != null) {
                    comboBoxCliente.getSelectionModel().select(desenvolvimentoForm.getCliente());
                    comboBoxSistema.getSelectionModel().select(desenvolvimentoForm.getSistema());
                    if (null != desenvolvimentoForm.getTecnologia()) {
                        // Any technology without its own case, ANGULAR included, falls to the
                        // default and selects the Angular button.
                        switch (desenvolvimentoForm.getTecnologia()) {
                            case DELPHI -> radioButtonDelphi.selectedProperty().set(true);
                            case JAVA -> radioButtonJava.selectedProperty().set(true);
                            case PHP -> radioButtonPhp.selectedProperty().set(true);
                            case DOTNET -> radioButtonDotNet.selectedProperty().set(true);
                            case ETL -> radioButtonEtl.selectedProperty().set(true);
                            case PROTOTIPO -> radioButtonPrototipo.selectedProperty().set(true);
                            case BPMN -> radioButtonBpmn.selectedProperty().set(true);
                            case VUE -> radioButtonVue.selectedProperty().set(true);
                            case REACT -> radioButtonReact.selectedProperty().set(true);
                            default -> radioButtonAngular.selectedProperty().set(true);
                        }
                    }
                }
            } catch (Exception ex) {
                LogUtils.generate(ex.getMessage());
            }

        });

        // Deferred so the window lookup runs after initialize returns; the onShown handler then
        // clears the form each time the stage is shown.
        Platform.runLater(() -> {
            Stage stageAtual = (Stage) imageViewSairMinimizar.getParent().getScene().getWindow();

            stageAtual.setOnShown((WindowEvent event) -> {
                chamaOnShow();
            });
        });

    }

    /**
     * Runs every input check on the FX thread before any background work, so a missing field never
     * starts the Task or disables the screen.
     */
    public void buttonIniciarDesenvolvimentoAction(ActionEvent event) {

        try {
            // The SOL number may be empty only when the automatic-branch box is checked, because
            // the Task then picks the number itself.
            if ((textFieldNumeroSol.getText() == null ||
                    textFieldNumeroSol.getText().isEmpty()) &&
                    !chcboxBranchAutomatica.isSelected()) {
                throw new Exception("Número da SOL é Obrigatório");
            }
            if (comboBoxCliente.getSelectionModel() == null || comboBoxCliente.getSelectionModel().getSelectedItem() == null ||
                    comboBoxCliente.getSelectionModel().getSelectedItem().toString().isEmpty()) {
                throw new Exception("Cliente é Obrigatório");
            }
            if (comboBoxSistema.getSelectionModel() == null || comboBoxSistema.getSelectionModel().getSelectedItem() == null ||
                    comboBoxSistema.getSelectionModel().getSelectedItem().toString().isEmpty()) {
                throw new Exception("Sistema é Obrigatório");
            }

            // Any exception thrown here is shown the same way as the field checks above.
            AnalisaIdeDesenvolvimento.existeAlgumaEmExecucao();

            TecnologiaType tecnologia = tecnologiaSelecionado();
            if (tecnologia == null) {
                throw new Exception("Tecnologia é Obrigatório");
            }
        } catch (Exception ex) {
            // Returning here leaves every control enabled, because running() has not yet been
            // called.
            MensagemView.getInstancia().mostraErro(anchorpane, ex.getMessage());
            return;
        }

        String cliente = comboBoxCliente.getSelectionModel().getSelectedItem().toString();
        String sistema = comboBoxSistema.getSelectionModel().getSelectedItem().toString();

        // call() runs on the worker thread; JavaFX invokes failed, succeeded and running on the FX
        // thread, and an exception thrown from call() ends up in failed().
        Task<Void> task = new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                DesenvolvimentoForm desenvolvimentoForm = new DesenvolvimentoForm();
                desenvolvimentoForm.setLogin(
                        configuracaoSingleton.getLogin()
                );
                desenvolvimentoForm.setSenha(
                        configuracaoSingleton.getSenha()
                );
                desenvolvimentoForm.setCliente(
                        cliente
                );
                desenvolvimentoForm.setSistema(
                        sistema
                );
                desenvolvimentoForm.setTecnologia(tecnologiaSelecionado());


                // Set before validation so that both the checks below and succeeded() work on the
                // same application record.
                aplicacaoForm = consumoRestSingleton.pesquisaAplicacao(desenvolvimentoForm.getCliente(),
                        desenvolvimentoForm.getSistema(),
                        desenvolvimentoForm.getTecnologia());

                //Valida antes de tudo
                desenvolvimentoFachada.validaInicioDesenvolvimento(
                        configuracaoSingleton.getServidorSvn(),
                        configuracaoSingleton.getLogin(),
                        configuracaoSingleton.getSenha(),
                        1L,
                        desenvolvimentoForm.getCliente(),
                        desenvolvimentoForm.getSistema(),
                        desenvolvimentoForm.getTecnologia(),
                        aplicacaoForm
                );

                // Probes branch numbers upward from 300 and takes the first one whose branch URL
                // does not exist yet, writing it into the field as well.
                if (chcboxBranchAutomatica.isSelected()) {
                    SvnFachada svnFachada = new SvnFachada(configuracaoSingleton.getLogin(),
                            configuracaoSingleton.getSenha());
                    //Todo parametrizar de onde começa o contador
                    for (long numeroSol = 300; numeroSol < 9999999; numeroSol++) {
                        URL urlBranch = PastaUtil.getUrlBranch(configuracaoSingleton.getServidorSvn(), aplicacaoForm.getProjetoSvn(),
                                Long.toString(numeroSol));

                        // The first probe has no leading newline, so the log does not start with a
                        // blank line.
                        String linhaLog = (numeroSol == 300 ? "" : "\n") +"Verificando existência da BRANCH " + urlBranch;
                        Platform.runLater(() -> {
                            textAreaLog.setText(textAreaLog.getText() + linhaLog);
                            textAreaLog.end();
                        });
                        if (!svnFachada.existeRepositorio(urlBranch)) {
                            desenvolvimentoForm.setBranch(Long.toString(numeroSol));
                            FutureTask<Void> atualizaNumeroSol = new FutureTask<Void>(() -> textFieldNumeroSol.setText(desenvolvimentoForm.getBranch()), null);
                            Platform.runLater(atualizaNumeroSol);
                            atualizaNumeroSol.get();
                            break;
                        }
                    }
                } else {
                    // The manual path parses the field text, so non-numeric input makes the Task
                    // fail with the parse error.
                    desenvolvimentoForm.setBranch(Long.valueOf(textFieldNumeroSol.getText()).toString());
                }

                // Files whose names end in rebel.xml, .rebel.xml.bak or .iml are dropped, so they
                // never block a start or force a backup.
                List<StatusArquivoForm> listaArquivoNaoComitado = desenvolvimentoFachada.listaArquivoNaoComitado(configuracaoSingleton.getLogin(),
                                configuracaoSingleton.getSenha(),
                                aplicacaoForm, textFieldNumeroSol.getText()).stream()
                        .filter(a -> !a.getArquivo().endsWith("rebel.xml"))
                        .filter(a -> !a.getArquivo().endsWith(".rebel.xml.bak"))
                        .filter(a -> !a.getArquivo().endsWith(".iml"))
                        .collect(Collectors.toList());
                // The pending files are listed in the log first, so the user sees them whether the
                // Task aborts or continues.
                if (listaArquivoNaoComitado.size() > 0) {
                    Platform.runLater(() -> {
                        StringBuilder listaArquivos = new StringBuilder();
                        listaArquivoNaoComitado.forEach(a -> listaArquivos.append(a.getStatus())
                                .append(" - ").append(a.getArquivo()).append("\n"));
                        textAreaLog.setText(listaArquivos.toString());
                    });

                    // Without the backup box the Task aborts; with it, the working folder is moved
                    // aside so the start can go ahead.
                    if (!chcboxBackupPastaNaoSalvo.isSelected()) {
                        throw new Exception("Existe(m) arquivo(s) SEM COMMIT no WorkingCopy");
                    } else {
                        File pastaTrabalho = PastaUtil.getPastaTrabalho(
                                configuracaoSingleton.getLogin(),
                                aplicacaoForm.getServidorDesenvolvimento(), textFieldNumeroSol.getText());
                        // Builds a suffix of year plus two-digit month, day, hour, minute and
                        // second; for example month 3, day 5, 9:07:02 turns folder w into w_
                        // followed by the year and 0305090702.
                        int ano = LocalDate.now().getYear();
                        int mes = LocalDate.now().getMonth().getValue();
                        int dia = LocalDate.now().getDayOfMonth();
                        int hora = LocalDateTime.now().getHour();
                        int minuto = LocalDateTime.now().getMinute();
                        int segundo = LocalDateTime.now().getSecond();
                        File pastaBackup = new File(pastaTrabalho.getAbsolutePath()
                                .concat("_"
                                        + ano
                                        + NumberUtils.formatZeroLeft(mes, 2)
                                        + NumberUtils.formatZeroLeft(dia, 2)
                                        + NumberUtils.formatZeroLeft(hora, 2)
                                        + NumberUtils.formatZeroLeft(minuto, 2)
                                        + NumberUtils.formatZeroLeft(segundo, 2)
                                ));
                        // renameTo reports failure only through its boolean result, which is
                        // turned into an exception that failed() displays.
                        if (!pastaTrabalho.renameTo(pastaBackup)) {
                            throw new Exception("Não foi possível fazer BACKUP da pasta " + pastaTrabalho.getAbsolutePath());
                        }
                    }
                }

                // Paired with LogUtils.endProcess, which runs in both failed() and succeeded().
                LogUtils.startProcess();

                Platform.runLater(() -> {
                    textAreaLog.setText("");
                });

                criaTaskAtualizacaoLabel();

                // The returned lines replace the log once the start finishes.
                List<String> logArquivoCommit = desenvolvimentoFachada.inicioDesenvolvimento(
                        configuracaoSingleton.getServidorSvn(),
                        configuracaoSingleton.getLogin(),
                        configuracaoSingleton.getSenha(),
                        Long.valueOf(desenvolvimentoForm.getBranch()),
                        desenvolvimentoForm.getCliente(),
                        desenvolvimentoForm.getSistema(),
                        desenvolvimentoForm.getTecnologia(),
                        aplicacaoForm);

                //Desmarca que deve ser feito backup da pasta a cada inicio
                Platform.runLater(() -> chcboxBackupPastaNaoSalvo.setSelected(false));

                Platform.runLater(() -> {
                    textAreaLog.setText(String.join("\n", logArquivoCommit));
                });

                return null;
            }

            // Shows the message of whatever exception ended call() and re-enables the controls, so
            // the user can correct the input and try again.
            @Override
            protected void failed() {
                Platform.runLater(() -> {
                    LogUtils.endProcess();
                    MensagemView.getInstancia().mostraErro(anchorpane, getException().getMessage());
                    habilitaComponentes();
                });
            }

            // Always shows the success message, also in the SOL "1" case below when preparing the
            // terminal fails.
            @Override
            protected void succeeded() {
                Platform.runLater(() -> {
                    LogUtils.endProcess();
                    String mensagem = "Processamento Concluído com Sucesso";

                    // For SOL "1" only, puts a command on the clipboard that changes to the
                    // working folder's util directory and runs publicacao.sh.
                    if (textFieldNumeroSol.getText().equalsIgnoreCase("1")) {
                        try {
                            File pastaTrabalho = new File(PastaUtil.getPastaTrabalho(
                                    configuracaoSingleton.getLogin(),
                                    aplicacaoForm.getServidorDesenvolvimento(), textFieldNumeroSol.getText()
                            ).getAbsolutePath().concat(File.separator).concat("util"));
                            final ClipboardContent clipboardContent = new ClipboardContent();
                            // For a working folder /w, the clipboard receives "cd /w/util;
                            // ./publicacao.sh".
                            clipboardContent.putString("cd " + pastaTrabalho.getAbsolutePath() + "; ./publicacao.sh");
                            Clipboard.getSystemClipboard().setContent(clipboardContent);

                            boolean temScriptPublicacao = new File(pastaTrabalho.getAbsolutePath() + File.separator + "publicacao.sh").exists();
                            // The terminal is opened only when the script exists and the platform
                            // is Linux, with util as its working directory; the clipboard is
                            // filled either way.
                            if (temScriptPublicacao && AmbienteUtils.isLinux()) {
                                Runtime.getRuntime().exec("gnome-terminal", null, pastaTrabalho);
                            }
                        } catch (Exception e) {
                            // The error is logged, and the success message and the re-enabling
                            // of controls below still run.
                            LogUtils.generate(e);
                        }
                    }

                    MensagemView.getInstancia().mostraSucesso(anchorpane, mensagem);
                    habilitaComponentes();
                });
            }

            // Called when the Task enters the running state, so the screen is locked only once
            // background work has actually begun.
            @Override
            protected void running() {
                desabilitaComponentes();
            }
        };

        new Thread(task).start();
    }

    /**
     * Checks the buttons in a fixed order and returns the first selected one's technology, or null
     * when none is selected, which the caller reports as missing.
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
     * Wrapped in runLater, so it is safe to call from any thread. The SOL field is left alone
     * while automatic branch is checked, so the checkbox listener's disable is not undone on
     * re-enable.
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
     * Clearing the automatic-branch box fires its listener, which enables the SOL field again for
     * the next start.
     */
    private void chamaOnShow() {
        chcboxBranchAutomatica.setSelected(false);
        chcboxBackupPastaNaoSalvo.setSelected(false);
        textFieldNumeroSol.clear();
        labelDescricaoSol.setText("");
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
        textAreaLog.setText("");
    }

}
