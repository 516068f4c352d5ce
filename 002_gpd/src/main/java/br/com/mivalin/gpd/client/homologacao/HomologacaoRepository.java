/*
 * Data-access contract for lock records, adding lock, release, discard and open-record queries to
 * the inherited CRUD operations.
 */
package br.com.mivalin.gpd.client.homologacao;

import br.com.mivalin.gpd.client.type.TecnologiaType;
import br.com.jarch.core.crud.repository.CrudRepository;

import jakarta.enterprise.inject.spi.CDI;

import java.util.List;
import java.util.Set;

public interface HomologacaoRepository extends CrudRepository<HomologacaoEntity> {

    /**
     * Looks up the CDI bean at call time, so it works only while a CDI container is running,
     * including where injection is not available.
     */
    static HomologacaoRepository getInstance() {
        return CDI.current().select(HomologacaoRepository.class).get();
    }

    /**
     * Returns the new record's id, which liberar or descartar later needs.
     */
    long bloquear(String cliente, String produto, TecnologiaType tecnologia, String numeroSol, String login);

    void liberar(Long id);

    List<HomologacaoEntity> listaBloqueado(String sistema, String projetoSvn);

    List<HomologacaoEntity> listaSolServidor();

    List<String> listaSolBloqueado(String login);

    Set<HomologacaoEntity> listaBloqueado(String login);

    boolean bloqueado(Long aplicacaoId, String branch);

    void descartar(Long id);

    List<HomologacaoEntity> pesquisaSolAplicacao(String numeroSol, Long aplicacaoId);

}
