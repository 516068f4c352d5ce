/*
 * Runs the life cycle of a development branch for an application: starting, discarding, saving and
 * finishing it. Each flow validates its input, runs the matching Subversion operation through
 * DesenvolvimentoSvn, and only after that call returns updates the database through the
 * repositories. Starting a branch requires the mandatory fields, rejects a branch already open for
 * the login, and rejects one blocked by the quality, homologation or acceptance environments. The
 * Subversion server address is read once after injection; the start and save flows use it with the
 * injected Subversion login and password, while finishing takes credentials from the form. Start,
 * save and finish turn any failure into a DesenvolvimentoException that carries the original
 * message.
 */
package br.com.mivalin.gpd.client.desenvolvimento;

import br.com.mivalin.gpd.client.aceite.AceiteRepository;
import br.com.mivalin.gpd.client.exception.DesenvolvimentoException;
import br.com.mivalin.gpd.client.exception.PacoteException;
import br.com.mivalin.gpd.client.form.AplicacaoForm;
import br.com.mivalin.gpd.client.form.DesenvolvimentoForm;
import br.com.mivalin.gpd.client.homologacao.HomologacaoRepository;
import br.com.mivalin.gpd.client.pacote.PacoteRepository;
import br.com.mivalin.gpd.client.parametro.ParametroRepository;
import br.com.mivalin.gpd.client.qualidade.QualidadeRepository;
import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.sistema.SistemaRepository;
import br.com.mivalin.gpd.client.sol.SolRepository;
import br.com.mivalin.gpd.client.svn.DesenvolvimentoSvn;
import br.com.mivalin.gpd.client.type.StatusType;
import br.com.mivalin.gpd.client.type.TecnologiaType;
import br.com.mivalin.gpd.client.util.Factory;
import br.com.jarch.core.crud.service.CrudService;
import br.com.jarch.util.StringUtils;

import jakarta.annotation.PostConstruct;
import jakarta.enterprise.inject.spi.CDI;
import jakarta.inject.Inject;
import jakarta.inject.Named;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * CDI-managed service on top of the framework's CrudService for DesenvolvimentoEntity. It holds
 * the Subversion client and credentials shared by the start, save and finish flows.
 */
