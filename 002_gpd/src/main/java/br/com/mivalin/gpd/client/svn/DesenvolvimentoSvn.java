/*
 * Drives the development cycle of a branch in Subversion. inicioDesenvolvimento copies trunk to
 * the branch and checks it out into a per-user working folder; salvaDesenvolvimento and
 * finalizaDesenvolvimento commit that folder back; validacaoWorkingCopyBranch checks that the
 * folder points at the branch; the remaining methods inspect or discard it. Every method finds the
 * folder through PastaUtil.getPastaTrabalho from login, server folder and branch, so methods only
 * meet in the same folder when called with matching values. Methods that talk to Subversion build
 * their own SvnFachada, and several return its accumulated log.
 */
package br.com.mivalin.gpd.client.svn;

import br.com.mivalin.gpd.client.exception.DesenvolvimentoException;
import br.com.mivalin.gpd.client.form.AplicacaoForm;
import br.com.mivalin.gpd.client.form.DesenvolvimentoForm;
import br.com.mivalin.gpd.client.type.TecnologiaType;
import br.com.mivalin.gpd.client.util.PastaUtil;
import br.com.jarch.svn.LogSvn;
import br.com.jarch.svn.StatusArquivoForm;
import br.com.jarch.svn.SvnFachada;

import java.io.File;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DesenvolvimentoSvn {

    /**
     * Prepares the branch and a fresh checkout of it and returns the facade's log of these steps.
     * Any failure comes back as DesenvolvimentoException carrying only the original message.
     */
    public List<String> inicioDesenvolvimento(String servidorSvn, String loginSvn, String senhaSvn, String branch, AplicacaoForm aplicacaoForm, boolean mergeTrunk, OutputStream outputStream) throws DesenvolvimentoException {
        try {
            URL urlTrunk = PastaUtil.getUrlTrunk(servidorSvn, aplicacaoForm.getProjetoSvn());
            URL urlBranch = PastaUtil.getUrlBranch(servidorSvn, aplicacaoForm.getProjetoSvn(), branch);
            SvnFachada svnFachada = new SvnFachada(loginSvn, senhaSvn, outputStream);
            // Branch "1" is removed whenever it exists, so the next step always recreates it from
            // the current trunk. Any other branch that already exists is reused together with its
            // commits.
            if (branch.equals("1") && svnFachada.existeRepositorio(urlBranch)) {
                svnFachada.delete(urlBranch, "BranchDE USO EXCLUSIVO DE DE TESTE DO GPD");
            }
            // Creating the branch only when it is missing keeps earlier commits on a reused branch
            // from being replaced by trunk.
            if (!svnFachada.existeRepositorio(urlBranch)) {
                svnFachada.copy(urlTrunk, urlBranch, "INICIO DESENVOLVIMENTO");
            }
            // Deleting an existing folder first makes the checkout below start in an empty
            // directory, so files from an earlier checkout cannot mix with it.
            File pastaTrabalho = PastaUtil.getPastaTrabalho(loginSvn, aplicacaoForm.getServidorDesenvolvimento(), "" + branch);
            if (pastaTrabalho.exists()) {
                PastaUtil.remover(pastaTrabalho);
            }
            svnFachada.checkout(urlBranch, pastaTrabalho);
            // The library step runs only for Java applications, after the checkout.
            if (aplicacaoForm.getTecnologia() == TecnologiaType.JAVA) {
                BibliotecaSvn bibliotecaSvn = new BibliotecaSvn();
                bibliotecaSvn.baixaBiblioteca(servidorSvn, loginSvn, senhaSvn);
            }
            return svnFachada.getLog();
        } catch (Exception ex) {
            throw new DesenvolvimentoException(ex.getMessage());
        }
    }

    /**
     * Discards local work by deleting the working folder alone. Nothing is sent to the repository
     * and no credentials are used, so the branch keeps whatever was last committed. The returned
     * log holds just the summary block built below.
     */
    public List<String> descarteDesenvolvimento(String login, String pastaDesenvolvimento, String branch) throws DesenvolvimentoException {
        try {
            File pastaTrabalho = PastaUtil.getPastaTrabalho(login, pastaDesenvolvimento, branch);
            PastaUtil.remover(pastaTrabalho);
            List<String> log = new ArrayList<>();
            LogSvn logUtil = new LogSvn();
            logUtil.formatBeginMiddleEnd(log, "DESCARTAR ALTERAÇÕES", new String[]{
                "Working Copy " + pastaTrabalho.getAbsolutePath() + " EXCLUÍDO"
            });
            return log;
        } catch (Exception ex) {
            throw new DesenvolvimentoException(ex.getMessage());
        }
    }

    /**
     * Commits the working folder to the branch and returns the facade's log followed by a summary
     * block.
     */
    public List<String> salvaDesenvolvimento(
            String servidorSvn, String projetoSvn,
            String login, String senha, String servidorDesenvolvimento,
            String branch, Collection<String> listaArquivoIgnorar,
            String comentario, OutputStream outputStream) throws DesenvolvimentoException {
        try {
            File pastaTrabalho = PastaUtil.getPastaTrabalho(login, servidorDesenvolvimento, "" + branch);
            URL urlBranch = PastaUtil.getUrlBranch(servidorSvn, projetoSvn, branch.toString());
            SvnFachada svnFachada = new SvnFachada(login, senha, outputStream);
            // listaArquivoIgnorar is handed to the commit. The message joins branch and comment:
            // branch "42" with comentario "ajuste" gives "SOL: 42 - ajuste".
            svnFachada.commit(urlBranch, pastaTrabalho, listaArquivoIgnorar, String.format("SOL: %s - %s", branch, comentario));
            // The facade log is copied into a new list, so the summary lines are appended to this
            // copy rather than to the facade's own list.
            List<String> log = new ArrayList<>(svnFachada.getLog());
            LogSvn logUtil = new LogSvn();
            logUtil.formatBeginMiddleEnd(log, "SALVA ALTERAÇÕES", new String[]{
                "Working Copy " + pastaTrabalho.getAbsolutePath() + " SALVO"
            });
            return log;
        } catch (Exception ex) {
            throw new DesenvolvimentoException(ex.getMessage());
        }
    }

    /**
     * Performs the same commit as salvaDesenvolvimento, but credentials, branch and comment come
     * from the form, and the facade's log is returned without a summary block.
     */
    public List<String> finalizaDesenvolvimento(String servidorSvn, DesenvolvimentoForm desenvolvimentoForm, AplicacaoForm aplicacaoForm, Collection<String> listaArquivoIgnorar, OutputStream outputStream) throws DesenvolvimentoException {
        try {
            File pastaTrabalho = PastaUtil.getPastaTrabalho(desenvolvimentoForm.getLogin(), aplicacaoForm.getServidorDesenvolvimento(), desenvolvimentoForm.getBranch());
            URL urlBranch = PastaUtil.getUrlBranch(servidorSvn, aplicacaoForm.getProjetoSvn(), desenvolvimentoForm.getBranch());
            SvnFachada svnFachada = new SvnFachada(desenvolvimentoForm.getLogin(), desenvolvimentoForm.getSenha(), outputStream);
            svnFachada.commit(urlBranch, pastaTrabalho, listaArquivoIgnorar, String.format("SOL: %s - %s", desenvolvimentoForm.getBranch(), desenvolvimentoForm.getComentario()));
            return svnFachada.getLog();
        } catch (Exception ex) {
            throw new DesenvolvimentoException(ex.getMessage());
        }
    }

    /**
     * Returns normally when the folder's repository URL matches the branch URL. Otherwise it
     * throws DesenvolvimentoException naming both normalized URLs.
     */
    public void validacaoWorkingCopyBranch(String servidorSvn, String projetoSvn, String login, String senha, String servidorDesenvolvimento, String branch, OutputStream outputStream) throws Exception {
        try {
            File pastaTrabalho = PastaUtil.getPastaTrabalho(login, servidorDesenvolvimento, branch);
            URL urlBranch = PastaUtil.getUrlBranch(servidorSvn, projetoSvn, branch);
            SvnFachada svnFachada = new SvnFachada(login, senha, outputStream);
            // The repository URL is read from the working folder itself, so the folder must
            // already be a checkout.
            URL urlWorkingCopy = svnFachada.getRepositorio(pastaTrabalho);
            // Every "//" becomes "/", including the one after the scheme, and trailing slashes are
            // dropped, so both strings are altered the same way before comparing.
            String strUrlBranch = urlBranch.toString().replaceAll("//", "/").replaceAll("/+$", "");
            String strUrlWorkingCopy = urlWorkingCopy.toString().replaceAll("//", "/").replaceAll("/+$", "");
            // The working copy is cut to the branch's length when it continues at a "/" boundary,
            // so a working copy pointing at a subfolder of the branch passes, while one at a parent
            // folder or at another branch whose name starts the same does not.
            if (strUrlWorkingCopy.length() > strUrlBranch.length()
                    && strUrlWorkingCopy.charAt(strUrlBranch.length()) == '/') {
                strUrlWorkingCopy = strUrlWorkingCopy.substring(0, strUrlBranch.length());
            }
            // Example: for a branch ending in branches/12, a working copy at branches/12/src is
            // cut back to branches/12 and passes. A working copy at branches/123 keeps its length,
            // differs, and fails.
            if (!strUrlBranch.equals(strUrlWorkingCopy)) {
                String mensagem = String.format("Working Copy [%s] NÃO está apontando para a branch correta [%s]", strUrlWorkingCopy, strUrlBranch);
                throw new DesenvolvimentoException(mensagem);
            }
        } catch (MalformedURLException | DesenvolvimentoException ex) {
            // Only these two exception types are rewrapped, keeping only the message. Any other
            // exception from the facade passes through unchanged under throws Exception.
            throw new DesenvolvimentoException(ex.getMessage());
        }
    }

    /**
     * Asks the facade for the entries in the branch's working folder that are not committed.
     * Unlike the methods above, failures are not wrapped here.
     */
    public List<StatusArquivoForm> listaArquivoNaoComitado(
            String login, String senha, AplicacaoForm aplicacaoForm,
            String branch, OutputStream outputStream) throws Exception {
        SvnFachada svnFachada = new SvnFachada(login, senha, outputStream);
        File pastaTrabalho = PastaUtil.getPastaTrabalho(login, aplicacaoForm.getServidorDesenvolvimento(), branch);
        return svnFachada.listaArquivoNaoComitado(pastaTrabalho);
    }

    /**
     * Passes a single file path to the facade's diff exactly as given, without resolving it
     * against a working folder.
     */
    public List<String> diferencaArquivo(String login, String senha, String arquivo, OutputStream outputStream) throws Exception {
        SvnFachada svnFachada = new SvnFachada(login, senha, outputStream);
        return svnFachada.diferencaArquivo(arquivo);
    }

    /**
     * Hands the branch's working folder and the same output stream to the facade's discard. This
     * method deletes nothing itself, unlike descarteDesenvolvimento.
     */
    public List<String> descarte(String login, String senha, String pasta, String branch, OutputStream outputStream) throws Exception {
        SvnFachada svnFachada = new SvnFachada(login, senha, outputStream);
        return svnFachada.descarte(PastaUtil.getPastaTrabalho(login, pasta, branch), outputStream);
    }

}
