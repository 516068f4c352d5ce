/*
 * Remote facade contract for versioning, grouped into three flows: start, discard and finish. Each
 * flow offers list loading, a validation that may throw VersionamentoException, and a database
 * update that takes the working copy. The interface itself extends Serializable.
 */
package br.com.mivalin.gpd.versionamento;

import br.com.mivalin.gpd.desenvolvimento.DesenvolvimentoEntity;
import br.com.mivalin.gpd.empacotamento.EmpacotamentoEntity;
import br.com.mivalin.gpd.exception.PacoteException;
import br.com.mivalin.gpd.exception.VersionamentoException;
import br.com.mivalin.gpd.type.PublicacaoType;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import javax.ejb.Remote;

@Remote
public interface IVersionamentoFachada extends Serializable {

    List<DesenvolvimentoEntity> carregaListaIndividualInicioVersionamento();

    List<EmpacotamentoEntity> carregaListaPacoteInicioVersionamento();

    void validacaoInicioVersionamento(PublicacaoType publicacaoType, Long idAplicacao, Long idUsuario) throws VersionamentoException;

    /**
     * Takes the application and user as ids rather than entities and returns the resulting
     * versioning record, declaring no checked exception unlike the validation step before it.
     */
    VersionamentoEntity atualizacaoBancoDadosInicioVersionamento(String workingCopy, PublicacaoType publicacaoType, Long idAplicacao, Long idUsuario);

    Set<VersionamentoEntity> carregaListaDescarteVersionamento();

    void validacaoDescarteVersionamento(Long idVersionamento) throws VersionamentoException;

    void atualizacaoBancoDadosDescarteVersionamento(String workingCopy, Long idVersionamento);

    Set<VersionamentoEntity> carregaListaIndividualFimVersionamento();

    Set<VersionamentoEntity> carregaListaPacoteFimVersionamento();

    void validacaoFimVersionamento(Long idVersionamento, String workingCopy, byte[] file) throws VersionamentoException;

    /**
     * The finishing validation and update both receive the working copy and file bytes, and the
     * update alone declares PacoteException.
     */
    void atualizacaoBancoDadosFimVersionamento(PublicacaoType publicacaoType, Long idVersionamento, String uuid, String workingCopy, byte[] file) throws PacoteException;

    /**
     * Declares a broad Exception, so callers must handle any checked exception raised while
     * numbering a tag.
     */
    String geraNumeracaoTag(String baseInicial, String baseFinal, String baseNumerador, PublicacaoType publicacaoType, Long idVersionamento) throws Exception;

}
