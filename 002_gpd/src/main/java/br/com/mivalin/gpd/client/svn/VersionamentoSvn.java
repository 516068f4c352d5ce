/*
 * Publishes merged work to trunk and tags it. inicioVersionamento checks trunk out into a
 * versioning working folder and merges in either a SOL branch or a version branch.
 * fimVersionamento commits that folder to trunk and then copies trunk to a tag,
 * descarteVersionamento deletes the folder instead, and verificaConflito checks it.
 * inicioVersionamento names the folder by publication type, while descarteVersionamento and
 * fimVersionamento name it by whether the SOL number is null. These choices must agree for the
 * steps to reach the same folder.
 */
package br.com.mivalin.gpd.client.svn;

import br.com.mivalin.gpd.client.desenvolvimento.DesenvolvimentoEntity;
import br.com.mivalin.gpd.client.empacotamento.EmpacotamentoEntity;
import br.com.mivalin.gpd.client.exception.VersionamentoException;
import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.type.PublicacaoType;
import br.com.mivalin.gpd.client.type.TecnologiaType;
import br.com.mivalin.gpd.client.util.PastaUtil;
import br.com.mivalin.gpd.client.versionamento.VersionamentoEntity;
import br.com.jarch.svn.LogSvn;
import br.com.jarch.svn.SvnFachada;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.Collection;
import java.util.List;

public class VersionamentoSvn implements Serializable {

    /**
     * Every failure, checked or not, is rethrown as VersionamentoException with only its message.
     * log gains the facade's entries only on success.
     */
    public void inicioVersionamento(
            String servidorSvn, String loginSvn, String senhaSvn, PublicacaoType publicacaoType,
            DesenvolvimentoEntity desenvolvimentoEntity, EmpacotamentoEntity empacotamentoEntity,
            List<String> log, OutputStream outputStream) throws VersionamentoException {
        try {
            SistemaEntity aplicacao;
            String branch;
            // For INDIVIDUAL, the application and branch name come from desenvolvimentoEntity and
            // its SOL number. For any other type they come from empacotamentoEntity and its
            // version, so only the entity matching the type is read.
            if (publicacaoType == PublicacaoType.INDIVIDUAL) {
                aplicacao = desenvolvimentoEntity.getSistemaEntity();
                branch = "" + desenvolvimentoEntity.getNumeroSol();
            } else {
                aplicacao = empacotamentoEntity.getSistemaEntity();
                branch = empacotamentoEntity.getVersao();
            }
            File pastaTrabalho = PastaUtil.getPastaTrabalho(loginSvn, aplicacao.getServidorVersionamento(), branch);
            // obtem as url do trunk
            URL urlTrunk = PastaUtil.getUrlTrunk(servidorSvn, aplicacao.getProjetoSvn());
            // garante a exclusividade
            if (pastaTrabalho.exists()) {
                PastaUtil.remover(pastaTrabalho);
            }
            SvnFachada svnFachada = new SvnFachada(loginSvn, senhaSvn, outputStream);
            // dowload da trunk 1
            svnFachada.checkout(urlTrunk, pastaTrabalho, 0l);
            // merge branch
            if (publicacaoType == PublicacaoType.PACOTE) {
                URL urlVersao = PastaUtil.getUrlBranch(servidorSvn, aplicacao.getProjetoSvn(), branch);
                svnFachada.merge(urlVersao, pastaTrabalho);
            } else {
                URL urlSol = PastaUtil.getUrlBranch(servidorSvn, aplicacao.getProjetoSvn(), branch);
                svnFachada.merge(urlSol, pastaTrabalho);
            }
            // The library step runs only for Java applications, after the merge into the trunk
            // checkout.
            if (aplicacao.getTecnologia() == TecnologiaType.JAVA) {
                BibliotecaSvn baixaBiblioteca = new BibliotecaSvn();
                baixaBiblioteca.baixaBiblioteca(servidorSvn, loginSvn, senhaSvn);
            }
            log.addAll(svnFachada.getLog());
        } catch (Exception ex) {
            throw new VersionamentoException(ex.getMessage());
        }
    }

