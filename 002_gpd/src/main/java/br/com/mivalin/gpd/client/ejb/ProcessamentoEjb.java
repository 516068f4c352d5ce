/*
 * Exposes the packaging, versioning and planning workflows to remote clients by forwarding every
 * call, with its arguments unchanged, to a repository or service singleton looked up through its
 * static getInstance(). Calls that start with carregaLista fetch candidate records, calls that
 * start with validacao check one of them and throw a checked exception on refusal, and calls that
 * start with atualizacaoBancoDados write the change. Nothing here ties a validation to its
 * matching update, so a caller that wants the check must run validacao first and stop on its
 * exception. The bean keeps no fields, so no state is shared between calls.
 */
package br.com.mivalin.gpd.client.ejb;

import br.com.mivalin.gpd.client.desenvolvimento.DesenvolvimentoEntity;
import br.com.mivalin.gpd.client.desenvolvimento.DesenvolvimentoRepository;
import br.com.mivalin.gpd.client.empacotamento.EmpacotamentoEntity;
import br.com.mivalin.gpd.client.empacotamento.EmpacotamentoService;
import br.com.mivalin.gpd.client.exception.EmpacotamentoException;
import br.com.mivalin.gpd.client.exception.PacoteException;
import br.com.mivalin.gpd.client.exception.VersionamentoException;
import br.com.mivalin.gpd.client.planejamento.PlanejamentoEntity;
import br.com.mivalin.gpd.client.planejamento.PlanejamentoRepository;
import br.com.mivalin.gpd.client.planejamento.PlanejamentoSolEntity;
import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.sistema.SistemaRepository;
import br.com.mivalin.gpd.client.type.PublicacaoType;
import br.com.mivalin.gpd.client.versionamento.VersionamentoEntity;
import br.com.mivalin.gpd.client.versionamento.VersionamentoService;

import jakarta.ejb.Stateless;

import java.util.List;
import java.util.Set;

/**
 * With no instance fields, any pooled instance of this stateless bean can serve any request.
 */
@Stateless
public class ProcessamentoEjb implements ProcessamentoRemote {

    @Override
    public Set<PlanejamentoEntity> listaPlanejamento() {
        // Returns the repository's set as it is, with no filtering or copying here.
        return PlanejamentoRepository.getInstance().listaPlanejamento();
    }

    @Override
    public void validacaoCriacaoEmpacotamento(Long idPlanejamento, final String loginSvn) throws EmpacotamentoException {
        // Takes the planning id first and the login second, while the matching update below takes
        // them the other way round; the differing types keep a swapped call from compiling.
        EmpacotamentoService.getInstance().validacaoCriacaoEmpacotamento(idPlanejamento, loginSvn);
    }

    @Override
    public void atualizacaoBancoDadosCriacaoEmpacotamento(String loginSvn, Long idPlanejamento) throws EmpacotamentoException {
        // Any EmpacotamentoException from the service propagates to the remote caller unchanged.
        EmpacotamentoService.getInstance().atualizacaoBancoDadosCriacaoEmpacotamento(loginSvn, idPlanejamento);
    }

    @Override
    public Set<PlanejamentoSolEntity> carregaListaInicioEmpacotamento(final String loginSvn) {
        return EmpacotamentoService.getInstance().carregaListaInicioEmpacotamento(loginSvn);
    }

    @Override
    public Set<EmpacotamentoEntity> carregaListaFimEmpacotamento(final String loginSvn) {
        return EmpacotamentoService.getInstance().carregaListaFimEmpacotamento(loginSvn);
    }

    @Override
    public void validacaoInicioEmpacotamento(Long idPlanejamentoSol) throws EmpacotamentoException {
        EmpacotamentoService.getInstance().validacaoInicioEmpacotamento(idPlanejamentoSol);
    }

    /**
     * Returns whatever EmpacotamentoEntity the service produces for the chosen planning request,
     * so the caller gets the record the later fim and fechamento calls identify by id.
     */
    @Override
    public EmpacotamentoEntity atualizacaoBancoDadosInicioEmpacotamento(String loginSvn, Long idPlanejamentoSol) throws EmpacotamentoException {
        return EmpacotamentoService.getInstance().atualizacaoBancoDadosInicioEmpacotamento(loginSvn, idPlanejamentoSol);
    }

    @Override
    public void validacaoFimEmpacotamento(Long idEmpacotamento) throws EmpacotamentoException {
        EmpacotamentoService.getInstance().validacaoFimEmpacotamento(idEmpacotamento);
    }

    @Override
    public void atualizacaoBancoDadosFimEmpacotamento(Long idEmpacotamento) throws EmpacotamentoException {
        EmpacotamentoService.getInstance().atualizacaoBancoDadosFimEmpacotamento(idEmpacotamento);
    }

    @Override
    public Set<PlanejamentoEntity> carregaListaFechamentoEmpacotamento(String loginSvn) {
        return EmpacotamentoService.getInstance().carregaListaFechamentoEmpacotamento(loginSvn);
    }

