/*
 * Builds WAR artifacts from a version-control checkout and deploys them to remote servers over
 * SSH. Callers configure it with the chained setters and then call publicaAplicacao, which
 * validates the selection, checks out sources into a local temp folder, builds with Maven over an
 * SSH session to localhost, copies each WAR by scp and moves it into the server's deployment
 * folder, polls for marker files, and finally deletes the sources. The publicacaoForm field holds
 * the current target, and every remote helper reads it, so it must be set before those helpers
 * run. ultimaPublicacao records the targets already confirmed, so a call after a partly failed run
 * skips validation, checkout and building, and only redeploys the targets still missing.
 */
package br.com.mivalin.gpd.client;

import br.com.mivalin.gpd.client.form.PublicacaoForm;
import br.com.mivalin.gpd.client.sistema.AmbienteType;
import br.com.mivalin.gpd.client.sistema.LocalType;
import br.com.mivalin.gpd.client.sistema.ModuloType;
import br.com.mivalin.gpd.client.sistema.VersaoJavaType;
import br.com.mivalin.gpd.client.util.PastaUtil;
import br.com.mivalin.gpd.client.util.Utils;
import br.com.jarch.svn.SvnFachada;
import br.com.jarch.util.DateUtils;
import br.com.jarch.util.FileUtils;
import br.com.jarch.util.LogUtils;
import br.com.jarch.util.NumberUtils;
import br.com.jarch.util.OperationSystemUtils;
import br.com.jarch.util.SleepUtils;
import br.com.jarch.util.SshUtils;
import br.com.jarch.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class PublicacaoDomain {

    /**
     * Upper bound of polling rounds in validaWarPublicado; each round takes at least about one
     * second, so a stuck deploy fails after roughly 300 seconds or more.
     */
    private static final int TENTATIVAS_PUBLICACAO = 300;
    private final String servidorSvn;
    private final String loginSvn;
    private final String senhaSvn;
    private final String loginSshLocal;
    private final String senhaSshLocal;
    private final String loginSshRemote;
    private final String senhaSshRemote;
    /**
     * Selection lists, set by the chained setters; every phase iterates them in the nesting local,
     * then ambiente, then modulo.
     */
    private List<LocalType> locaisSelecionados = new ArrayList<>();
    private List<AmbienteType> ambientesSelecionados = new ArrayList<>();
    private List<ModuloType> modulosSelecionados = new ArrayList<>();
    /**
     * Full catalogue of deploy targets; getPublicacoes and getArtefatos filter it by the current
     * selection.
     */
    private List<PublicacaoForm> publicacoesSistema = new ArrayList<>();
    /**
     * Current target, reassigned inside the loops and read by sshRemote, existsFileRemote,
     * copiaAplicacaoServidor and the other per-target helpers.
     */
    private PublicacaoForm publicacaoForm;
    private String projetoSvn;
    private String branchPacote;
    private String nomeAlternativo;
    private boolean mostraComandoSql;
    private boolean trunk;
    private VersaoJavaType versaoJava;
    private boolean viaServidorAplicacao;
    private OutputStream outputStream;
    /**
     * Targets confirmed as deployed, keyed by geraChavePublicado; non-empty between a failed run
     * and a retry, which switches the next run into resume mode.
     */
    private Map<String, PublicacaoForm> ultimaPublicacao = new HashMap<>();

    public PublicacaoDomain(String servidorSvn, String loginSvn, String senhaSvn, String loginSshLocal, String senhaSshLocal, String loginSshRemote, String senhaSshRemote, OutputStream outputStream) {
        this.servidorSvn = servidorSvn;
        this.loginSvn = loginSvn;
        this.senhaSvn = senhaSvn;
        this.loginSshLocal = loginSshLocal;
        this.senhaSshLocal = senhaSshLocal;
        this.loginSshRemote = loginSshRemote;
        this.senhaSshRemote = senhaSshRemote;
        this.outputStream = outputStream;
    }

    /**
     * The order of steps matters: building needs the checkout, and validation needs the WARs
     * already moved into place. The map is cleared only when every step succeeds, so after a
     * failure the next call resumes. Exceptions are logged to the output stream and rethrown
     * unchanged.
     */
    public void publicaAplicacao() {
        try {
            valida();
            baixaFontesSvn();
            compilaCopiaPublica();
            validaWarsPublicados();
            apagaFontes();
            ultimaPublicacao.clear();
        } catch (Exception ex) {
            log(ex.getMessage());
            throw ex;
        }
    }

    /**
     * The chained setters store the given object itself, without copying, and return this so calls
     * can be chained.
     */
    public PublicacaoDomain locais(List<LocalType> locaisSelecionados) {
        this.locaisSelecionados = locaisSelecionados;
        return this;
    }

    public PublicacaoDomain ambientes(List<AmbienteType> ambientesSelecionados) {
        this.ambientesSelecionados = ambientesSelecionados;
        return this;
    }

    public PublicacaoDomain modulos(List<ModuloType> modulosSelecionados) {
        this.modulosSelecionados = modulosSelecionados;
        return this;
    }

    public PublicacaoDomain versaoJava(VersaoJavaType versaoJava) {
        this.versaoJava = versaoJava;
        return this;
    }

    public List<PublicacaoForm> getPublicacoesSistema() {
        return publicacoesSistema;
    }

    public void setPublicacoesSistema(List<PublicacaoForm> publicacoesSistema) {
        this.publicacoesSistema = publicacoesSistema;
    }

    public PublicacaoDomain projetoSvn(String projetoSvn) {
        this.projetoSvn = projetoSvn;
        return this;
    }

    public PublicacaoDomain branchPacote(String branchPacote) {
        this.branchPacote = branchPacote;
        return this;
    }

    public PublicacaoDomain nomeAlternativo(String nomeAlternativo) {
        this.nomeAlternativo = nomeAlternativo;
        return this;
    }

    public PublicacaoDomain mostraComandoSql(boolean mostraComandoSql) {
        this.mostraComandoSql = mostraComandoSql;
        return this;
    }

    public PublicacaoDomain trunk(boolean trunk) {
        this.trunk = trunk;
        return this;
    }

    /**
     * Only sets the flag; nothing here turns it off again.
     */
    public PublicacaoDomain viaServidorAplicacao() {
        this.viaServidorAplicacao = true;
        return this;
    }

    /**
     * Removes the local branch folder if it exists. On Linux and macOS the removal runs through
     * the local SSH session with sudo; otherwise FileUtils.remove deletes it directly from this
     * process.
     */
    private void apagaFontes() {
        File file = new File(getPastaSistemaBranchTempLocal());
        if (!file.exists()) {
            return;
        }
        log("Apagando: " + getPastaSistemaBranchTempLocal());
        if (OperationSystemUtils.isLinux() || OperationSystemUtils.isMac()) {
            sshLocal("sudo rm -rf " + argumentoShell(getPastaSistemaBranchTempLocal()));
        } else {
            FileUtils.remove(file);
        }
    }

    /**
     * Validates each selected target separately, catching each failure, so a single bad server
     * does not stop the checks on the others. Successful targets are recorded in ultimaPublicacao
     * before the combined error is thrown, so a retry redeploys only the failed targets.
     */
    private void validaWarsPublicados() {
        List<String> erros = new ArrayList<>();
        for (LocalType local : locaisSelecionados) {
            for (AmbienteType ambiente : ambientesSelecionados) {
                for (ModuloType modulo : modulosSelecionados) {
                    log("Analisando Local: " + local + " Ambiente: " + ambiente + " Módulo: " + modulo);
                    List<PublicacaoForm> publicacoes = getPublicacoes(local, ambiente, modulo);
                    for (PublicacaoForm publicacaoFormAtual : publicacoes) {
                        try {
                            // The shared field must point at this target because
                            // validaWarPublicado and its remote helpers read it.
                            publicacaoForm = publicacaoFormAtual;
                            publicacaoForm.setNomeAlternativo(nomeAlternativo);
                            validaWarPublicado();
                            adicionaPublicado(publicacaoFormAtual);
                        } catch (Exception ex) {
                            log(ex.getMessage());
                            erros.add(ex.getMessage());
                        }
                    }
                }
            }
        }
        if (erros.size() > 0) {
            throw new RuntimeException("Houve ERRO(s) ao publicar os WAR(s):\n" + String.join("\n", erros));
        }
    }

    /**
     * The text block closes on the same line, so it adds no trailing newline. Example key: "Local:
     * A - Ambiente: B - Modulo: WEB - Servidor: host1". The module uses name(), while the other
     * values use their string form.
     */
    private String geraChavePublicado(PublicacaoForm publicacaoForm) {
        return """
                Local: %s - Ambiente: %s - Modulo: %s - Servidor: %s""".formatted(publicacaoForm.getLocal(),
                publicacaoForm.getAmbiente(),
                publicacaoForm.getModulo().name(),
                publicacaoForm.getServidor());
    }

    /**
     * Skipped in resume mode, since the same selection already passed. If no locais are selected,
     * the method passes without error. Otherwise every local and ambiente pair needs at least one
     * selected module, and every local, ambiente and modulo combination must match at least one
     * catalogue entry.
     */
    private void valida() {
        if (isPublicadoParcialmente()) {
            return;
        }
        // A nomeAlternativo is rejected as soon as any selected module is not web.
        if (StringUtils.isNotEmpty(nomeAlternativo) && modulosSelecionados.stream().anyMatch(m -> !m.isWeb())) {
            throw new RuntimeException("Nome Alternativo permitido somente para Módulo WEB");
        }
        for (LocalType local : locaisSelecionados) {
            log("Analisando Local: " + local);
            if (ambientesSelecionados.isEmpty()) {
                throw new RuntimeException("Local: " + local + "Ambiente NÃO LOCALIZADO");
            }
            for (AmbienteType ambiente : ambientesSelecionados) {
                log("Analisando Local: " + local + " Ambiente: " + ambiente);
                if (modulosSelecionados.isEmpty()) {
                    throw new RuntimeException("Ambiente: " + ambiente + " MÓDULO NÃO LOCALIZADO");
                }
                for (ModuloType modulo : modulosSelecionados) {
                    log("Analisando Local: " + local + " Ambiente: " + ambiente + " Módulo: " + modulo);
                    List<PublicacaoForm> publicacoes = getPublicacoes(local, ambiente, modulo);
                    if (publicacoes.isEmpty()) {
                        throw new RuntimeException("Local: " + local + " Ambiente: " + ambiente + " Módulo: " + modulo + " NÃO LOCALIZADO");
                    }
                }
            }
        }
    }

    /**
     * Sorts entries by comandoAntesCompilacao in descending string order, then by artefato
     * ascending. This puts entries that share a pre-build command next to each other, so
     * compilaCopiaPublica rebuilds only when the command changes. Comparator.comparing throws on
     * null keys, so both getters must return non-null values.
     */
    private List<PublicacaoForm> getPublicacoes(LocalType local, AmbienteType ambiente, ModuloType modulo) {
        return publicacoesSistema.stream()
                .filter(p -> p.getLocal().equals(local))
                .filter(p -> p.getAmbiente().equals(ambiente))
                .filter(p -> p.getModulo().equals(modulo))
                .sorted(Comparator.comparing(PublicacaoForm::getComandoAntesCompilacao).reversed().thenComparing(PublicacaoForm::getArtefato))
                .toList();
    }

    /**
     * For each target it skips unreachable contingency servers and targets already confirmed. In
     * resume mode it only redeploys the existing build output. Otherwise it rebuilds when needed
     * and deploys. Example: entries with commands "x" then "" in the sorted order. The first is
     * the first publication, so it runs "x" and builds. The second has no command, so
     * ultimoComandoAntesCompilacao becomes "", the comparison finds no difference, and it reuses
     * that build.
     */
    private void compilaCopiaPublica() {
        boolean primeiraPublicacao = ultimaPublicacao.isEmpty();
        String ultimoComandoAntesCompilacao = "";
        for (LocalType local : locaisSelecionados) {
            for (AmbienteType ambiente : ambientesSelecionados) {
                boolean primeiroModulo = true;
                for (ModuloType modulo : modulosSelecionados) {
                    // The version stamp has minute precision, in the form
                    // year.month.day.hourminute, and is recomputed for each module.
                    String versao = DateUtils.format("yyyy.MM.dd.HHmm", LocalDateTime.now());
                    List<PublicacaoForm> publicacoes = getPublicacoes(local, ambiente, modulo);
                    for (PublicacaoForm publicacaoFormAtual : publicacoes) {
                        publicacaoForm = publicacaoFormAtual;
                        publicacaoForm.setNomeAlternativo(nomeAlternativo);
                        // Marks the target inaccessible and skips it; validaWarPublicado later
                        // sees the mark and only logs it.
                        if (isServidorContigenciaInativo()) {
                            publicacaoForm.inacessivel();
                            continue;
                        }
                        if (isPublicado(publicacaoForm)) {
                            continue;
                        }
                        // Resume mode: no script and no build; the WAR already present in the
                        // local target folder is copied again.
                        if (isPublicadoParcialmente()) {
                            apagaAplicacaoServidor();
                            copiaAplicacaoServidor();
                            publicaAplicacaoServidor();
                            continue;
                        }
                        // A target without a pre-build command adopts its own empty command as the
                        // last one, so it never forces a rebuild by itself.
                        if (!publicacaoFormAtual.isComandoAntesCompilacao()) {
                            ultimoComandoAntesCompilacao = publicacaoForm.getComandoAntesCompilacao();
                        }
                        boolean scriptAntesCompilacaoDiferenteUltimo = !publicacaoForm.getComandoAntesCompilacao()
                                .equals(ultimoComandoAntesCompilacao);
                        if (primeiraPublicacao || scriptAntesCompilacaoDiferenteUltimo) {
                            executaScriptAntesCompilacao();
                            compilaAplicacao(local, ambiente, versao);
                        }
                        apagaAplicacaoServidor();
                        copiaAplicacaoServidor();
                        publicaAplicacaoServidor();
                        // The first deployed entry of a module that has several servers is
                        // confirmed right away, before the same WAR goes to the remaining servers.
                        if (primeiroModulo && publicacoes.size() > 1) {
                            validaWarPublicado();
                        }
                        primeiroModulo = false;
                        primeiraPublicacao = false;
                        ultimoComandoAntesCompilacao = publicacaoForm.getComandoAntesCompilacao();
                    }
                }
            }
        }
    }

    private boolean isPublicadoParcialmente() {
        return !ultimaPublicacao.isEmpty();
    }

    private boolean isPublicado(PublicacaoForm publicacaoFormAtual) {
        String chave = geraChavePublicado(publicacaoFormAtual);
        return ultimaPublicacao.get(chave) != null;
    }

    private void adicionaPublicado(PublicacaoForm publicacaoFormAtual) {
        String chavePublicado = geraChavePublicado(publicacaoFormAtual);
        this.ultimaPublicacao.put(chavePublicado, publicacaoFormAtual);
    }

    /**
     * True only when the SSH connection fails and the target is flagged as contingency. An
     * unreachable normal server returns false, so its deploy goes ahead and later SSH calls hit
     * the failure.
     */
    private boolean isServidorContigenciaInativo() {
        boolean active = SshUtils.isConnectionSuccess(publicacaoForm.getServidor(), publicacaoForm.getPorta(), loginSshRemote, senhaSshRemote, outputStream);
        if (active) {
            return false;
        }
        return publicacaoForm.isServidorContingencia();
    }

    private void logServidorContingenciaInativo() {
        log("############################################");
        log(publicacaoForm.getInfo(branchPacote));
        log("- CONTINGENCIA INATIVO");
        log("############################################");
    }

    private void logPublicadoServidor() {
        log("############################################");
        log(publicacaoForm.getInfo(branchPacote));
        log("- PUBLICADO NO SERVIDOR");
        log("############################################");
    }

    /**
     * Polls for up to TENTATIVAS_PUBLICACAO rounds. Each round moves the WAR out of the to-deploy
     * folder if needed, removes the undeployed marker, fails fast on the failed marker, and
     * returns once the deployed marker exists. If none of these ends the wait, it throws a timeout
     * exception.
     */
    private void validaWarPublicado() {
        if (publicacaoForm.isInacessivel()) {
            logServidorContingenciaInativo();
            return;
        }
        log("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
        log("@@@ AGUARDANDO DEPLOY NO SERVIDOR");
        log(publicacaoForm.getInfo("@@@", branchPacote));
        LocalDateTime inicioTentativa = LocalDateTime.now();
        for (int tentativa = 1; tentativa <= TENTATIVAS_PUBLICACAO; tentativa++) {
            LocalTime inicio = LocalTime.now();
            validaWarDentroDeployment();
            apagaWarUndeployed();
            verificaWarFailed();
            if (isPublicadoSucesso()) {
                log("@@@ PUBLICADO COM SUCESSO");
                log("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
                logPublicadoServidor();
                return;
            }
            if (isReiniciaServidor(tentativa, inicioTentativa)) {
                // A local copy is needed for the lambda; it also pins the background thread to
                // this target even if the field changes later.
                PublicacaoForm publicacaoFormReinicio = publicacaoForm;
                // The post-publish command runs in a background thread, so polling continues while
                // it executes.
                new Thread(() -> SshUtils.executeCommand(publicacaoFormReinicio.getServidor(), publicacaoFormReinicio.getPorta(), loginSshRemote, senhaSshRemote,
                        List.of(publicacaoFormReinicio.getComandoAposPublicacao()), outputStream)).start();
                // Resetting the timer spaces repeated restarts at least 60 seconds apart.
                inicioTentativa = LocalDateTime.now();
            }
            LocalTime fim = LocalTime.now();
            String msg = "@@@ Aguardando Publicação *** " + publicacaoForm.getServidor() + " *** [" + NumberUtils.formatZeroLeft(tentativa, 3) + "/" + TENTATIVAS_PUBLICACAO + "]";
            log(msg);
            // SECONDS.between truncates, so any round under two seconds counts as at most 1 and is
            // padded with a one-second pause.
            if (ChronoUnit.SECONDS.between(inicio, fim) <= 1) {
                SleepUtils.pauseSeconds(1);
            }
        }
        lancaExcecaoErroDurantePublicacao("Tempo ESGOTADO para publicação do " + publicacaoForm.getDeploymentWar() + " em " + publicacaoForm.getAmbiente()
                + " Servidor " + publicacaoForm.getServidor());
    }

    /**
     * A restart is allowed only when the target has a post-publish command, more than 60 seconds
     * have passed since polling began or since the last restart, and the round is 60 or lower.
     * Example: round 45 at 61 seconds returns true; round 61 always returns false.
     */
    private boolean isReiniciaServidor(int tentativa, LocalDateTime inicioTentativa) {
        if (!publicacaoForm.isComandoAposPublicacao()) {
            return false;
        }
        long tempoSegundos = Math.abs(ChronoUnit.SECONDS.between(inicioTentativa, LocalDateTime.now()));
        return tempoSegundos > 60 && tentativa <= 60;
    }

    /**
     * All commands run in order in one remote session. Without nomeAlternativo, the current WAR is
     * first backed up with bkfile, copied over the last-backup path and moved to the timestamped
     * backup path before the new WAR is moved in. With nomeAlternativo, only the final move runs.
     */
    private void publicaAplicacaoServidor() {
        List<String> commandsRemote = new ArrayList<>();
        if (StringUtils.isNullOrEmpty(nomeAlternativo)) {
            commandsRemote.add("sudo /usr/local/sbin/bkfile " + argumentoShell(publicacaoForm.getDeploymentWar()));
            commandsRemote.add("sudo rm " + argumentoShell(publicacaoForm.getDeploymentWarUltimoBackup()));
            commandsRemote.add("sudo cp " + argumentoShell(publicacaoForm.getDeploymentWar()) + " " + argumentoShell(publicacaoForm.getDeploymentWarUltimoBackup()));
            commandsRemote.add("sudo mv " + argumentoShell(publicacaoForm.getDeploymentWar()) + " " + argumentoShell(publicacaoForm.getDeploymentWarBackupAgora()));
            // The ".*" stays outside the quotes so the remote shell expands it and removes every
            // file that starts with the WAR's path and a dot.
            commandsRemote.add("sudo rm " + argumentoShell(publicacaoForm.getDeploymentWar()) + ".*");
        }
        commandsRemote.add("sudo mv " + argumentoShell(getPastaSistemaBranchTempServer() + File.separator + publicacaoForm.getNomeWar()) + " " + argumentoShell(publicacaoForm.getPastaDeployment()));
        sshRemote(commandsRemote);
    }

    private boolean isPublicadoSucesso() {
        return existsFileRemote(publicacaoForm.getDeploymentWarDeployed());
    }

    private void verificaWarFailed() {
        boolean existeWarFailed = existsFileRemote(publicacaoForm.getDeploymentWarFailed());
        if (existeWarFailed) {
            sshRemote("cat " + argumentoShell(publicacaoForm.getDeploymentWarFailed()));
            lancaExcecaoErroDurantePublicacao("Falha ao publicar o " + publicacaoForm.getDeploymentWar() + " em " + publicacaoForm.getAmbiente() + " no servidor "
                    + publicacaoForm.getServidor());
        }
    }

    /**
     * Tries up to three times, one second apart. A WAR found in the to-deploy folder is moved into
     * the deployment folder, and finding it in either folder ends the check. Otherwise it throws.
     */
    private void validaWarDentroDeployment() {
        for (int tentativa = 1; tentativa <= 3; tentativa++) {
            boolean existeWarPastaToDeploy = existsFileRemote(publicacaoForm.getToDeployWar());
            if (existeWarPastaToDeploy) {
                sshRemote("sudo mv " + argumentoShell(publicacaoForm.getToDeployWar()) + " " + argumentoShell(publicacaoForm.getDeploymentWar()));
            }
            boolean existeWarPastaDeployment = existsFileRemote(publicacaoForm.getDeploymentWar());
            if (existeWarPastaDeployment || existeWarPastaToDeploy) {
                return;
            }
            SleepUtils.pauseSeconds(1);
        }
        lancaExcecaoErroDurantePublicacao("Erro na tentativa de localização do " + publicacaoForm.getDeploymentWar() + " em "
                + publicacaoForm.getAmbiente() + " no servidor "
                + publicacaoForm.getServidor());
    }

    private boolean existsFileRemote(String file) {
        return SshUtils.existsFile(publicacaoForm.getServidor(), publicacaoForm.getPorta(), loginSshRemote, senhaSshRemote, file, outputStream);
    }

    private void removeFileRemote(String file) {
        SshUtils.removeFile(publicacaoForm.getServidor(), publicacaoForm.getPorta(), loginSshRemote, senhaSshRemote, file, outputStream);
    }

    /**
     * Removes the undeployed marker for the current target if it exists.
     */
    private void apagaWarUndeployed() {
        if (existsFileRemote(publicacaoForm.getDeploymentWarUndeployed())) {
            sshRemote("sudo rm " + argumentoShell(publicacaoForm.getDeploymentWarUndeployed()));
        }
    }

    /**
     * Empties the server temp folder so that no WAR left from an earlier run is moved into
     * deployment.
     */
    private void apagaAplicacaoServidor() {
        sshRemote("sudo rm -rf " + argumentoShell(getPastaSistemaBranchTempServer()));
    }

    /**
     * Expects the Maven output at <local branch folder>/<artefato>/target/<nomeWar>; a missing
     * file is reported as a build error before anything is sent.
     */
    private void copiaAplicacaoServidor() {
        String tempFolderPathLocal = getPastaSistemaBranchTempLocal() + File.separator;
        String copyFrom = tempFolderPathLocal + publicacaoForm.getArtefato() + "/target/" + publicacaoForm.getNomeWar();
        if (!new File(copyFrom).exists()) {
            throw new RuntimeException("Erro na compilação do artefato " + publicacaoForm.getNomeWar());
        }
        String copyTo = getPastaSistemaBranchTempServer() + File.separator;
        sshRemote("mkdir -p " + argumentoShell(copyTo));
        SshUtils.scp(publicacaoForm.getServidor(), publicacaoForm.getPorta(), loginSshRemote, senhaSshRemote, copyFrom, copyTo, outputStream);
    }

    /**
     * Always loads nvm into the shell. When the target has a pre-build command, it is split on ";"
     * and each part runs as a separate command in the branch folder, in the same local session.
     */
    private void executaScriptAntesCompilacao() {
        List<String> commands = new ArrayList<>();
        commands.add("source ~/.nvm/nvm.sh");
        if (publicacaoForm.isComandoAntesCompilacao()) {
            commands.add("cd " + argumentoShell(getPastaSistemaBranchTempLocal()));
            commands.addAll(Arrays.stream(publicacaoForm.getComandoAntesCompilacao().split(";")).toList());
        }
        sshLocal(commands);
    }

    /**
     * Edits the build files of each distinct artefato of the local and ambiente, across all
     * modules, before one Maven build. With nomeAlternativo the system name is the artefato
     * without "-web", "-job" and "-ws". Example: for "vendas-web" with alternative "loja", lines
     * containing finalName, display-name or context-root get "vendas" replaced by "loja". show_sql
     * is set to match mostraComandoSql.
     */
    private void compilaAplicacao(LocalType local, AmbienteType ambiente, String versao) {
        List<String> commands = new ArrayList<>();
        commands.add("cd " + argumentoShell(getPastaSistemaBranchTempLocal()));
        // The commands use GNU sed options (-r, and -i with no backup suffix), so macOS calls
        // gsed.
        String sed = (OperationSystemUtils.isMac() ? "g" : "") + "sed";
        for (String artefato : getArtefatos(local, ambiente)) {
            if (!StringUtils.isNullOrEmpty(nomeAlternativo)) {
                String sistema = artefato.replace("-web", "").replace("-job", "").replace("-ws", "");
                String alternativo = substituicaoSed(nomeAlternativo);
                commands.add(sed + " -ri " + argumentoShell("/finalName/ s/" + sistema + "/" + alternativo + "/g") + " " + argumentoShell(getPastaSistemaBranchTempLocal() + "/" + artefato + "/pom.xml"));
                commands.add(sed + " -ri " + argumentoShell("/display-name/ s/" + sistema + "/" + alternativo + "/g") + " " + argumentoShell(getPastaSistemaBranchTempLocal() + "/" + artefato + "/src/main/webapp/WEB-INF/web.xml"));
                commands.add(sed + " -ri " + argumentoShell("/context-root/ s/" + sistema + "/" + alternativo + "/g") + " " + argumentoShell(getPastaSistemaBranchTempLocal() + "/" + artefato + "/src/main/webapp/WEB-INF/jboss-web.xml"));
            }
            if (mostraComandoSql) {
                commands.add(sed + " -ri '/show_sql/ s/false/true/g' " + argumentoShell(getPastaSistemaBranchTempLocal() + "/" + artefato + "/src/main/resources/META-INF/persistence.xml"));
            } else {
                commands.add(sed + " -ri '/show_sql/ s/true/false/g' " + argumentoShell(getPastaSistemaBranchTempLocal() + "/" + artefato + "/src/main/resources/META-INF/persistence.xml"));
            }
        }
        // JAVA_HOME is exported only on Linux and macOS; on other systems the shell's own setting
        // applies.
        if (OperationSystemUtils.isLinux()) {
            commands.add("export JAVA_HOME=/usr/lib/jvm/jdk-" + versaoJava.getAbbreviation());
        } else if (OperationSystemUtils.isMac()) {
            commands.add("export JAVA_HOME=/Library/Java/JavaVirtualMachines/jdk-" + versaoJava.getAbbreviation() + ".jdk/Contents/Home");
        }
        commands.add("cd " + argumentoShell(getPastaSistemaBranchTempLocal()));
        String mvn = "mvn -U -DskipTests";
        // Outside trunk with a branch set, the external version is the timestamp, a dot, and
        // branchPacote with the literal prefix removed.
        String versaoExterna = versao;
        if (!trunk && !StringUtils.isNullOrEmpty(branchPacote)) {
            versaoExterna += "." + branchPacote.replace("DSF-", "");
        }
        mvn += " -Dversion.external=" + argumentoShell(versaoExterna);
        mvn += " clean package";
        commands.add(mvn);
        sshLocal(commands);
    }

    /**
     * <system temp>/<loginSvn>/<projetoSvn>; this is the folder where the checkout runs.
     */
    private String getPastaSistemaTempLocal() {
        return FileUtils.pathTemp() + File.separator + loginSvn + File.separator + projetoSvn;
    }

    /**
     * The folder name follows branchPacote, not the trunk flag; it is "trunk" only when
     * branchPacote is null or empty.
     */
    private String getPastaSistemaBranchTempLocal() {
        return getPastaSistemaTempLocal() + File.separator + (StringUtils.isNullOrEmpty(branchPacote) ? "trunk" : branchPacote);
    }

    /**
     * A set, so each artefato is edited once even when several modules or servers share it.
     */
    private Set<String> getArtefatos(LocalType local, AmbienteType ambiente) {
        return publicacoesSistema.stream()
                .filter(p -> p.getLocal().equals(local))
                .filter(p -> p.getAmbiente().equals(ambiente))
                .map(PublicacaoForm::getArtefato)
                .collect(Collectors.toSet());
    }

    /**
     * Mirrors the local path under /tmp on the server. Example: "<temp>/user/proj/trunk" becomes
     * "/tmp/user/proj/trunk". This works only when the local path contains the temp folder's
     * absolute path.
     */
    private String getPastaSistemaBranchTempServer() {
        return getPastaSistemaBranchTempLocal().replace(FileUtils.pathTemp().getAbsolutePath(), "/tmp");
    }

    private static void lancaExcecaoErroDurantePublicacao(String messagemErro) {
        throw new RuntimeException(messagemErro);
    }

    /**
     * Wraps the value in single quotes and turns each embedded quote into '\''. For example, a'b
     * becomes 'a'\''b'. A null value becomes 'null' through String.valueOf.
     */
    private static String argumentoShell(String valor) {
        return "'" + String.valueOf(valor).replace("'", "'\\''") + "'";
    }

    /**
     * Backslashes are escaped first so the ones added next are not doubled. "/" is the sed
     * delimiter, "&" would insert the match, and newlines need a backslash in a sed replacement.
     */
    private static String substituicaoSed(String valor) {
        return valor.replace("\\", "\\\\").replace("/", "\\/").replace("&", "\\&").replace("\n", "\\\n");
    }

    /**
     * Skipped in resume mode so the existing sources and build output are reused. Otherwise it
     * deletes the old sources, creates the branch folder, and checks out from the project folder.
     * For a branch it then merges trunk into the working copy, and SvnFachada checks the result
     * for conflicts. Any failure is logged and wrapped in a RuntimeException.
     */
    private void baixaFontesSvn() {
        if (isPublicadoParcialmente()) {
            return;
        }
        try {
            URL urlTrunk = PastaUtil.getUrlTrunk(servidorSvn, projetoSvn);
            URL urlBranch = PastaUtil.getUrlBranch(servidorSvn, projetoSvn, branchPacote);
            URL urlBranchBaixar = trunk ? urlTrunk : urlBranch;
            apagaFontes();
            File pastaBranchLocal = new File(getPastaSistemaBranchTempLocal());
            sshLocal("mkdir -p " + argumentoShell(pastaBranchLocal.getAbsolutePath()));
            String userSvn = "usuario.svn";
            String passwordSvn = "SENHA_SVN";
            List<String> commands = List.of(
                    "cd " + argumentoShell(getPastaSistemaTempLocal()),
                    "svn checkout --username " + userSvn + " --password " + passwordSvn + " " + argumentoShell(urlBranchBaixar + ".")
            );
            sshLocal(commands);
            if (!trunk) {
                commands = List.of(
                        "cd " + argumentoShell(getPastaSistemaBranchTempLocal()),
                        "svn merge --username " + userSvn + " --password " + passwordSvn + " " + argumentoShell(urlTrunk + ".")
                );
                sshLocal(commands);
            }
            SvnFachada svnFachada = new SvnFachada(userSvn, passwordSvn, outputStream);
            svnFachada.verificaConflito(pastaBranchLocal);
        } catch (Exception ex) {
            log(ex.getMessage());
            LogUtils.generate(ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * Distinct values from the whole catalogue in natural order; these are the choices that can be
     * passed to locais, ambientes and modulos.
     */
    public List<LocalType> getLocais() {
        return getPublicacoesSistema().stream().map(PublicacaoForm::getLocal).distinct().sorted().toList();
    }

    public List<AmbienteType> getAmbientes() {
        return getPublicacoesSistema().stream().map(PublicacaoForm::getAmbiente).distinct().sorted().toList();
    }

    public List<ModuloType> getModulos() {
        return getPublicacoesSistema().stream()
                .sorted(
                        Comparator.comparing(PublicacaoForm::getComandoAntesCompilacao).reversed()
                                .thenComparing(PublicacaoForm::getModulo)
                )
                .map(PublicacaoForm::getModulo)
                .distinct()
                .sorted()
                .toList();
    }

    /**
     * Returns the full log, then a summary made only of lines that start with "###" or "- ", such
     * as the banners from logPublicadoServidor and logServidorContingenciaInativo.
     */
    public String getLogCopiaColaJira() {
        List<String> logPublicacaoOk = Arrays.stream(getLogMessages().toString().split("\n"))
                .collect(Collectors.toList());
        logPublicacaoOk.removeIf(l -> !l.startsWith("###") && !l.startsWith("- "));
        return getLogMessages() + "\n\n >>>>> COPIE O LOG ABAIXO E COLE NA TASK DO JIRA <<<<<\n\n" + String.join("\n", logPublicacaoOk);
    }

    /**
     * Each message passes through Utils.ajustaLog before it is written, plus a newline, to the
     * output stream, and it also goes to LogUtils. A write failure is rethrown unchecked.
     */
    private void log(String message) {
        try {
            String log = Utils.ajustaLog(message);
            this.outputStream.write(log.concat("\n").getBytes());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        LogUtils.generate(message);
    }

    private void sshLocal(String command) {
        sshLocal(List.of(command));
    }

    /**
     * The shell profile is sourced before the given commands so they see the user's environment.
     * Everything runs over SSH on localhost port 22 with the local credentials.
     */
    private void sshLocal(List<String> commandosOriginal) {
        List<String> commands = new ArrayList<>();
        if (OperationSystemUtils.isMac()) {
            commands.add("source ~/.bash_profile");
        } else {
            commands.add("source ~/.bashrc");
        }
        if (viaServidorAplicacao) {
        }
        commands.addAll(commandosOriginal);
        SshUtils.executeCommand("localhost", 22, this.loginSshLocal, this.senhaSshLocal, commands, outputStream);
    }

    private void sshRemote(String command) {
        sshRemote(List.of(command));
    }

    /**
     * Targets the server and port of the current publicacaoForm, using the remote credentials.
     */
    private void sshRemote(List<String> commands) {
        SshUtils.executeCommand(publicacaoForm.getServidor(), publicacaoForm.getPorta(), loginSshRemote, senhaSshRemote, commands, outputStream);
    }

    /**
     * Has content only when the stream's toString returns the written text, as
     * ByteArrayOutputStream does.
     */
    public StringBuilder getLogMessages() {
        return new StringBuilder(outputStream.toString());
    }

}
