/*
 * Declares the local EJB contract for quality blocks on application releases, adding to the
 * inherited CRUD operations calls to open a block, close it as released or discarded, and query
 * blocks by login, application or request number.
 */
package br.com.mivalin.gpd.qualidade;

import br.com.mivalin.gpd.type.TecnologiaType;
import br.com.jarch.crud.repository.CrudRepository;

import java.util.List;
import java.util.Set;

import javax.ejb.Local;

@Local
public interface IQualidadeManager extends CrudRepository<QualidadeEntity> {

    void bloquear(String cliente, String produto, TecnologiaType tecnologia, Long numeroSol, String login);

    void liberar(Long id);

    List<QualidadeEntity> listaBloqueado(String sistema, String projetoSvn);

    List<QualidadeEntity> listaSolServidor();

    List<String> listaSolBloqueado(String login);

    Set<QualidadeEntity> listaBloqueado(String login);

    /**
     * Answers whether the application has any block for the request number that is still open,
     * meaning its end date is unset.
     */
    boolean bloqueado(Long aplicacaoId, Long numeroSol);

    void descartar(Long id);

    List<QualidadeEntity> pesquisaSolAplicacao(Long numeroSol, Long aplicacaoId);
}
