/*
 * Runs the versioning workflow for a task in three phases: start, discard and finish. Each phase
 * is split into loading a selection list, validating the user's choice and updating the database,
 * and each step is delegated to the injected managers. Starting locks a versioning record for an
 * application through bloquear. Discarding goes through descartar, and finishing checks the
 * uploaded package, picks a tag number not yet present in SVN and calls liberar. Methods run
 * outside any container transaction, and the class keeps no state of its own beyond the injected
 * managers.
 */
package br.com.mivalin.gpd.versionamento;

import static br.com.mivalin.gpd.type.PublicacaoType.INDIVIDUAL;
import static br.com.mivalin.gpd.type.PublicacaoType.PACOTE;

import br.com.mivalin.gpd.aplicacao.AplicacaoEntity;
import br.com.mivalin.gpd.aplicacao.IAplicacaoManager;
import br.com.mivalin.gpd.desenvolvimento.DesenvolvimentoEntity;
import br.com.mivalin.gpd.desenvolvimento.IDesenvolvimentoManager;
import br.com.mivalin.gpd.empacotamento.EmpacotamentoEntity;
import br.com.mivalin.gpd.empacotamento.IEmpacotamentoManager;
import br.com.mivalin.gpd.exception.PacoteException;
import br.com.mivalin.gpd.exception.VersionamentoException;
import br.com.mivalin.gpd.parametro.IParametroManager;
import br.com.mivalin.gpd.type.PublicacaoType;
import br.com.mivalin.gpd.util.PastaUtil;
import br.com.jarch.crud.service.CrudService;
import br.com.jarch.svn.SvnFachada;

import java.net.URL;
import java.util.List;
import java.util.Set;

import javax.ejb.Stateful;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.inject.Inject;

/**
 * Classe respons\u00e1vel em orquestrar as chamadas aos managers para executar as opera\u00e7\u00f5es de versionamento de cada tarefa.
 *
 */
