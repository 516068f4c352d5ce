/*
 * Publishes an application chosen on a JavaFX screen. The user picks the application, a source
 * type (task branch, package branch or trunk) and checks locations, environments and modules, all
 * built from that application's publication data. Starting validates and locks the form, then a
 * background Task checks out or switches the SVN working copy, builds it with Maven over local
 * SSH, copies each WAR to its server by scp, moves it into the deployment folder over remote SSH
 * and polls marker files until deployed, failed or timed out. The fields aplicacao, pastaTrabalho
 * and publicacaoForm carry the current application, working copy and publication entry between the
 * worker's helpers, so baixaFontesSvn must run first and publicacaoForm must be set before any
 * remote helper.
 */
package br.com.mivalin.gpd.fx.view;

import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.util.PastaUtil;
import br.com.mivalin.gpd.fx.form.PublicacaoForm;
import br.com.mivalin.gpd.fx.util.ConfiguracaoSingleton;
import br.com.mivalin.gpd.fx.util.RemoteFactory;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.svn.SvnFachada;
import br.com.jarch.util.LogUtils;
import br.com.jarch.util.SleepUtils;
import br.com.jarch.util.SshUtils;

import jakarta.inject.Inject;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

import org.controlsfx.control.CheckComboBox;

import static br.com.jarch.util.FileUtils.pathTemp;
import static java.util.Comparator.comparing;
import static java.util.Comparator.naturalOrder;
import static java.util.Comparator.nullsFirst;
import static java.util.Objects.nonNull;

/**
 * The log area and error label used below are inherited through BaseFxml.
 */
public class InicioPublicacaoController extends BaseFxml {

    /**
     * Fixed credentials for every remote call against a publication server: command runs, scp, and
     * file existence checks and removals.
     */
    public static final String SSH_REMOTE_USER = "deploy.user";
    public static final String SSH_REMOTE_PASSWORD = "<SSH_REMOTE_PASSWORD>";

    /**
     * Supplies the SVN server, the SVN login and password, and the credentials for the local SSH
     * build.
     */
    @Inject private ConfiguracaoSingleton configuracaoSingleton;
    @FXML private AnchorPane anchorpane;
    @FXML private ImageView imageViewSairMinimizar;
    @FXML private RadioButton radioButtonTask;
    @FXML private RadioButton radioButtonPacote;
    @FXML private RadioButton radioButtonTrunk;
    @FXML private ComboBox<SistemaEntity> comboBoxAplicacao;
    @FXML private Button buttonInicioPublicacao;
    /**
     * Checked items of these three lists drive the nested loops in compilaCopiaPublica: location,
     * then environment, then module.
     */
    @FXML private CheckComboBox<String> choiceBoxLocal;
    @FXML private CheckComboBox<String> choiceBoxAmbiente;
    @FXML private CheckComboBox<String> choiceBoxModulo;
    @FXML private Label labelTaskPacote;
    @FXML private TextField textFieldTaskPacote;

    /**
     * Set by baixaFontesSvn from the combo and read later by the build and copy steps.
     */
    private SistemaEntity aplicacao;
    private File pastaTrabalho;
    /**
     * Reassigned for each matching entry in compilaCopiaPublica; every SSH helper reads its server
     * and file paths.
     */
    private PublicacaoForm publicacaoForm;

    /**
     * configuraInicial runs now and again each time the stage is shown, so every showing reloads
     * the application list and starts with empty selections.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        configuraImageViewSair();
        configuraOnShow();
        configuraInicial();
    }

    /**
     * Clears the items as well as the checks. The error label is unbound before setText because
     * JavaFX throws when a bound property is set.
     */
    private void limpaComponentes() {
        comboBoxAplicacao.getSelectionModel().clearSelection();
        comboBoxAplicacao.getItems().clear();
        radioButtonTask.setSelected(false);
        radioButtonPacote.setSelected(false);
        radioButtonTrunk.setSelected(false);
        textFieldTaskPacote.setText("");
        choiceBoxLocal.getItems().clear();
        choiceBoxLocal.getCheckModel().clearChecks();
        choiceBoxAmbiente.getItems().clear();
        choiceBoxAmbiente.getCheckModel().clearChecks();
        choiceBoxModulo.getItems().clear();
        choiceBoxModulo.getCheckModel().clearChecks();
        textAreaLog.setText("");
        labelMensagemErro.textProperty().unbind();
        labelMensagemErro.setText("");
    }

