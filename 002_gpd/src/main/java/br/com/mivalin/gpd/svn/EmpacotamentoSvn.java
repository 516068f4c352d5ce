/*
 * Builds a release in SVN for a planned version. criacaoEmpacotamento rebuilds the version branch
 * from trunk and checks out trunk into the packaging server's working folder. iniciaEmpacotamento
 * switches that folder to the version branch and merges one SOL branch into it, verificaConflito
 * checks the folder, and finalizaEmpacotamento commits it to the version branch. The steps share
 * no fields. They connect only through the working folder derived from login and packaging server,
 * and through the caller's StringBuilder, to which each step appends its SVN log.
 */
package br.com.mivalin.gpd.svn;

import br.com.mivalin.gpd.aplicacao.AplicacaoEntity;
import br.com.mivalin.gpd.empacotamento.EmpacotamentoEntity;
import br.com.mivalin.gpd.exception.EmpacotamentoException;
import br.com.mivalin.gpd.planejamento.PlanejamentoEntity;
import br.com.mivalin.gpd.planejamento.PlanejamentoSolEntity;
import br.com.mivalin.gpd.type.TecnologiaType;
import br.com.mivalin.gpd.util.PastaUtil;
import br.com.jarch.svn.SvnFachada;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Collection;

public class EmpacotamentoSvn {

    public void criacaoEmpacotamento(String servidorSvn, String loginSvn, String senhaSvn, PlanejamentoEntity planejamento, StringBuilder log) throws EmpacotamentoException {
        try {
            AplicacaoEntity aplicacao = planejamento.getAplicacaoEntity();
            String versao = planejamento.getVersao();
            String projetoSvn = aplicacao.getProjetoSvn();
            String servidorEmpacotamento = aplicacao.getServidorEmpacotamento();
            URL urlTrunk = PastaUtil.getUrlTrunk(servidorSvn, projetoSvn);
            URL urlVersao = PastaUtil.getUrlBranch(servidorSvn, projetoSvn, versao);
            File pastaTrabalho = PastaUtil.getPastaTrabalho(loginSvn, servidorEmpacotamento);
            // The packaging folder is cleared first so the trunk checkout starts in an empty
            // directory.
            if (pastaTrabalho.exists()) {
                PastaUtil.remover(pastaTrabalho);
            }
            SvnFachada svnFachada = new SvnFachada(loginSvn, senhaSvn);
            // The local copy holds trunk at this point; iniciaEmpacotamento later switches it to
            // the version branch.
            svnFachada.checkout(urlTrunk, pastaTrabalho);
            // An existing version branch is deleted so the copy below rebuilds it from the current
            // trunk, dropping anything merged into it earlier.
            if (svnFachada.existeRepositorio(urlVersao)) {
                svnFachada.delete(urlVersao, "EMPACOTAMENTO VERSAO " + versao);
            }
            svnFachada.copy(urlTrunk, urlVersao, "EMPACOTAMENTO - COPIA TRUNK PARA BRANCH");
            if (aplicacao.getTecnologia() == TecnologiaType.JAVA) {
                BibliotecaSvn bibliotecaSvn = new BibliotecaSvn();
                bibliotecaSvn.baixaBiblioteca(servidorSvn, loginSvn, senhaSvn);
            }
            // Appends rather than replaces, so the caller's log keeps the entries from earlier
            // steps.
            log.append(svnFachada.getLog().toString());
        } catch (Exception ex) {
            // Any failure, including from the library step, is rewrapped with its message only.
            throw new EmpacotamentoException(ex.getMessage());
        }
    }

    public void iniciaEmpacotamento(String servidorSvn, String loginSvn, String senhaSvn, PlanejamentoSolEntity planejamentoSol, StringBuilder log) throws EmpacotamentoException, Exception {
        try {
            AplicacaoEntity aplicacao = planejamentoSol.getPlanejamentoEntity().getAplicacaoEntity();
            String versao = planejamentoSol.getPlanejamentoEntity().getVersao();
            String projetoSvn = aplicacao.getProjetoSvn();
            String servidorEmpacotamento = aplicacao.getServidorEmpacotamento();
            URL urlVersao = PastaUtil.getUrlBranch(servidorSvn, projetoSvn, versao);
            File pastaTrabalho = PastaUtil.getPastaTrabalho(loginSvn, servidorEmpacotamento);
            SvnFachada svnFachada = new SvnFachada(loginSvn, senhaSvn);
            // Relies on the folder checked out by criacaoEmpacotamento. Switching points it at the
            // version branch before the SOL branch is merged in.
            svnFachada.switchSvn(urlVersao, pastaTrabalho);
            Long numeroSol = planejamentoSol.getNumeroSol();
            // The SOL branch is named by its number, matching the branch that DesenvolvimentoSvn
            // commits to.
            URL urlSol = PastaUtil.getUrlBranch(servidorSvn, projetoSvn, numeroSol.toString());
            svnFachada.merge(urlSol, pastaTrabalho);
            log.append(svnFachada.getLog().toString());
        } catch (IOException ex) {
            // Only IOException is rewrapped; any other failure propagates through the declared
            // throws Exception.
            throw new EmpacotamentoException(ex.getMessage());
        }
    }

    public void verificaConflito(String loginSvn, String senhaSvn, AplicacaoEntity aplicacao) throws Exception {
        SvnFachada svnFachada = new SvnFachada(loginSvn, senhaSvn);
        String servidorEmpacotamento = aplicacao.getServidorEmpacotamento();
        File pastaTrabalho = PastaUtil.getPastaTrabalho(loginSvn, servidorEmpacotamento);
        // Checks the same packaging folder the merge wrote into, so it is meaningful after
        // iniciaEmpacotamento.
        svnFachada.verificaConflito(pastaTrabalho);
    }

    public void finalizaEmpacotamento(String servidorSvn, String loginSvn, String senhaSvn, EmpacotamentoEntity empacotamento, Collection<String> listaArquivoIgnorar, StringBuilder log) throws EmpacotamentoException, Exception {
        try {
            String projetoSvn = empacotamento.getAplicacaoEntity().getProjetoSvn();
            String servidorEmpacotamento = empacotamento.getAplicacaoEntity().getServidorEmpacotamento();
            URL urlVersao = PastaUtil.getUrlBranch(servidorSvn, projetoSvn, empacotamento.getVersao());
            File pastaTrabalho = PastaUtil.getPastaTrabalho(loginSvn, servidorEmpacotamento);
            SvnFachada svnFachada = new SvnFachada(loginSvn, senhaSvn);
            // The commit targets the version branch, and its message names the SOL number taken
            // from the packaging entity.
            svnFachada.commit(urlVersao, pastaTrabalho, listaArquivoIgnorar, "FIM DO EMPACOTAMENTO DA SOL: " + empacotamento.getNumeroSol());
            log.append(svnFachada.getLog().toString());
        } catch (IOException ex) {
            throw new EmpacotamentoException(ex.getMessage());
        }
    }

    public void fechaEmpacotamento() throws EmpacotamentoException {
    }

}