@Stateful
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class VersionamentoFachada extends CrudService<VersionamentoEntity, IVersionamentoManager> implements IVersionamentoFachada {

    @Inject
    private IEmpacotamentoManager empacotamentoManager;

    @Inject
    private IDesenvolvimentoManager desenvolvimentoManager;

    @Inject
    private IVersionamentoManager versionamentoManager;

    @Inject
    private IParametroManager parametroManager;

    @Inject
    private IAplicacaoManager aplicacaoManager;

    @Override
    public List<DesenvolvimentoEntity> carregaListaIndividualInicioVersionamento() {
        return desenvolvimentoManager.listaNaoEmpacotadoNaoVersionado();
    }

    @Override
    public List<EmpacotamentoEntity> carregaListaPacoteInicioVersionamento() {
        return empacotamentoManager.listaNaoVersionado();
    }

    @Override
    public void validacaoInicioVersionamento(PublicacaoType publicacaoType, Long idDesenvolvimento, Long idEmpacotamento) throws VersionamentoException {

        // A null type must be rejected here, because otherwise neither branch below runs and
        // validation would pass silently.
        if (publicacaoType == null)
            throw new VersionamentoException("Selecione o tipo de publica\u00e7\u00e3o");

        if (publicacaoType == INDIVIDUAL) {
            DesenvolvimentoEntity desenvolvimentoEntity = desenvolvimentoManager.find(idDesenvolvimento);
            // A development that cannot be found is reported as the required Version/SOL field
            // being empty.
            if (desenvolvimentoEntity == null)
                throw new VersionamentoException("Vers\u00e3o/SOL \u00e9 de preenchimento obrigat\u00f3rio");

            // The open-lock check is keyed by the application's versioning server, not by the
            // chosen development.
            if (versionamentoManager.existeAbertoWorkingCopy(desenvolvimentoEntity.getAplicacaoEntity().getServidorVersionamento()))
                throw new VersionamentoException("Existem um versionamento em andamento para essa aplica\u00e7\u00e3o");
        }

        if (publicacaoType == PACOTE) {
            EmpacotamentoEntity empacotamentoEntity = empacotamentoManager.find(idEmpacotamento);
            if (empacotamentoEntity == null)
                throw new VersionamentoException("Vers\u00e3o/SOL \u00e9 de preenchimento obrigat\u00f3rio");

            if (versionamentoManager.existeAbertoWorkingCopy(empacotamentoEntity.getAplicacaoEntity().getServidorVersionamento()))
                throw new VersionamentoException("Existem um versionamento em andamento para essa aplica\u00e7\u00e3o");
        }
    }

    /**
     * Assumes validacaoInicioVersionamento has passed: the results of find are used without null
     * checks, and any type other than INDIVIDUAL, null included, takes the package branch.
     */
    @Override
    public VersionamentoEntity atualizacaoBancoDadosInicioVersionamento(String loginSvn, PublicacaoType publicacaoType, Long idDesenvolvimento, Long idEmpacotamento) {

        AplicacaoEntity aplicacaoEntity;
        String versao;
        Long numeroSol;

        // An individual publication is identified by its SOL number and a package by its version
        // string; the unused identifier is left null.
        if (publicacaoType == INDIVIDUAL) {
            DesenvolvimentoEntity desenvolvimentoEntity = desenvolvimentoManager.find(idDesenvolvimento);
            aplicacaoEntity = desenvolvimentoEntity.getAplicacaoEntity();
            versao = null;
            numeroSol = desenvolvimentoEntity.getNumeroSol();

        } else {
            EmpacotamentoEntity empacotamentoEntity = empacotamentoManager.find(idEmpacotamento);
            aplicacaoEntity = empacotamentoEntity.getAplicacaoEntity();
            versao = empacotamentoEntity.getVersao();
            numeroSol = null;
        }

        VersionamentoEntity versionamentoEntity;
        if (publicacaoType == INDIVIDUAL) {
            // The Long argument selects the SOL overload of bloquear, while the String version
            // below selects the package overload.
            versionamentoEntity = versionamentoManager.bloquear(aplicacaoEntity.getId(), loginSvn, numeroSol);

        } else {
            versionamentoEntity = versionamentoManager.bloquear(aplicacaoEntity.getId(), loginSvn, versao);
        }

        return versionamentoEntity;
    }

    @Override
    public Set<VersionamentoEntity> carregaListaDescarteVersionamento() {
        return versionamentoManager.listaAberto();
    }

    @Override
    public void validacaoDescarteVersionamento(Long idVersionamento) throws VersionamentoException {
        if (idVersionamento == null)
            throw new VersionamentoException("Selecione o Versionamento");
    }

    /**
     * No checks are made here, so the id is expected to have passed
     * validacaoDescarteVersionamento.
     */
    @Override
    public void atualizacaoBancoDadosDescarteVersionamento(String loginSvn, Long idVersionamento) {
        versionamentoManager.descartar(idVersionamento, loginSvn);
    }

    @Override
    public Set<VersionamentoEntity> carregaListaIndividualFimVersionamento() {
        return versionamentoManager.listaSolNaoFinalizado();
    }

    @Override
    public Set<VersionamentoEntity> carregaListaPacoteFimVersionamento() {
        return versionamentoManager.listaVersaoNaoFinalizado();
    }

    @Override
    public void validacaoFimVersionamento(Long idVersionamento, String nomeArquivo, byte[] streamArquivo) throws VersionamentoException {

        if (idVersionamento == null)
            throw new VersionamentoException("Vers\u00e3o/SOL \u00e9 de preenchimento obrigat\u00f3rio");

        // The result of find is dereferenced without a null check, so the id must refer to an
        // existing record.
        VersionamentoEntity versionamentoEntity = versionamentoManager.find(idVersionamento);

        // A missing file is only an error when the technology requires a package and the
        // GPD.OBRIGATORIO.SUBIR.PACOTE parameter, which defaults to "S", is "S". For example, a
        // required-package technology with the parameter set to "N" and no file passes.
        if (versionamentoEntity.getAplicacaoEntity().getTecnologia().pacoteObrigatorio() && parametroManager.pesquisaChave("GPD.OBRIGATORIO.SUBIR.PACOTE", "S").equals("S") && streamArquivo == null)
            throw new VersionamentoException("Pacote para publica\u00e7\u00e3o N\u00c3O selecionado");

        // Unlike the check above, an empty (0-byte) file is rejected whenever the technology
        // requires a package, whatever the parameter says.
        if (versionamentoEntity.getAplicacaoEntity().getTecnologia().pacoteObrigatorio() && streamArquivo != null && streamArquivo.length == 0)
            throw new VersionamentoException("Pacote para publica\u00e7\u00e3o est\u00e1 vazio (0 bytes)");

        // The file name is only checked against the allowed list when the application has no fixed
        // package name.
        if (versionamentoEntity.getAplicacaoEntity().getNomePacote() == null) {

            if (parametroManager.pesquisaChave("GPD.OBRIGATORIO.SUBIR.PACOTE", "S").equals("S")) {
                // getPacotes is a comma-separated string and contains does a substring match on
                // the whole string. With "app.war,app.ear", both "app.war" and "app" are accepted,
                // and a null file name skips the check entirely.
                if (nomeArquivo != null && versionamentoEntity.getAplicacaoEntity().getPacotes() != null && !versionamentoEntity.getAplicacaoEntity().getPacotes().contains(nomeArquivo)) {
                    throw new VersionamentoException("Nome de pacote inv\u00e1lido. Somente um dos pacotes " + versionamentoEntity.getAplicacaoEntity().getPacotes().replaceAll(",", " / ") + " ser\u00e1 aceito");
                }
            }
        }
    }

    /**
     * The reloaded application's client, system and technology feed atualizaTagVersao4 for
     * individual publications and atualizaTagVersao3 for packages.
     */
    @Override
    public String geraNumeracaoTag(String servidorSvn, String loginSvn, String senhaSvn, PublicacaoType publicacaoType, Long idVersionamento) throws Exception {
        VersionamentoEntity versionamentoEntity = versionamentoManager.find(idVersionamento);

        String retorno;
        if (publicacaoType == INDIVIDUAL)
            retorno = aplicacaoManager.atualizaTagVersao4(versionamentoEntity.getAplicacaoEntity().getCliente(), versionamentoEntity.getAplicacaoEntity().getSistema(), versionamentoEntity.getAplicacaoEntity().getTecnologia());

        else
            retorno = aplicacaoManager.atualizaTagVersao3(versionamentoEntity.getAplicacaoEntity().getCliente(), versionamentoEntity.getAplicacaoEntity().getSistema(), versionamentoEntity.getAplicacaoEntity().getTecnologia());

        // The candidate tag is turned into a URL under the application's SVN project so that it
        // can be checked for existence.
        URL urlTag = PastaUtil.getUrlTag(servidorSvn, versionamentoEntity.getAplicacaoEntity().getProjetoSvn(), retorno);
        SvnFachada svnFachada = new SvnFachada(loginSvn, senhaSvn);
        // If the tag already exists, the whole method is called again with the same id, which
        // reloads the entity and opens a new SvnFachada. Recursion only ends once the manager call
        // yields a tag that is absent from SVN.
        if (svnFachada.existeRepositorio(urlTag)) {
            return retorno = geraNumeracaoTag(servidorSvn, loginSvn, senhaSvn, publicacaoType, versionamentoEntity.getId());
        }

        return retorno;
    }

    @Override
    public void atualizacaoBancoDadosFimVersionamento(PublicacaoType publicacaoType, Long idVersionamento, String tag, String nomeArquivo, byte[] streamArquivo) throws PacoteException {
        // The tag, file name and bytes are passed unchanged to liberar, and any PacoteException it
        // raises propagates to the caller.
        versionamentoManager.liberar(idVersionamento, publicacaoType, tag, nomeArquivo, streamArquivo);
    }
}
