/*
 * Runs one SVN versioning cycle for an application. inicioVersionamento checks out trunk into a
 * working copy and merges a branch into it. fimVersionamento commits that copy and tags trunk, and
 * descarteVersionamento deletes the copy instead. Every method finds the same working-copy folder
 * from the login and the application's versioning server, so the start call must come first.
 */
package br.com.mivalin.gpd.svn;

import br.com.mivalin.gpd.aplicacao.AplicacaoEntity;
import br.com.mivalin.gpd.desenvolvimento.DesenvolvimentoEntity;
import br.com.mivalin.gpd.empacotamento.EmpacotamentoEntity;
import br.com.mivalin.gpd.exception.VersionamentoException;
import br.com.mivalin.gpd.type.PublicacaoType;
import br.com.mivalin.gpd.type.TecnologiaType;
import br.com.mivalin.gpd.util.PastaUtil;
import br.com.mivalin.gpd.versionamento.VersionamentoEntity;
import br.com.jarch.svn.LogSvn;
import br.com.jarch.svn.SvnFachada;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.util.Collection;

public class VersionamentoSvn implements Serializable {

    /**
     * Takes the application and branch from the development record for INDIVIDUAL and from the
     * package record otherwise; the unused record may be null. Any failure is rethrown as
     * VersionamentoException carrying only the original message.
     */
    public void inicioVersionamento(String servidorSvn, String loginSvn, String senhaSvn, PublicacaoType publicacaoType, DesenvolvimentoEntity desenvolvimentoEntity,
            EmpacotamentoEntity empacotamentoEntity, StringBuilder log) throws VersionamentoException {
        try {
            AplicacaoEntity aplicacao;
            String versao;
            Long numeroSol;
            // A null publicacaoType takes the package side here but the SOL side below, where
            // numeroSol is null, so toString() throws and the call fails.
            if (publicacaoType == PublicacaoType.INDIVIDUAL) {
                aplicacao = desenvolvimentoEntity.getAplicacaoEntity();
                versao = null;
                numeroSol = desenvolvimentoEntity.getNumeroSol();
            } else {
                aplicacao = empacotamentoEntity.getAplicacaoEntity();
                versao = empacotamentoEntity.getVersao();
                numeroSol = null;
            }
            File pastaTrabalho = PastaUtil.getPastaTrabalho(loginSvn, aplicacao.getServidorVersionamento());
            URL urlTrunk = PastaUtil.getUrlTrunk(servidorSvn, aplicacao.getProjetoSvn());
            // Deleting an earlier working copy first means checkout starts from an empty folder,
            // not from leftover changes.
            if (pastaTrabalho.exists()) {
                PastaUtil.remover(pastaTrabalho);
            }
            SvnFachada svnFachada = new SvnFachada(loginSvn, senhaSvn);
            svnFachada.checkout(urlTrunk, pastaTrabalho, 0L);
            // Example: INDIVIDUAL with SOL number 123 merges the branch named "123", while PACOTE
            // merges the branch named after the package version.
            if (publicacaoType == PublicacaoType.PACOTE) {
                URL urlVersao = PastaUtil.getUrlBranch(servidorSvn, aplicacao.getProjetoSvn(), versao);
                svnFachada.merge(urlVersao, pastaTrabalho);
            } else {
                URL urlSol = PastaUtil.getUrlBranch(servidorSvn, aplicacao.getProjetoSvn(), numeroSol.toString());
                svnFachada.merge(urlSol, pastaTrabalho);

            }

            // Only JAVA applications fetch libraries, using the same credentials as the checkout.
            if (aplicacao.getTecnologia() == TecnologiaType.JAVA) {
                BibliotecaSvn bibliotecaSvn = new BibliotecaSvn();
                bibliotecaSvn.baixaBiblioteca(servidorSvn, loginSvn, senhaSvn);
            }
            log.append(svnFachada.getLog().toString());
        } catch (Exception ex) {
            throw new VersionamentoException(ex.getMessage());
        }
    }

    /**
     * Touches only the local folder, not the repository, then logs a framed entry with the deleted
     * folder's absolute path.
     */
    public void descarteVersionamento(String loginSvn, VersionamentoEntity versionamento, StringBuilder log) throws Exception {
        File pastaTrabalho = PastaUtil.getPastaTrabalho(loginSvn, versionamento.getAplicacaoEntity().getServidorVersionamento());
        PastaUtil.remover(pastaTrabalho);
        LogSvn logUtil = new LogSvn();
        logUtil.formatBeginMiddleEnd(log, "DESCARTAR VERSIONAMENTO", new String[]{"Working Copy " + pastaTrabalho.getAbsolutePath() + " EXCLUÍDO"});
    }

    /**
     * Commits before copying trunk to the tag, so the tag holds the merged changes; reversing the
     * steps would tag trunk without them. Only IOException is wrapped; other exceptions propagate
     * unchanged.
     */
    public void fimVersionamento(String servidorSvn, String loginSvn, String senhaSvn, PublicacaoType publicacaoType, VersionamentoEntity versionamento,
            Collection<String> listaArquivoIgnorar, StringBuilder log) throws VersionamentoException, Exception {
        try {
            File pastaTrabalho = PastaUtil.getPastaTrabalho(loginSvn, versionamento.getAplicacaoEntity().getServidorVersionamento());
            URL urlTrunk = PastaUtil.getUrlTrunk(servidorSvn, versionamento.getAplicacaoEntity().getProjetoSvn());
            SvnFachada svnFachada = new SvnFachada(loginSvn, senhaSvn);
            svnFachada.commit(urlTrunk, pastaTrabalho, listaArquivoIgnorar, "FINALIZAR VERSIONAMENTO");
            URL urlTag = PastaUtil.getUrlTag(servidorSvn, versionamento.getAplicacaoEntity().getProjetoSvn(), versionamento.getTag());
            String comentarioSvn;
            // Example: INDIVIDUAL with SOL 123 gives the message "FINALIZAR VERSIONAMENTO DA SOL:
            // 123".
            if (publicacaoType == PublicacaoType.INDIVIDUAL) {
                comentarioSvn = "FINALIZAR VERSIONAMENTO DA SOL: " + versionamento.getNumeroSol();
            } else {
                comentarioSvn = "FINALIZAR VERSIONAMENTO DA VERSAO: " + versionamento.getVersao();
            }
            svnFachada.copy(urlTrunk, urlTag,
                    comentarioSvn);

            log.append(svnFachada.getLog().toString());
        } catch (IOException ex) {
            throw new VersionamentoException(ex.getMessage());
        }
    }

    /**
     * Checks for conflicts in the working copy that inicioVersionamento filled for this
     * application's versioning server.
     */
    public void verificaConflito(String loginSvn, String senhaSvn, AplicacaoEntity aplicacao, VersionamentoEntity versionamento) throws Exception {
        SvnFachada svnFachada = new SvnFachada(loginSvn, senhaSvn);
        File pastaTrabalho = PastaUtil.getPastaTrabalho(loginSvn, versionamento.getAplicacaoEntity().getServidorVersionamento());
        svnFachada.verificaConflito(pastaTrabalho);
    }

}