    @Override
    public void atualizacaoBancoDadosFechamentoEmpacotamentoSemChamadaJenkins(String loginSvn, Long idEmpacotamento, String mapaTxt, byte[] pacote) throws PacoteException, EmpacotamentoException {
        // Both declared exception types pass through, so a caller must handle a package failure
        // and a packaging failure separately.
        EmpacotamentoService.getInstance().atualizacaoBancoDadosFechamentoEmpacotamentoSemChamadaJenkins(loginSvn, idEmpacotamento, mapaTxt, pacote);
    }

    @Override
    public void validacaoFechamentoEmpacotamento(Long idEmpacotamento, String mapaTxt, byte[] pacote) throws EmpacotamentoException {
        // Checks the same map text and package bytes that the fechamento update above receives, so
        // a caller should pass identical values to both.
        EmpacotamentoService.getInstance().validacaoFechamentoEmpacotamento(idEmpacotamento, mapaTxt, pacote);
    }

    @Override
    public List<String> geraLogFechamentoEmpacotamento(Long idPlanejamento) {
        return EmpacotamentoService.getInstance().geraLogFechamentoEmpacotamento(idPlanejamento);
    }

    @Override
    public List<DesenvolvimentoEntity> carregaListaIndividualInicioVersionamento() {
        return VersionamentoService.getInstance().carregaListaIndividualInicioVersionamento();
    }

    @Override
    public List<EmpacotamentoEntity> carregaListaPacoteInicioVersionamento() {
        return VersionamentoService.getInstance().carregaListaPacoteInicioVersionamento();
    }

    @Override
    public void validacaoInicioVersionamento(PublicacaoType publicacaoType, Long idDesenvolvimento, Long idEmpacotamento) throws VersionamentoException {
        // The publication type selects between the individual and package flows, which is why both
        // a development id and a packaging id are taken.
        VersionamentoService.getInstance().validacaoInicioVersionamento(publicacaoType, idDesenvolvimento, idEmpacotamento);
    }

    @Override
    public VersionamentoEntity atualizacaoBancoDadosInicioVersionamento(String loginSvn, PublicacaoType publicacaoType, Long idDesenvolvimento, Long idEmpacotamento) {
        // Declares no checked exception, unlike its validation partner, so only unchecked failures
        // can come back from this update.
        return VersionamentoService.getInstance().atualizacaoBancoDadosInicioVersionamento(loginSvn, publicacaoType, idDesenvolvimento, idEmpacotamento);
    }

    @Override
    public Set<VersionamentoEntity> carregaListaDescarteVersionamento() {
        return VersionamentoService.getInstance().carregaListaDescarteVersionamento();
    }

    @Override
    public void validacaoDescarteVersionamento(Long idVersionamento) throws VersionamentoException {
        VersionamentoService.getInstance().validacaoDescarteVersionamento(idVersionamento);
    }

    @Override
    public void atualizacaoBancoDadosDescarteVersionamento(String loginSvn, Long idVersionamento) {
        VersionamentoService.getInstance().atualizacaoBancoDadosDescarteVersionamento(loginSvn, idVersionamento);
    }

    @Override
    public Set<VersionamentoEntity> carregaListaIndividualFimVersionamento() {
        return VersionamentoService.getInstance().carregaListaIndividualFimVersionamento();
    }

    @Override
    public Set<VersionamentoEntity> carregaListaPacoteFimVersionamento() {
        return VersionamentoService.getInstance().carregaListaPacoteFimVersionamento();
    }

    @Override
    public String geraNumeracaoTag(String caminhoSvn, String loginSvn, String senhaSvn, PublicacaoType publicacaoType, Long idVersionamento) throws Exception {
        // Declares plain Exception, so any checked failure in the service reaches the caller as it
        // is; the SVN credentials are passed straight through and not kept by this bean.
        return VersionamentoService.getInstance().geraNumeracaoTag(caminhoSvn, loginSvn, senhaSvn, publicacaoType, idVersionamento);
    }

    @Override
    public void atualizacaoBancoDadosFimVersionamento(PublicacaoType publicacaoType, Long idVersionamento, String tag, String mapaTxt, byte[] pacote) throws PacoteException {
        VersionamentoService.getInstance().atualizacaoBancoDadosFimVersionamento(publicacaoType, idVersionamento, tag, mapaTxt, pacote);
    }

    @Override
    public List<SistemaEntity> aplicacoesPublicaveis() {
        // Maps to the repository's buscaTudoPublicavel query.
        return SistemaRepository.getInstance().buscaTudoPublicavel();
    }

    @Override
    public boolean existeDesenvolvimentoFinalizado(String pastaTrabalho, String login, String cliente) {
        // Answers through the repository's existeFinalizado for the given work folder, login and
        // client.
        return DesenvolvimentoRepository.getInstance().existeFinalizado(pastaTrabalho, login, cliente);
    }

    @Override
    public boolean existeDesenvolvimentoIniciado(String pastaTrabalho, String login, String cliente) {
        // Answers through existeBloqueado, so "iniciado" here means exactly what the repository
        // counts as blocked.
        return DesenvolvimentoRepository.getInstance().existeBloqueado(pastaTrabalho, login, cliente);
    }

}