    private void configuraRadioButtonTipo() {
        // One shared handler, since any radio change can alter both the field's visibility and the
        // label text.
        EventHandler<ActionEvent> handler = e -> updateTaskPacoteVisibilityAndLabel();

        radioButtonTask.setOnAction(handler);
        radioButtonPacote.setOnAction(handler);
        radioButtonTrunk.setOnAction(handler);
    }

    private void updateTaskPacoteVisibilityAndLabel() {
        // Trunk needs no branch name, so the field is hidden; the label reads "Pacote" both for
        // Pacote and when nothing is selected.
        boolean isVisible = !radioButtonTrunk.isSelected();
        labelTaskPacote.setVisible(isVisible);
        textFieldTaskPacote.setVisible(isVisible);
        labelTaskPacote.setText(radioButtonTask.isSelected() ? "Task" : "Pacote");
    }

    private void configuraImageViewSair() {
        imageViewSairMinimizar.setImage(ImagemFx.getInstancia().getImgSairMinimizar());
    }

    private void configuraOnShow() {
        // Deferred so the window lookup happens once the loaded node sits in a scene; during
        // initialize getScene() can still be null.
        Platform.runLater(() -> {
            Stage stage = ((Stage) imageViewSairMinimizar.getParent().getScene().getWindow());
            // setOnShown replaces any earlier handler, so repeated calls do not stack.
            stage.setOnShown(event -> configuraInicial());
        });
    }

    private void configuraInicial() {
        limpaComponentes();
        configuraComboAplicacao();
        // setOnAction replaces the previous handler, so running this on every show adds no
        // duplicates.
        configuraRadioButtonTipo();
    }

    @SuppressWarnings("CodeBlock2Expr")
    public void buttonIniciarPublicacaoAction(ActionEvent event) {
        // Validates and disables the form on the FX thread, so the worker reads controls that can
        // no longer change.
        try {
            validaPreenchimentoCampos();
        } catch (Exception ex) {
            MensagemView.getInstancia().mostraErro(anchorpane, ex.getMessage());
            return;
        }
        // Queued through runLater, like re-enabling in failed() and succeeded().
        desabilitaComponentes();
        Task<Void> task = new Task<>() {

            @Override
            protected Void call() throws Exception {
                // call() runs on the worker thread, so the log area is touched only through
                // runLater.
                Platform.runLater(() -> textAreaLog.setText(""));
                // Paired with endProcess in both failed() and succeeded().
                LogUtils.startProcess();
                criaTaskAtualizacaoLabel();
                // Must precede compilation: it sets aplicacao and pastaTrabalho, which the build
                // copies and reads.
                baixaFontesSvn();
                compilaCopiaPublica();
                return null;
            }

            @Override
            protected void failed() {
                Platform.runLater(() -> {
                    LogUtils.endProcess();
                    // exceptionNow returns the exception thrown from call(), such as the
                    // ValidationException messages raised during build or deploy.
                    MensagemView.getInstancia().mostraErro(anchorpane, exceptionNow().getMessage());
                    habilitaComponentes();
                });
            }

            @Override
            protected void succeeded() {
                Platform.runLater(() -> {
                    // Keeps only lines starting with "######": the per-module success lines and
                    // the 70-character "#" banners from compilaCopiaPublica, since 70 hashes also
                    // begin with six.
                    List<String> logPublicacaoOk = Arrays.stream(LogUtils.getLogMessages().toString().split("\n")).collect(Collectors.toList());
                    logPublicacaoOk.removeIf(l -> !l.startsWith("######"));
                    textAreaLog.setText(textAreaLog.getText() + "\n\n" + String.join("\n", logPublicacaoOk));
                    textAreaLog.end();
                    LogUtils.endProcess();
                    MensagemView.getInstancia().mostraSucesso(anchorpane, "Processamento Concluído com Sucesso");
                    habilitaComponentes();
                });
            }
        };
        // Runs on a plain thread; the UI stays responsive while SVN, build and deploy run.
        new Thread(task).start();
    }

