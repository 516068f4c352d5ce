/*
 * Declares the remote business contract that ProcessamentoEjb fulfils for clients in other JVMs.
 * The operations fall into planning listing, packaging (criação, início, fim, fechamento),
 * versioning (início, descarte, fim and tag numbering), and system and development lookups. Each
 * stage pairs a validacao method, which throws a checked exception on refusal, with an
 * atualizacaoBancoDados method that writes the change.
 */
package br.com.mivalin.gpd.client.ejb;

import br.com.mivalin.gpd.client.desenvolvimento.DesenvolvimentoEntity;
import br.com.mivalin.gpd.client.empacotamento.EmpacotamentoEntity;
import br.com.mivalin.gpd.client.exception.EmpacotamentoException;
import br.com.mivalin.gpd.client.exception.PacoteException;
import br.com.mivalin.gpd.client.exception.VersionamentoException;
import br.com.mivalin.gpd.client.planejamento.PlanejamentoEntity;
import br.com.mivalin.gpd.client.planejamento.PlanejamentoSolEntity;
import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.type.PublicacaoType;
import br.com.mivalin.gpd.client.versionamento.VersionamentoEntity;

import jakarta.ejb.Remote;

import java.util.List;
import java.util.Set;

/**
 * As a remote view, its arguments and results are passed by value, so the entities and byte arrays
 * crossing it are copies, not shared objects.
 */
@Remote
public interface ProcessamentoRemote {

    Set<PlanejamentoEntity> listaPlanejamento();

    /**
     * Throws EmpacotamentoException when the planning cannot start a packaging for this login.
     */
    void validacaoCriacaoEmpacotamento(Long idPlanejamento, String loginSvn) throws EmpacotamentoException;

    void atualizacaoBancoDadosCriacaoEmpacotamento(String loginSvn, Long idPlanejamento) throws EmpacotamentoException;

    Set<PlanejamentoSolEntity> carregaListaInicioEmpacotamento(String loginSvn);

    Set<EmpacotamentoEntity> carregaListaFimEmpacotamento(String loginSvn);

    void validacaoInicioEmpacotamento(Long idPlanejamentoSol) throws EmpacotamentoException;

    EmpacotamentoEntity atualizacaoBancoDadosInicioEmpacotamento(String loginSvn, Long idPlanejamentoSol) throws EmpacotamentoException;

    void validacaoFimEmpacotamento(Long idEmpacotamento) throws EmpacotamentoException;

    void atualizacaoBancoDadosFimEmpacotamento(Long idEmpacotamento) throws EmpacotamentoException;

    Set<PlanejamentoEntity> carregaListaFechamentoEmpacotamento(String loginSvn);

    /**
     * Takes the map text and package bytes together with the packaging id and records the closing
     * without triggering a build job.
     */
    void atualizacaoBancoDadosFechamentoEmpacotamentoSemChamadaJenkins(String loginSvn, Long idEmpacotamento, String mapaTxt, byte[] pacote) throws PacoteException, EmpacotamentoException;

    void validacaoFechamentoEmpacotamento(Long idEmpacotamento, String mapaTxt, byte[] pacote) throws EmpacotamentoException;

    List<String> geraLogFechamentoEmpacotamento(Long idPlanejamento);

    List<DesenvolvimentoEntity> carregaListaIndividualInicioVersionamento();

    List<EmpacotamentoEntity> carregaListaPacoteInicioVersionamento();

    /**
     * Either id may be unused depending on the publication type, so a caller may pass null for the
     * one that does not apply.
     */
    void validacaoInicioVersionamento(PublicacaoType publicacaoType, Long idDesenvolvimento, Long idEmpacotamento) throws VersionamentoException;

    VersionamentoEntity atualizacaoBancoDadosInicioVersionamento(String loginSvn, PublicacaoType publicacaoType, Long idDesenvolvimento, Long idEmpacotamento);

    Set<VersionamentoEntity> carregaListaDescarteVersionamento();

    void validacaoDescarteVersionamento(Long idVersionamento) throws VersionamentoException;

    void atualizacaoBancoDadosDescarteVersionamento(String loginSvn, Long idVersionamento);

    Set<VersionamentoEntity> carregaListaIndividualFimVersionamento();

    Set<VersionamentoEntity> carregaListaPacoteFimVersionamento();

    /**
     * The only operation that declares plain Exception; it also carries SVN password text across
     * the remote boundary.
     */
    String geraNumeracaoTag(String caminhoSvn, String loginSvn, String senhaSvn, PublicacaoType publicacaoType, Long idVersionamento) throws Exception;

    void atualizacaoBancoDadosFimVersionamento(PublicacaoType publicacaoType, Long idVersionamento, String tag, String mapaTxt, byte[] pacote) throws PacoteException;

    List<SistemaEntity> aplicacoesPublicaveis();

    boolean existeDesenvolvimentoFinalizado(String pastaTrabalho, String login, String cliente);

    /**
     * Implemented through the repository's blocked check, not a separate started state.
     */
    boolean existeDesenvolvimentoIniciado(String pastaTrabalho, String login, String cliente);

}
