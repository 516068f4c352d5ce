/*
 * Builds a release package for a planned version in Subversion. criacaoEmpacotamento checks trunk
 * out into the packaging working folder and recreates the version branch from trunk.
 * iniciaEmpacotamento switches that folder to the version branch and merges one SOL branch into
 * it, verificaConflito checks the folder for conflicts, and finalizaEmpacotamento commits it to
 * the version branch. The switch relies on the checkout made by criacaoEmpacotamento; the steps
 * locate the folder from login, packaging server and version name, and each step appends its
 * facade log to the caller's list only when it succeeds.
 */
package br.com.mivalin.gpd.client.svn;

import br.com.mivalin.gpd.client.empacotamento.EmpacotamentoEntity;
import br.com.mivalin.gpd.client.exception.EmpacotamentoException;
import br.com.mivalin.gpd.client.planejamento.PlanejamentoEntity;
import br.com.mivalin.gpd.client.planejamento.PlanejamentoSolEntity;
import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.type.TecnologiaType;
import br.com.mivalin.gpd.client.util.PastaUtil;
import br.com.jarch.svn.SvnFachada;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collection;
import java.util.List;

public class EmpacotamentoSvn {

    /**
     * The version branch is recreated on every call. If it exists it is deleted, and then trunk is
     * copied to it, so the branch restarts from the current trunk and drops SOL merges committed
     * by an earlier run.
     */
    public void criacaoEmpacotamento(String servidorSvn, String loginSvn, String senhaSvn, PlanejamentoEntity planejamento, List<String> log, OutputStream outputStream) throws EmpacotamentoException {
        try {
            SistemaEntity aplicacao = planejamento.getSistemaEntity();
            String versao = planejamento.getVersao();
            String projetoSvn = aplicacao.getProjetoSvn();
            String servidorEmpacotamento = aplicacao.getServidorEmpacotamento();

            // obtem as url do trunk, branch
            URL urlTrunk = PastaUtil.getUrlTrunk(servidorSvn, projetoSvn);
            URL urlVersao = PastaUtil.getUrlBranch(servidorSvn, projetoSvn, versao);
            File pastaTrabalho = PastaUtil.getPastaTrabalho(loginSvn, servidorEmpacotamento, planejamento.getVersao());

            // garante a exclusividade
            if (pastaTrabalho.exists()) {
                PastaUtil.remover(pastaTrabalho);
            }

            // The folder is checked out from trunk, not from the version branch, so it points at
            // trunk until iniciaEmpacotamento switches it.
            SvnFachada svnFachada = new SvnFachada(loginSvn, senhaSvn, outputStream);
            // dowload da trunk 1
            svnFachada.checkout(urlTrunk, pastaTrabalho);

            if (svnFachada.existeRepositorio(urlVersao)) {
                // explusão a branch 2
                svnFachada.delete(urlVersao, "EMPACOTAMENTO VERSAO " + versao);
            }

            // cria a branch 3
            svnFachada.copy(urlTrunk, urlVersao, "EMPACOTAMENTO - COPIA TRUNK PARA BRANCH");

            if (aplicacao.getTecnologia() == TecnologiaType.JAVA) {
                BibliotecaSvn baixaBiblioteca = new BibliotecaSvn();
                baixaBiblioteca.baixaBiblioteca(servidorSvn, loginSvn, senhaSvn);
            }

            // log receives entries only here, after every step above has succeeded.
            log.addAll(svnFachada.getLog());
        } catch (Exception ex) {
            // em caso de exceção este log pode nao ser visualizado
            throw new EmpacotamentoException(ex.getMessage());
        }
    }

    /**
     * Switches the packaging folder to the version branch and merges one SOL branch into it. The
     * SOL branch URL is built from the SOL number in the same way as a version branch. The merge
     * stays local until finalizaEmpacotamento commits it. Only IOException is rewrapped as
     * EmpacotamentoException; other exceptions propagate as they are.
     */
    public void iniciaEmpacotamento(
            String servidorSvn, String loginSvn, String senhaSvn, PlanejamentoSolEntity planejamentoSol,
            List<String> log, OutputStream outputStream) throws Exception {
        try {
            SistemaEntity aplicacao = planejamentoSol.getPlanejamentoEntity().getSistemaEntity();
            String versao = planejamentoSol.getPlanejamentoEntity().getVersao();
            String projetoSvn = aplicacao.getProjetoSvn();
            String servidorEmpacotamento = aplicacao.getServidorEmpacotamento();

            // obtem a url da branch da versao
            URL urlVersao = PastaUtil.getUrlBranch(servidorSvn, projetoSvn, versao);
            File pastaTrabalho = PastaUtil.getPastaTrabalho(loginSvn, servidorEmpacotamento, versao);

            SvnFachada svnFachada = new SvnFachada(loginSvn, senhaSvn, outputStream);

            // posiciona na versao
            svnFachada.switchSvn(urlVersao, pastaTrabalho);

            // obtem url da SOL
            String numeroSol = planejamentoSol.getNumeroSol();
            URL urlSol = PastaUtil.getUrlBranch(servidorSvn, projetoSvn, numeroSol.toString());
            svnFachada.merge(urlSol, pastaTrabalho);

            log.addAll(svnFachada.getLog());
        } catch (IOException ex) {
            // em caso de exceção este log pode nao ser visualizado
            throw new EmpacotamentoException(ex.getMessage());
        }
    }

    /**
     * The folder is found from the branch argument. To check the folder used by the other
     * packaging steps, the caller must pass the version name.
     */
    public void verificaConflito(String loginSvn, String senhaSvn, SistemaEntity aplicacao, String branch, OutputStream outputStream) throws Exception {
        SvnFachada svnFachada = new SvnFachada(loginSvn, senhaSvn, outputStream);
        String servidorEmpacotamento = aplicacao.getServidorEmpacotamento();
        File pastaTrabalho = PastaUtil.getPastaTrabalho(loginSvn, servidorEmpacotamento, branch);
        svnFachada.verificaConflito(pastaTrabalho);
    }

    /**
     * Commits the packaging folder to the version branch with the SOL number in the message and
     * hands listaArquivoIgnorar to the commit. As in iniciaEmpacotamento, only IOException is
     * turned into EmpacotamentoException.
     */
    public void finalizaEmpacotamento(String servidorSvn, String loginSvn, String senhaSvn, EmpacotamentoEntity empacotamento, Collection<String> listaArquivoIgnorar, List<String> log, OutputStream outputStream) throws Exception {
        try {
            String projetoSvn = empacotamento.getSistemaEntity().getProjetoSvn();
            String servidorEmpacotamento = empacotamento.getSistemaEntity().getServidorEmpacotamento();

            // obtem url da versao
            URL urlVersao = PastaUtil.getUrlBranch(servidorSvn, projetoSvn, empacotamento.getVersao());
            File pastaTrabalho = PastaUtil.getPastaTrabalho(loginSvn, servidorEmpacotamento, empacotamento.getVersao());

            SvnFachada svnFachada = new SvnFachada(loginSvn, senhaSvn, outputStream);

            // confirma no subversion as alterações 
            svnFachada.commit(urlVersao, pastaTrabalho, listaArquivoIgnorar, "FIM DO EMPACOTAMENTO DA SOL: " + empacotamento.getNumeroSol());

            log.addAll(svnFachada.getLog());
        } catch (IOException ex) {
            // em caso de exceção este log pode nao ser visualizado
            throw new EmpacotamentoException(ex.getMessage());
        }
    }

    public void fechaEmpacotamento() throws EmpacotamentoException {
    }

}
