/*
 * Drives a developer's SVN work on one SOL. A branch named after the SOL number is copied from the
 * project trunk, checked out into a working folder keyed by login and development server, then
 * committed, validated and discarded. Every method builds a fresh SvnFachada from the given
 * credentials and recomputes the branch URL and working folder through PastaUtil, so no state is
 * kept between calls. Calls stay consistent only by passing the same server, project, login and
 * SOL number. Most methods return the SVN log text and rewrap failures as DesenvolvimentoException
 * carrying only the message.
 */
package br.com.mivalin.gpd.svn;

import br.com.mivalin.gpd.exception.DesenvolvimentoException;
import br.com.mivalin.gpd.form.AplicacaoForm;
import br.com.mivalin.gpd.form.DesenvolvimentoForm;
import br.com.mivalin.gpd.type.TecnologiaType;
import br.com.mivalin.gpd.util.PastaUtil;
import br.com.jarch.svn.LogSvn;
import br.com.jarch.svn.StatusArquivoForm;
import br.com.jarch.svn.SvnFachada;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.List;

public class DesenvolvimentoSvn {

    /**
     * Faz a copia do TRUNK para a BRANCH (Criando o repositorio remotamente) Faz o CHECKOUT do repositorio BRANCH
     * (Local Working Copy)
     */
    public String inicioDesenvolvimento(String servidorSvn, String loginSvn, String senhaSvn, Long numeroSol,
            AplicacaoForm aplicacaoForm) throws DesenvolvimentoException {
        // The branch must exist before checkout, and the old folder is removed first so the
        // checkout lands in an empty directory.
        try {
            URL urlTrunk = PastaUtil.getUrlTrunk(servidorSvn, aplicacaoForm.getProjetoSvn());
            URL urlBranch = PastaUtil.getUrlBranch(servidorSvn, aplicacaoForm.getProjetoSvn(), numeroSol.toString());
            SvnFachada svnFachada = new SvnFachada(loginSvn, senhaSvn);
            // For SOL number 1 the branch is deleted and re-copied from trunk on every start. Any
            // other SOL keeps an existing branch and its earlier commits.
            if (numeroSol == 1 && svnFachada.existeRepositorio(urlBranch)) {
                svnFachada.delete(urlBranch, "SOL DE USO EXCLUSIVO DE DE TESTE DO GPD");
            }
            if (!svnFachada.existeRepositorio(urlBranch)) {
                svnFachada.copy(urlTrunk, urlBranch, "INICIO DESENVOLVIMENTO");
            }
            // Any previous working copy for this login and server is wiped, which discards its
            // uncommitted local edits before the new checkout.
            File pastaTrabalho = PastaUtil.getPastaTrabalho(loginSvn, aplicacaoForm.getServidorDesenvolvimento());
            if (pastaTrabalho.exists()) {
                PastaUtil.remover(pastaTrabalho);
            }
            svnFachada.checkout(urlBranch, pastaTrabalho);
            // Java applications also run the library step with the same server and credentials.
            if (aplicacaoForm.getTecnologia() == TecnologiaType.JAVA) {
                BibliotecaSvn bibliotecaSvn = new BibliotecaSvn();
                bibliotecaSvn.baixaBiblioteca(servidorSvn, loginSvn, senhaSvn);
            }
            // Returns the log that SvnFachada accumulated over the delete, copy and checkout.
            return svnFachada.getLog().toString();
        } catch (Exception ex) {
            // Only the original exception's message is carried into DesenvolvimentoException.
            throw new DesenvolvimentoException(ex.getMessage());
        }
    }

    /**
     * Remove a pasta de trabalho
     */
    public String descarteDesenvolvimento(String login, String pastaDesenvolvimento) throws DesenvolvimentoException {
        try {
            // Deletes the local folder only. Nothing is sent to the SVN server, so commits already
            // on the branch stay.
            File pastaTrabalho = PastaUtil.getPastaTrabalho(login, pastaDesenvolvimento);
            PastaUtil.remover(pastaTrabalho);
            StringBuilder log = new StringBuilder();
            LogSvn logUtil = new LogSvn();
            // The formatted block names the absolute path of the deleted folder.
            logUtil.formatBeginMiddleEnd(log, "DESCARTAR ALTERAÇÕES", new String[]{"Working Copy " + pastaTrabalho.getAbsolutePath() + " EXCLUÍDO"});
            return log.toString();
        } catch (Exception ex) {
            throw new DesenvolvimentoException(ex.getMessage());
        }
    }

    /**
     * Salva o código da SOL
     */
    public String salvaDesenvolvimento(String servidorSvn, String projetoSvn, String login, String senha,
            String servidorDesenvolvimento, Long numeroSol, Collection<String> listaArquivoIgnorar,
            String comentario) throws DesenvolvimentoException {
        try {
            File pastaTrabalho = PastaUtil.getPastaTrabalho(login, servidorDesenvolvimento);
            URL urlBranch = PastaUtil.getUrlBranch(servidorSvn, projetoSvn, numeroSol.toString());
            SvnFachada svnFachada = new SvnFachada(login, senha);
            // The commit message follows "SOL: number - comment"; for example, SOL 42 with the
            // comment ajuste gives "SOL: 42 - ajuste". listaArquivoIgnorar is passed through to
            // the commit.
            svnFachada.commit(urlBranch, pastaTrabalho, listaArquivoIgnorar, String.format("SOL: %s - %s", numeroSol, comentario));
            // The commit log is copied into a builder so the summary block can be added before
            // returning.
            StringBuilder log = new StringBuilder(svnFachada.getLog().toString());
            LogSvn logUtil = new LogSvn();
            logUtil.formatBeginMiddleEnd(log, "SALVA ALTERAÇÕES", new String[]{"Working Copy " + pastaTrabalho.getAbsolutePath() + " SALVO"});
            return log.toString();
        } catch (Exception ex) {
            throw new DesenvolvimentoException(ex.getMessage());
        }
    }

