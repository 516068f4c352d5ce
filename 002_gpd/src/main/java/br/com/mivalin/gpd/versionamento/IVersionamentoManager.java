/*
 * Local EJB contract for versioning records on top of the generic CRUD repository. It covers
 * locking and release, discard, a working-copy existence check, listings by state and searches by
 * application, request number or version.
 */
package br.com.mivalin.gpd.versionamento;

import br.com.mivalin.gpd.exception.PacoteException;
import br.com.mivalin.gpd.type.PublicacaoType;
import br.com.jarch.crud.repository.CrudRepository;

import java.util.List;
import java.util.Set;

import javax.ejb.Local;

@Local
public interface IVersionamentoManager extends CrudRepository<VersionamentoEntity> {

    /**
     * The two bloquear overloads differ only in the third argument: a free-text description or the
     * id of the user.
     */
    VersionamentoEntity bloquear(Long idAplicacao, String numeroSol, String descricao);
    
    VersionamentoEntity bloquear(Long idAplicacao, String numeroSol, Long idUsuario);

    void liberar(Long id, PublicacaoType publicacaoType, String uuid, String workingCopy, byte[] file) throws PacoteException;

    void descartar(Long idVersionamento, String workingCopy);

    boolean existeAbertoWorkingCopy(String workingCopy);

    Set<VersionamentoEntity> listaSolNaoFinalizado();

    Set<VersionamentoEntity> listaVersaoNaoFinalizado();

    Set<VersionamentoEntity> listaPublicacao();

    Set<VersionamentoEntity> listaAberto();

    List<VersionamentoEntity> listaUltimoAplicacao();

    VersionamentoEntity pesquisar(Long idAplicacao, String tag);


    boolean canceladoPublicacao(Long idAplicacao, String sol);

    List<VersionamentoEntity> pesquisaSolAplicacao(Long idAplicacao, Long numeroSol);

    /**
     * Version search comes in two forms, a single version string or a list of them, both scoped to
     * one application.
     */
    List<VersionamentoEntity> pesquisaVersaoAplicacao(String versao, Long idAplicacao);

    List<VersionamentoEntity> pesquisaVersaoAplicacao(List<String> versao, Long idAplicacao);

    void ajustaTags();

}