public class DesenvolvimentoService extends CrudService<DesenvolvimentoEntity,
        DesenvolvimentoRepository> {

    @Inject
    private DesenvolvimentoSvn desenvolvimentoSvn;

    /**
     * Subversion account, injected by name. It is used for the Subversion calls in start and save,
     * and iniciaDesenvolvimento also passes it to the already-open check. The parameters named
     * login in other methods shadow this field.
     */
    @Inject
    @Named(value = "loginSvn")
    private String login;

    @Inject
    @Named(value = "senhaSvn")
    private String senha;

    /**
     * Stays null until inicializacao runs after injection. Start, save and finish pass it to every
     * Subversion call they make.
     */
    private String servidorSvn;

    /**
     * Lets code that is not created by CDI reach the managed bean. Each call resolves the bean
     * again through the current container.
     */
    public static DesenvolvimentoService getInstance() {
        return CDI.current().select(DesenvolvimentoService.class).get();
    }

    @PostConstruct
    private void inicializacao() {
        // Loaded from the parameter table under a fixed key, so changing the server needs no code
        // change. It runs once per bean instance.
        servidorSvn = ParametroRepository.getInstance().pesquisaChave("GPD.SVN.SERVIDOR");
    }

    public String descricaoSol(String branch) {
        return SolRepository.getInstance().descricaoTask(branch);
    }

    public DesenvolvimentoEntity pesquisaBranch(String branch) {
        return DesenvolvimentoRepository.getInstance().pesquisaBranch(branch);
    }

    /**
     * Checks run in a fixed order and the first failure stops the rest. Required fields come first
     * so empty values never reach the application lookup. The lookup result is then used by every
     * blocking check.
     */
    public void validaInicioDesenvolvimento(String branch, String cliente, String sistema, TecnologiaType tecnologia,
                                            String login) throws DesenvolvimentoException {
        try {
            validaCamposAbrigatorio(branch, cliente, sistema, tecnologia);
            SistemaEntity aplicacao = SistemaRepository.getInstance().pesquisar(cliente, sistema, tecnologia);
            validarJaIniciado(aplicacao, branch, login);
            validarBloqueadoQualidade(aplicacao, branch);
            validarBloqueadoHomologacao(aplicacao, branch);
            validarBloqueadoAceiteIndividual(aplicacao, branch);
            validarBloqueadoAceitePacote(aplicacao, branch);
        } catch (Exception ex) {
            throw new DesenvolvimentoException(ex.getMessage());
        }
    }

    /**
     * Checks only that an entity was selected. descartaDesenvolvimento uses this overload, so that
     * flow relies on no ownership or status check.
     */
    public void validaDescarteDesenvolvimento(DesenvolvimentoEntity desenvolvimento) throws DesenvolvimentoException {
        if (desenvolvimento == null) throw new DesenvolvimentoException("Selecione a SOL");
    }

    /**
     * A stricter check for a discard by id. The branch must exist, it must have been started by
     * the given login, and its status must be BLOQUEADO; any other status is rejected.
     */
    public void validaDescarteDesenvolvimento(Long desenvolvimentoId, String login) throws DesenvolvimentoException {
        DesenvolvimentoEntity desenvolvimento = DesenvolvimentoRepository.getInstance().find(desenvolvimentoId);
        if (desenvolvimento == null) {
            throw new DesenvolvimentoException("Branch não localizada");
        }
        if (!desenvolvimento.getUsuarioEntity().getLogin().equals(login)) {
            throw new DesenvolvimentoException("Branch não iniciada pelo login " + login);
        }
        if (desenvolvimento.getStatus() != StatusType.BLOQUEADO) {
            throw new DesenvolvimentoException("Branch não iniciada");
        }

    }

    public void validaSalvaDesenvolvimento(DesenvolvimentoEntity desenvolvimento) throws DesenvolvimentoException {
        if (desenvolvimento == null) throw new DesenvolvimentoException("Selecione uma SOL");
        // A branch numbered "1" may be discarded but never saved or finished. The same rule is
        // repeated in the id-based overload and in validaFimDesenvolvimento.
        if (desenvolvimento.getNumeroSol().equals("1")) {
            throw new DesenvolvimentoException("### ESSA BranchNÃO PODE SER FINALIZADA, SOMENTE DESCARTADA ###");
        }
    }

    public void validaSalvaDesenvolvimento(Long desenvolvimentoId, String comentario) throws DesenvolvimentoException {
        if (desenvolvimentoId == null) {
            throw new DesenvolvimentoException("Selecione uma SOL");
        }
        DesenvolvimentoEntity desenvolvimento = DesenvolvimentoRepository.getInstance().find(desenvolvimentoId);
        if (desenvolvimento == null) {
            throw new DesenvolvimentoException("Selecione uma SOL");
        }
        if (desenvolvimento.getNumeroSol().equals("1")) {
            throw new DesenvolvimentoException("### ESSA BranchNÃO PODE SER FINALIZADA, SOMENTE DESCARTADA ###");
        }
        // Rejects only a null or empty comment.
        if (comentario == null || comentario.isEmpty()) {
            throw new DesenvolvimentoException("Comentário tem que conter pelo menos 5 caracteres");
        }
    }

    public void validaFimDesenvolvimento(DesenvolvimentoForm desenvolvimentoForm,
                                         AplicacaoForm aplicacaoForm) throws DesenvolvimentoException {
        if (desenvolvimentoForm == null) throw new DesenvolvimentoException("Selecione uma SOL");
        if (desenvolvimentoForm.getBranch().equals("1")) {
            throw new DesenvolvimentoException("### ESSA BranchNÃO PODE SER FINALIZADA, SOMENTE DESCARTADA ###");
        }
        // The package rules apply only when the technology reports that a package is mandatory. In
        // that case a file name is required and the size must be at least 10 bytes: a 9-byte
        // upload fails, a 10-byte one passes.
        if (desenvolvimentoForm.getTecnologia().pacoteObrigatorio()) {
            if (desenvolvimentoForm.getNomeArquivoPacote() == null || desenvolvimentoForm.getNomeArquivoPacote().isEmpty()) {
                throw new DesenvolvimentoException("Pacote para publicação NÃO selecionado");
            }
        }
        if (desenvolvimentoForm.getTecnologia().pacoteObrigatorio()) {
            if (desenvolvimentoForm.getTamanhoPacoteBytes() < 10) {
                throw new DesenvolvimentoException("Pacote para publicação está vazio (0 bytes)");
            }
        }
        try {
            // Skipped when no file name was given or the application lists no valid packages;
            // otherwise the name must equal one entry of the comma-separated list, so with
            // "app.war,api.war" the name "app.war" passes, but "p.war" does not.
            if ((desenvolvimentoForm.getNomeArquivoPacote() != null &&
                    (aplicacaoForm.getPacotesValido() != null && (Arrays.stream(aplicacaoForm.getPacotesValido().split(",")).map(String::trim).noneMatch(desenvolvimentoForm.getNomeArquivoPacote()::equals))))) {
                throw new DesenvolvimentoException(String.format("Nome de pacote inválido. Somente um dos pacotes %s será aceito",
                        aplicacaoForm.getPacotesValido().replaceAll(",", " / ")));
            }
            // Runs after the package-name check, so a wrong package name is reported before a
            // missing comment.
            if (desenvolvimentoForm.getComentario() == null || desenvolvimentoForm.getComentario().isEmpty()) {
                throw new DesenvolvimentoException("Preencha o comentário");
            }
        } catch (Exception ex) {
            throw new DesenvolvimentoException(ex.getMessage());
        }
    }

    /**
     * Looks up the application again from client, system and technology, then records the start
     * under that application's id together with the branch and login.
     */
    public void atualizaBancoDadosInicioDesenvolvimento(String branch, String cliente, String sistema, TecnologiaType tecnologia,
                                               String login) {
        SistemaEntity aplicacao = SistemaRepository.getInstance().pesquisar(cliente, sistema, tecnologia);
        DesenvolvimentoRepository.getInstance().iniciar(aplicacao.getId(), branch, login);
    }

    public void atualizaBancoDadosDescarteDesenvolvimento(Long desenvolvimentoId) {
        DesenvolvimentoRepository.getInstance().descartar(desenvolvimentoId);
    }

    public void atualizaBancoDadosSalvaDesenvolvimento(Long desenvolvimentoId) {

    }

    /**
     * Marks the branch finished first and stores the package only when bytes were supplied. The
     * package is stored under system, technology, client and branch with the uploaded file name.
     */
    public void atualizaBancoDadosFimDesenvolvimento(DesenvolvimentoForm desenvolvimentoForm,
                                              byte[] streamPacote) throws PacoteException, IOException {
        DesenvolvimentoRepository.getInstance().finalizar(desenvolvimentoForm.getId());
        if (streamPacote != null) {
            PacoteRepository.getInstance().gravar(desenvolvimentoForm.getSistema(), desenvolvimentoForm.getTecnologia(),
                    desenvolvimentoForm.getCliente(), desenvolvimentoForm.getBranch(), streamPacote,
                    desenvolvimentoForm.getNomeArquivoPacote());
        }
    }

    public void atualizaBancoDadosFinalizaDesenvolvimento(Long desenvolvimentoId) throws PacoteException, IOException {

        DesenvolvimentoRepository.getInstance().finalizar(desenvolvimentoId);
    }

    /**
     * Order matters: validate, create the branch in Subversion, then record it. A Subversion
     * failure therefore leaves no database record. If recording fails afterwards, nothing here
     * undoes the Subversion work.
     */
    public List<String> iniciaDesenvolvimento(String branch, String cliente, String sistema, TecnologiaType tecnologia,
                                              boolean mergeTrunk, OutputStream outputStream)
            throws DesenvolvimentoException {
        try {
            // Passes the injected Subversion login, so the already-open check looks for branches
            // recorded under that account.
            validaInicioDesenvolvimento(branch, cliente, sistema, tecnologia, login);
            SistemaEntity aplicacao = SistemaRepository.getInstance().pesquisar(cliente, sistema, tecnologia);
            // The Subversion layer works with the form view of the application, built from the
            // entity that was just looked up.
            AplicacaoForm aplicacaoForm = Factory.getAplicacaoForm(aplicacao);
            List<String> log = desenvolvimentoSvn.inicioDesenvolvimento(servidorSvn, login, senha,
                    branch, aplicacaoForm, mergeTrunk, outputStream);
            atualizaBancoDadosInicioDesenvolvimento(branch, cliente, sistema, tecnologia, login);
            return log;
        } catch (Exception e) {
            throw new DesenvolvimentoException(e.getMessage());
        }
    }

    /**
     * Exceptions are not wrapped here; callers receive whatever the validation, the Subversion
     * call or the repository throws. The login argument, not the injected one, is sent to
     * Subversion.
     */
    public List<String> descartaDesenvolvimento(String login, DesenvolvimentoEntity desenvolvimento) throws Exception {
        validaDescarteDesenvolvimento(desenvolvimento);
        List<String> log = desenvolvimentoSvn.descarteDesenvolvimento(login,
                desenvolvimento.getSistemaEntity().getServidorDesenvolvimento(), "" + desenvolvimento.getNumeroSol());
        atualizaBancoDadosDescarteDesenvolvimento(desenvolvimento.getId());
        return log;
    }

    public List<String> salvaDesenvolvimento(DesenvolvimentoEntity desenvolvimento, String comentario,
                                             OutputStream outputStream) throws DesenvolvimentoException {
        try {
            // Checks only for null and branch "1"; the comment is not validated in this flow.
            validaSalvaDesenvolvimento(desenvolvimento);
            String projetoSvn = desenvolvimento.getSistemaEntity().getProjetoSvn();
            String servidorDesenvolvimento = desenvolvimento.getSistemaEntity().getServidorDesenvolvimento();
            String branch = desenvolvimento.getNumeroSol();
            // The working copy of the branch is validated before anything is committed. An
            // exception here aborts the save before the Subversion commit.
            desenvolvimentoSvn.validacaoWorkingCopyBranch(servidorSvn, projetoSvn, login, senha,
                    servidorDesenvolvimento, branch, outputStream);
            List<String> log = desenvolvimentoSvn.salvaDesenvolvimento(servidorSvn, projetoSvn, login, senha,
                    servidorDesenvolvimento, branch, null, comentario, outputStream);
            atualizaBancoDadosSalvaDesenvolvimento(desenvolvimento.getId());
            return log;
        } catch (Exception e) {
            throw new DesenvolvimentoException(e.getMessage());
        }
    }

    public List<String> finalizaDesenvolvimento(DesenvolvimentoForm desenvolvimentoForm,
                                                AplicacaoForm aplicacaoForm,
                                                byte[] streamPacote, OutputStream outputStream)
            throws DesenvolvimentoException {
        try {
            validaFimDesenvolvimento(desenvolvimentoForm, aplicacaoForm);
            String projetoSvn = aplicacaoForm.getProjetoSvn();
            // Finishing uses the login and password typed into the form instead of the injected
            // Subversion account.
            String loginForm = desenvolvimentoForm.getLogin();
            String senhaForm = desenvolvimentoForm.getSenha();
            String servidorDesenvolvimento = aplicacaoForm.getServidorDesenvolvimento();
            String branch = desenvolvimentoForm.getBranch();
            desenvolvimentoSvn.validacaoWorkingCopyBranch(servidorSvn, projetoSvn, loginForm, senhaForm,
                    servidorDesenvolvimento, branch, outputStream);
            List<String> log = desenvolvimentoSvn.finalizaDesenvolvimento(servidorSvn, desenvolvimentoForm, aplicacaoForm, null, outputStream);
            // The database and package store are updated only after the Subversion finish returns
            // a log.
            atualizaBancoDadosFimDesenvolvimento(desenvolvimentoForm, streamPacote);
            return log;
        } catch (Exception e) {
            throw new DesenvolvimentoException(e.getMessage());
        }
    }

    /**
     * Checks branch, client, system and technology in that order and reports only the first
     * missing value.
     */
    private void validaCamposAbrigatorio(String branch, String cliente, String sistema, TecnologiaType tecnologia) throws DesenvolvimentoException {
        if (StringUtils.isNullOrEmpty(branch)) throw new DesenvolvimentoException("Número da Branché Obrigatório");
        if (StringUtils.isNullOrEmpty(cliente)) throw new DesenvolvimentoException("Cliente é Obrigatório");
        if (StringUtils.isNullOrEmpty(sistema)) throw new DesenvolvimentoException("Sistema é Obrigatório");
        if (tecnologia == null) throw new DesenvolvimentoException("Tecnologia é Obrigatório");
    }

    /**
     * Acceptance is checked twice, per individual branch and per package, and both report the same
     * message.
     */
    private void validarBloqueadoAceiteIndividual(SistemaEntity aplicacao, String branch) throws DesenvolvimentoException {
        try {
            if (AceiteRepository.getInstance().bloqueadoIndividual(aplicacao.getId(), branch))
                throw new DesenvolvimentoException("Sol bloqueada no ambiente do ACEITE");
        } catch (Exception ex) {
            throw new DesenvolvimentoException(ex.getMessage());
        }
    }

    private void validarBloqueadoAceitePacote(SistemaEntity aplicacao, String branch) throws DesenvolvimentoException {
        try {
            if (AceiteRepository.getInstance().bloqueadoPacote(aplicacao.getId(), branch))
                throw new DesenvolvimentoException("Sol bloqueada no ambiente do ACEITE");
        } catch (Exception ex) {
            throw new DesenvolvimentoException(ex.getMessage());
        }
    }

    private void validarBloqueadoHomologacao(SistemaEntity aplicacao, String branch) throws DesenvolvimentoException {
        try {
            if (HomologacaoRepository.getInstance().bloqueado(aplicacao.getId(), branch))
                throw new DesenvolvimentoException("Sol bloqueada no ambiente da HOMOLOGAÇÃO");
        } catch (Exception ex) {
            throw new DesenvolvimentoException(ex.getMessage());
        }
    }

    private void validarBloqueadoQualidade(SistemaEntity aplicacao, String branch) throws DesenvolvimentoException {
        try {
            if (QualidadeRepository.getInstance().bloqueado(aplicacao.getId(), branch))
                throw new DesenvolvimentoException("Sol bloqueada no ambiente da QUALIDADE");
        } catch (Exception ex) {
            throw new DesenvolvimentoException(ex.getMessage());
        }
    }

    /**
     * Lists the branches recorded as in use for this system, Subversion project and login. It
     * fails only when the requested branch is among them, and the message names every open branch
     * so the user knows what to finish or discard.
     */
    private void validarJaIniciado(SistemaEntity aplicacao, String branch, String login) throws DesenvolvimentoException {
        try {
            List<DesenvolvimentoEntity> lista = DesenvolvimentoRepository.getInstance().aplicacaoEmUso(aplicacao.getSistema(), aplicacao.getProjetoSvn(), login);
            if (lista != null && !lista.isEmpty()) {
                // Example: the open branches are "10" and "12". Requesting "12" fails with the
                // text "10, 12", because the last ", " is cut at the next step. Requesting "11"
                // passes even though other branches are open.
                if (lista.stream().anyMatch(x -> x.getNumeroSol().toString().equals(branch))) {
                    StringBuilder listaSols = new StringBuilder();
                    for (DesenvolvimentoEntity andamentoDesenvolvimentoEntity : lista) {
                        listaSols.append(andamentoDesenvolvimentoEntity.getNumeroSol() + ", ");
                    }
                    listaSols.replace(listaSols.length() - 2, listaSols.length(), "");
                    throw new DesenvolvimentoException(String.format("BRANCH(s) %s referente ao sistema %s foi(ram) iniciada(s), porém não foi(ram) finalizada(s). "
                                    + "Por favor, antes de iniciar uma dessas BRANCH's, proceda com a operação FINALIZAR ou DESCARTAR",
                            listaSols, aplicacao.getSistema()));
                }
            }
        } catch (DesenvolvimentoException pe) {
            throw new DesenvolvimentoException(pe.getMessage());
        }
    }
}