    /**
     * Faz commit do desenvolvimento
     */
    public String finalizaDesenvolvimento(String servidorSvn, DesenvolvimentoForm desenvolvimentoForm,
            AplicacaoForm aplicacaoForm, Collection<String> listaArquivoIgnorar) throws DesenvolvimentoException {
        try {
            // Same commit as salvaDesenvolvimento, but login, password, SOL number and comment
            // come from the form, and no summary block is added.
            File pastaTrabalho = PastaUtil.getPastaTrabalho(desenvolvimentoForm.getLogin(), aplicacaoForm.getServidorDesenvolvimento());
            URL urlBranch = PastaUtil.getUrlBranch(servidorSvn, aplicacaoForm.getProjetoSvn(), desenvolvimentoForm.getNumeroSol().toString());
            SvnFachada svnFachada = new SvnFachada(desenvolvimentoForm.getLogin(), desenvolvimentoForm.getSenha());
            svnFachada.commit(urlBranch, pastaTrabalho, listaArquivoIgnorar, String.format("SOL: %s - %s", desenvolvimentoForm.getNumeroSol().toString(), desenvolvimentoForm.getComentario()));
            return svnFachada.getLog().toString();
        } catch (Exception ex) {
            throw new DesenvolvimentoException(ex.getMessage());
        }
    }

    /**
     * Verifica se o working copy está conectado com a branch da SOL
     *
     * @throws DesenvolvimentoException se o working copy aponta para outra branch
     */
    public void validacaoWorkingCopyBranch(String servidorSvn, String projetoSvn, String login, String senha, String servidorDesenvolvimento, Long numeroSol) throws Exception {
        try {
            File pastaTrabalho = PastaUtil.getPastaTrabalho(login, servidorDesenvolvimento);
            URL urlBranch = PastaUtil.getUrlBranch(servidorSvn, projetoSvn, numeroSol.toString());
            SvnFachada svnFachada = new SvnFachada(login, senha);
            // Asks SVN which repository URL the local folder was checked out from.
            URL urlWorkingCopy = svnFachada.getRepositorio(pastaTrabalho);
            // Normaliza as barras e iguala o tamanho das duas urls para poder compara-las
            String strUrlBranch = urlBranch.toString().replaceAll("//", "/").replaceAll("/+$", "");
            // Replacing // with / on both sides also collapses the scheme separator, so both
            // strings are compared in the same form.
            String strUrlWorkingCopy = urlWorkingCopy.toString().replaceAll("//", "/").replaceAll("/+$", "");
            // The working copy string is cut to the branch length only when the next character is
            // a path separator. For example, a 30-character branch string and a 36-character
            // working copy string whose 31st character is / compare only their first 30
            // characters, so a checkout of a subfolder of the branch passes.
            if (strUrlWorkingCopy.length() > strUrlBranch.length()
                    && strUrlWorkingCopy.charAt(strUrlBranch.length()) == '/') {
                strUrlWorkingCopy = strUrlWorkingCopy.substring(0, strUrlBranch.length());
            }
            // A mismatch throws here, and the catch below rewraps it with the same message.
            if (!strUrlBranch.equals(strUrlWorkingCopy)) {
                String mensagem = String.format("Working Copy [%s] NÃO está apontando para a branch correta [%s]", strUrlWorkingCopy, strUrlBranch);
                throw new DesenvolvimentoException(mensagem);
            }
        } catch (MalformedURLException | DesenvolvimentoException ex) {
            // Only URL-format and validation errors are rewrapped. Other exceptions from
            // SvnFachada leave unchanged through the declared throws Exception.
            throw new DesenvolvimentoException(ex.getMessage());
        }
    }

    /**
     * Lists the uncommitted files in the working folder for this login and the application's
     * development server.
     */
    public List<StatusArquivoForm> listaArquivoNaoComitado(String login, String senha, AplicacaoForm aplicacaoForm) throws Exception {
        SvnFachada svnFachada = new SvnFachada(login, senha);
        File pastaTrabalho = PastaUtil.getPastaTrabalho(login, aplicacaoForm.getServidorDesenvolvimento());
        return svnFachada.listaArquivoNaoComitado(pastaTrabalho);
    }

    /**
     * The file path is handed to SvnFachada as given, without being resolved against a working
     * folder.
     */
    public String diferencaArquivo(String login, String senha, String arquivo) throws Exception {
        SvnFachada svnFachada = new SvnFachada(login, senha);
        return svnFachada.diferencaArquivo(arquivo);
    }

    /**
     * Unlike descarteDesenvolvimento, which deletes the folder itself, this hands the working
     * folder to SvnFachada.descarte and returns its result.
     */
    public String descarte(String login, String senha, String pasta) throws Exception {
        SvnFachada svnFachada = new SvnFachada(login, senha);
        return svnFachada.descarte(PastaUtil.getPastaTrabalho(login, pasta));
    }

}