    /**
     * Checks run in order and only the first failure is reported, e.g. an application plus Task
     * with a blank field gives "Task NÃO Informado !".
     */
    private void validaPreenchimentoCampos() throws Exception {
        if (comboBoxAplicacao.getSelectionModel().isEmpty()) {
            throw new Exception("Aplicação NÃO Selecionada !");
        } else if (!radioButtonTask.isSelected() && !radioButtonPacote.isSelected() && !radioButtonTrunk.isSelected()) {
            throw new Exception("Tipo NÃO Selecionado !");
        } else if (!radioButtonTrunk.isSelected() && textFieldTaskPacote.getText().isBlank()) {
            // Trunk is ruled out here, so the message names Task when it is selected and Pacote
            // otherwise.
            throw new Exception((radioButtonTask.isSelected()? "Task" : "Pacote") + " NÃO Informado !");
        } else if (choiceBoxLocal.getCheckModel().isEmpty()) {
            throw new Exception("Local(is) NÃO Informado !");
        } else if (choiceBoxAmbiente.getCheckModel().isEmpty()) {
            throw new Exception("Ambiente(s) NÃO Informado !");
        } else if (choiceBoxModulo.getCheckModel().isEmpty()) {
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
     * labelTaskPacote is not toggled; it only changes visibility through the radio handler.
     */
    @SuppressWarnings("CodeBlock2Expr")
    private void habilitaDesabilitaComponente(boolean disable) {
        Platform.runLater(() -> {
            imageViewSairMinimizar.setDisable(disable);
            comboBoxAplicacao.setDisable(disable);
            radioButtonTask.setDisable(disable);
            radioButtonPacote.setDisable(disable);
            radioButtonTrunk.setDisable(disable);
            textFieldTaskPacote.setDisable(disable);
            choiceBoxLocal.setDisable(disable);
            choiceBoxAmbiente.setDisable(disable);
            choiceBoxModulo.setDisable(disable);
            buttonInicioPublicacao.setDisable(disable);
        });
    }

    @SuppressWarnings("SequencedCollectionMethodCanBeUsed")
    private void configuraComboAplicacao() {
        comboBoxAplicacao.getSelectionModel().clearSelection();
        comboBoxAplicacao.getItems().clear();
        // sorted() uses natural order, so SistemaEntity must be Comparable or the stream throws
        // ClassCastException.
        comboBoxAplicacao.getItems().addAll(RemoteFactory.getInstance().getProcessamento().aplicacoesPublicaveis().stream().sorted().toList());
        comboBoxAplicacao.setValue(null);
        // Picking an application rebuilds all three check lists from its publication data.
        comboBoxAplicacao.setOnAction(event -> atualizaComboLocalAmbienteModulo());
    }

    public void atualizaComboLocalAmbienteModulo() {
        atualizaComboLocal();
        atualizaComboAmbiente();
        atualizaComboModulo();
    }

    @SuppressWarnings("SequencedCollectionMethodCanBeUsed")
    private void atualizaComboLocal() {
        choiceBoxLocal.getItems().clear();
        // Distinct location names across all entries, in alphabetical order.
        List<String> locais = getPublicacoes().stream().map(PublicacaoForm::getLocal).distinct().sorted().toList();
        choiceBoxLocal.getItems().addAll(locais);
    }

    @SuppressWarnings("SequencedCollectionMethodCanBeUsed")
    private void atualizaComboAmbiente() {
        choiceBoxAmbiente.getItems().clear();
        List<String> ambientes = getPublicacoes().stream().map(PublicacaoForm::getAmbiente).distinct().sorted().toList();
        choiceBoxAmbiente.getItems().addAll(ambientes);
    }

    @SuppressWarnings("SequencedCollectionMethodCanBeUsed")
    private void atualizaComboModulo() {
        choiceBoxModulo.getItems().clear();
        // Sorts by pre-compile command descending with nulls last (nullsFirst then reversed), then
        // by module name; distinct keeps first occurrence. E.g. A with "x", B with none, C with
        // "x" lists as A, C, B, grouping modules that share a command.
        List<String> modulos = getPublicacoes()
                                .stream()
                                .sorted(
                                         comparing(PublicacaoForm::getComandoAntesCompilacao, nullsFirst(naturalOrder())).reversed()
                                            .thenComparing(PublicacaoForm::getModulo)
                                       ).map(PublicacaoForm::getModulo).distinct().toList();
        choiceBoxModulo.getItems().addAll(modulos);
    }

    /**
     * Parses on every call: newlines are removed, then the text is split on "###" and each chunk
     * is passed to PublicacaoForm. E.g. "a\nb###c" yields forms for "ab" and "c". Returns an empty
     * list with no selection or no data.
     */
    public List<PublicacaoForm> getPublicacoes() {
        SistemaEntity aplicacao = comboBoxAplicacao.getSelectionModel().getSelectedItem();
        if (nonNull(aplicacao) && nonNull(aplicacao.getDadosPublicacao())) {
            String[] dadosPublicacao = aplicacao.getDadosPublicacao().replaceAll("\n", "").split("###");
            List<PublicacaoForm> publicacoes = Arrays.stream(dadosPublicacao).map(PublicacaoForm::new).collect(Collectors.toList());
            return publicacoes;
        }
        return List.of();
    }

    private void baixaFontesSvn() throws Exception {
        aplicacao = comboBoxAplicacao.getSelectionModel().getSelectedItem();
        URL url;
        // Trunk uses the project's trunk URL; otherwise the branch named by the Task/Pacote field.
        if (radioButtonTrunk.isSelected()) {
            url = PastaUtil.getUrlTrunk(configuracaoSingleton.getServidorSvn(), aplicacao.getProjetoSvn());
        } else {
            url = PastaUtil.getUrlBranch(configuracaoSingleton.getServidorSvn(), aplicacao.getProjetoSvn(), textFieldTaskPacote.getText());
        }
        SvnFachada svnFachada = new SvnFachada(configuracaoSingleton.getLogin(), configuracaoSingleton.getSenha());
        // The working folder depends on the SVN login and the publication server.
        pastaTrabalho = PastaUtil.getPastaTrabalho(configuracaoSingleton.getLogin(), aplicacao.getServidorPublicacao(), "");
        // An existing working copy is switched to the new URL rather than checked out again.
        if (pastaTrabalho.exists()) {
            svnFachada.switchSvn(url, pastaTrabalho);
        } else {
            svnFachada.checkout(url, pastaTrabalho);
        }
    }

    /**
     * For each location and environment, the first entry found builds the project; later entries
     * rebuild only when their pre-compile command differs from the previous entry's. E.g. modules
     * M1 and M2 with command x build once, then M3 with command y builds again. Each entry is then
     * copied and published.
     */
    private void compilaCopiaPublica() {
        for (String local : getLocaisSelecionados()) {
            LogUtils.log("Selecionado Local: " + local);
            for (String ambiente : getAmbientesSelecionados()) {
                LogUtils.log("Selecionando Ambiente: " + ambiente);
                boolean primeiroModuloAmbiente = true;
                String ultimoComandoAntesCompilacao = "";

                for (String modulo : getModulosSelecionados()) {
                    LogUtils.log("Selecionando Módulo: " + modulo);
                    List<PublicacaoForm> publicacoesModulo = getPublicacoes(local, ambiente, modulo);
                    // Modules with no entry for this location and environment are skipped without
                    // logging a banner.
                    if (publicacoesModulo.isEmpty()) {
                        continue;
                    }
                    for (PublicacaoForm publicacaoFormAtual : publicacoesModulo) {
                        publicacaoForm = publicacaoFormAtual;
                        // An entry without a pre-compile command first records its own value, so
                        // it matches in the comparison below and never triggers a rebuild after
                        // the first.
                        if (!publicacaoFormAtual.isComandoAntesCompilacao()) {
                            ultimoComandoAntesCompilacao = publicacaoForm.getComandoAntesCompilacao();
                        }
                        if (primeiroModuloAmbiente || !Objects.equals(publicacaoForm.getComandoAntesCompilacao(), ultimoComandoAntesCompilacao)) {
                            compilaAplicacao(local, ambiente);
                            primeiroModuloAmbiente = false;
                        }
                        copiaAplicacaoServidor();
                        publicaAplicacaoServidor();
                        ultimoComandoAntesCompilacao = publicacaoForm.getComandoAntesCompilacao();
                    }
                    LogUtils.log("#".repeat(70));
                    // Names the WAR of the last entry processed for this module.
                    LogUtils.log("###### PUBLICAÇÃO LOCAL: " + local + " AMBIENTE: " + ambiente + " WAR: " + publicacaoForm.getNomeWar() + " CONCLUÍDO COM SUCESSO !!!");
                    LogUtils.log("#".repeat(70));
                    LogUtils.log("");
                }
            }
        }
    }

    /**
     * All three matches ignore case.
     */
    private List<PublicacaoForm> getPublicacoes(String local, String ambiente, String modulo) {
        return getPublicacoes().stream()
                .filter(p -> p.getLocal().equalsIgnoreCase(local))
                .filter(p -> p.getAmbiente().equalsIgnoreCase(ambiente))
                .filter(p -> p.getModulo().equalsIgnoreCase(modulo)).toList();
    }

    @SuppressWarnings("SequencedCollectionMethodCanBeUsed")
    private List<String> getModulosSelecionados() {
        // toList() snapshots the checked items into an unmodifiable list.
        return choiceBoxModulo.getCheckModel().getCheckedItems().stream().toList();
    }

    @SuppressWarnings("SequencedCollectionMethodCanBeUsed")
    private List<String> getAmbientesSelecionados() {
        return choiceBoxAmbiente.getCheckModel().getCheckedItems().stream().toList();
    }

    @SuppressWarnings("SequencedCollectionMethodCanBeUsed")
    private List<String> getLocaisSelecionados() {
        return choiceBoxLocal.getCheckModel().getCheckedItems().stream().toList();
    }

    /**
     * Sends one ordered command list to localhost: clear the temp copy, copy the working folder,
     * run optional pre-compile commands, turn off show_sql in each artifact's persistence.xml, set
     * JAVA_HOME, run Maven. A false result raises a ValidationException naming application,
     * environment and location.
     */
    private void compilaAplicacao(String local, String ambiente) {
        List<String> commands = new ArrayList<>();
        // The "*" is appended directly after the folder name, so it removes every entry in the
        // temp folder whose name starts with that folder name.
        commands.add("rm " + getPastaSistemaTemp() + "* -rf");
        commands.add("mkdir -p " + getPastaSistemaTemp());
        // Recursive copy into pathTemp() creates pathTemp()/<working folder name>, the path
        // getPastaSistemaTemp returns.
        commands.add("cp " + pastaTrabalho + " "+ pathTemp() + " -r");
        if (publicacaoForm.isComandoAntesCompilacao()) {
            commands.add("cd " + getPastaSistemaTemp());
            // Each ";"-separated part becomes its own command, e.g. "a;b" adds "a" and "b".
            commands.addAll(Arrays.stream(publicacaoForm.getComandoAntesCompilacao().split(";")).toList());
        }
        commands.add("cd " + getPastaSistemaTemp());
        for (String artefato : getArtefatos(local, ambiente)) {
            // In lines containing show_sql, replaces every "true" with "false".
            commands.add("sed -ri '/show_sql/ s/true/false/g' " + getPastaSistemaTemp() + "/" + artefato + "/src/main/resources/META-INF/persistence.xml");
        }
        String versaoJava = aplicacao.getVersaoJava().getAbbreviation();
        // E.g. an abbreviation of "17" gives /usr/lib/jvm/jdk-17.
        commands.add("export JAVA_HOME=/usr/lib/jvm/jdk-" + versaoJava);
        commands.add("cd " + getPastaSistemaTemp());
        commands.add("mvn clean package -DskipTests -U");
        if (!sshLocal(commands)) {
            lancaExcecaoErroDurantePublicacao("Falha na compilação da aplicação " + aplicacao.getSistema() + " em " + ambiente + " local " + local);
        }
    }

    private boolean sshLocal(List<String> commands) {
        // Local builds use the configured SSH account; remote calls use the constants and the
        // current entry's server.
        return SshUtils.executeCommand("localhost", configuracaoSingleton.getLoginSshLocal(), configuracaoSingleton.getPasswordSshLocal(), commands);
    }

    private boolean sshRemote(List<String> commands) {
        return SshUtils.executeCommand(publicacaoForm.getServidor(), SSH_REMOTE_USER, SSH_REMOTE_PASSWORD, commands);
    }

    /**
     * Takes the last path segment of the working folder under pathTemp(). E.g. /home/u/work/app
     * with pathTemp() "/tmp" gives /tmp/app.
     */
    private String getPastaSistemaTemp() {
        int posicaoBarra = pastaTrabalho.getAbsolutePath().lastIndexOf(File.separator) + 1;
        return pathTemp() + File.separator + pastaTrabalho.getAbsolutePath().substring(posicaoBarra);
    }

    /**
     * Collected as a Set so each artifact's persistence.xml is edited once; all modules of the
     * location and environment are included, not only the checked ones.
     */
    private Set<String> getArtefatos(String local, String ambiente) {
        return getPublicacoes().stream()
                .filter(p -> p.getLocal().equalsIgnoreCase(local))
                .filter(p -> p.getAmbiente().equalsIgnoreCase(ambiente))
                .map(PublicacaoForm::getArtefato).collect(Collectors.toSet());
    }

    /**
     * Backs up the current WAR, replaces the previous backup, deletes files named as the WAR plus
     * a dot suffix, moves the uploaded WAR from the remote temp folder into the deployment folder,
     * runs any post-publication command, then polls.
     */
    private void publicaAplicacaoServidor() {
        LogUtils.log("Publicando " + publicacaoForm.getArtefato() + " em " + publicacaoForm.getServidor() + "\n");
        List<String> commandsRemote = new ArrayList<>();
        commandsRemote.add("sudo /usr/local/sbin/bkfile " + publicacaoForm.getDeploymentWar());
        commandsRemote.add("sudo rm " + publicacaoForm.getDeploymentWarUltimoBackup());
        commandsRemote.add("sudo mv " + publicacaoForm.getDeploymentWar() + " " + publicacaoForm.getDeploymentWarUltimoBackup());
        commandsRemote.add("sudo rm " + publicacaoForm.getDeploymentWar() + ".*");
        commandsRemote.add("sudo mv " + pathTemp() + File.separator + publicacaoForm.getNomeWar() + " " + publicacaoForm.getPastaDeployment());
        if (publicacaoForm.isComandoAposPublicacao()) {
            commandsRemote.add(publicacaoForm.getComandoAposPublicacao());
        }
        sshRemote(commandsRemote);
        // aguarda o deploy remoto: até 100 verificações, a cada 3 segundos
        for (int i = 1; i <= 100; i++) {
            // Each round fails if the WAR has left the deployment folder, removes the undeployed
            // marker, fails on a failed marker and returns on a deployed marker. 100 rounds at 3
            // seconds give about 300 seconds before the timeout error.
            LogUtils.log("Aguardando Deploy " + publicacaoForm.getDeploymentWar() + " (" + i + "/100)");
            validaWarDentroDeployment();
            apagaWarUndeployed();
            verificaWarFailed();
            if (isPublicadoSucesso()) {
                return;
            }
            SleepUtils.pauseSeconds(3);
        }
        lancaExcecaoErroDurantePublicacao("Tempo ESGOTADO para publicação do " + publicacaoForm.getDeploymentWar() + " em " + publicacaoForm.getAmbiente() + " Servidor " + publicacaoForm.getServidor());
    }

    /**
     * The exception escapes call(), so the Task's failed() shows this message and re-enables the
     * form.
     */
    private static void lancaExcecaoErroDurantePublicacao(String messagemErro) {
        throw new ValidationException(messagemErro);
    }

    private boolean isPublicadoSucesso() {
        return existsFileRemote(publicacaoForm.getDeploymentWarDeployed());
    }

    private void verificaWarFailed() {
        boolean existeWarFailed = existsFileRemote(publicacaoForm.getDeploymentWarFailed());
        if (existeWarFailed) {
            // Prints the failed marker's content over SSH before raising the error.
            sshRemote(List.of("cat " + publicacaoForm.getDeploymentWarFailed()));
            lancaExcecaoErroDurantePublicacao("Falha ao publicar o " + publicacaoForm.getDeploymentWar() + " em " + publicacaoForm.getAmbiente() + " no servidor " + publicacaoForm.getServidor());
        }
    }

    private void validaWarDentroDeployment() {
        boolean existeWarPastaDeployment = existsFileRemote(publicacaoForm.getDeploymentWar());
        if (!existeWarPastaDeployment) {
            lancaExcecaoErroDurantePublicacao("Erro na tentativa de localização do " + publicacaoForm.getDeploymentWar() + " em " + publicacaoForm.getAmbiente() + " no servidor " + publicacaoForm.getServidor());
        }
    }

    private boolean existsFileRemote(String file) {
        return SshUtils.existsFile(publicacaoForm.getServidor(), SSH_REMOTE_USER, SSH_REMOTE_PASSWORD, file);
    }

    private void removeFileRemote(String file) {
        SshUtils.removeFile(publicacaoForm.getServidor(), SSH_REMOTE_USER, SSH_REMOTE_PASSWORD, file);
    }

    private void apagaWarUndeployed() {
        removeFileRemote(publicacaoForm.getDeploymentWarUndeployed());
    }

    /**
     * E.g. pathTemp() "/tmp", system "App", artifact "web", WAR "web.war" copies
     * /tmp/app/web/target/web.war to /tmp/ on the server, where publicaAplicacaoServidor then
     * moves it into the deployment folder.
     */
    private void copiaAplicacaoServidor() {
        String tempFolderPath = pathTemp() + File.separator;
        String copyFrom = tempFolderPath + aplicacao.getSistema().toLowerCase() + File.separator + publicacaoForm.getArtefato() + "/target/" + publicacaoForm.getNomeWar();
        String copyTo = tempFolderPath;
        LogUtils.log("Copiando " + publicacaoForm.getArtefato() + " para " + publicacaoForm.getServidor());
        SshUtils.scp(publicacaoForm.getServidor(), SSH_REMOTE_USER, SSH_REMOTE_PASSWORD, copyFrom, copyTo);
    }
}