    public void descarteVersionamento(String loginSvn, VersionamentoEntity versionamento, List<String> log) throws Exception {
        // A SOL number of 42 gives folder name "42"; a null SOL number falls back to the version
        // name.
        String branch = versionamento.getNumeroSol() == null ? versionamento.getVersao() : versionamento.getNumeroSol() + "";
        File pastaTrabalho = PastaUtil.getPastaTrabalho(loginSvn, versionamento.getSistemaEntity().getServidorVersionamento(), branch);
        // Only the local folder is removed. Nothing in the repository changes, because
        // inicioVersionamento's merge is not committed until fimVersionamento.
        PastaUtil.remover(pastaTrabalho);
        LogSvn logUtil = new LogSvn();
        logUtil.formatBeginMiddleEnd(log, "DESCARTAR VERSIONAMENTO", new String[]{
            "Working Copy " + pastaTrabalho.getAbsolutePath() + " EXCLUÍDO"
        });
    }

    /**
     * The commit to trunk runs before the tag copy, so the tag is taken from trunk after it holds
     * the merged changes. If the commit throws, no tag is created. Only IOException is rewrapped;
     * other exceptions propagate unchanged.
     */
    public void fimVersionamento(
            String servidorSvn, String loginSvn, String senhaSvn, PublicacaoType publicacaoType,
            VersionamentoEntity versionamento, Collection<String> listaArquivoIgnorar,
            List<String> log, OutputStream outputStream) throws Exception {
        try {
            String branch;
            if (versionamento.getNumeroSol() == null) {
                branch = versionamento.getVersao();
            } else {
                branch = versionamento.getNumeroSol() + "";
            }
            File pastaTrabalho = PastaUtil.getPastaTrabalho(loginSvn, versionamento.getSistemaEntity().getServidorVersionamento(), branch);
            URL urlTrunk = PastaUtil.getUrlTrunk(servidorSvn, versionamento.getSistemaEntity().getProjetoSvn());
            SvnFachada svnFachada = new SvnFachada(loginSvn, senhaSvn, outputStream);
            // confirma as alterações
            svnFachada.commit(urlTrunk, pastaTrabalho, listaArquivoIgnorar, "FINALIZAR VERSIONAMENTO");
            // The tag name comes from versionamento.getTag(), independent of the SOL number or
            // version used for the folder.
            URL urlTag = PastaUtil.getUrlTag(servidorSvn, versionamento.getSistemaEntity().getProjetoSvn(), versionamento.getTag());

            String comentarioSvn;
            if (publicacaoType == PublicacaoType.INDIVIDUAL) {
                comentarioSvn = "FINALIZAR VERSIONAMENTO DA SOL: " + versionamento.getNumeroSol();
            } else {
                comentarioSvn = "FINALIZAR VERSIONAMENTO DA VERSAO: " + versionamento.getVersao();
            }
            // cria a tag a partir da trunk
            svnFachada.copy(urlTrunk, urlTag, comentarioSvn);
            log.addAll(svnFachada.getLog());
        } catch (IOException ex) {
            // em caso de exceção este log pode nao ser visualizado
            throw new VersionamentoException(ex.getMessage());
        }
    }

    /**
     * The folder comes from the branch argument. To check the folder that fimVersionamento
     * commits, pass the same name it derives: the SOL number, or the version when there is none.
     */
    public void verificaConflito(String loginSvn, String senhaSvn, VersionamentoEntity versionamento, String branch, OutputStream outputStream) throws Exception {
        SvnFachada svnFachada = new SvnFachada(loginSvn, senhaSvn, outputStream);
        File pastaTrabalho = PastaUtil.getPastaTrabalho(loginSvn, versionamento.getSistemaEntity().getServidorVersionamento(), branch);
        svnFachada.verificaConflito(pastaTrabalho);
    }
}
