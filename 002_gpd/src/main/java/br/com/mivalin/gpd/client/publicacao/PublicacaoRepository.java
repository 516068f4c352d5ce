/*
 * Declares publication queries and changes beyond CrudRepository; several take the acting user's
 * login, and tag lookup is overloaded for one tag or a list. getInstance resolves the implementing
 * bean via CDI.current(), so it works only inside a running CDI container.
 */
package br.com.mivalin.gpd.client.publicacao;

import br.com.mivalin.gpd.client.versionamento.VersionamentoEntity;
import br.com.jarch.core.crud.repository.CrudRepository;

import jakarta.enterprise.inject.spi.CDI;

import java.util.List;
import java.util.Set;

public interface PublicacaoRepository extends CrudRepository<PublicacaoEntity> {

    static PublicacaoRepository getInstance() {
        return CDI.current().select(PublicacaoRepository.class).get();
    }

    void incluir(VersionamentoEntity versionamentoEntity, String login);

    List<PublicacaoEntity> listaVersaoServidor();

    Set<PublicacaoEntity> listaPublicacao();

    void cancelar(Long id, String login);

    List<PublicacaoEntity> pesquisaTagAplicacao(String tag, Long aplicacaoId);

    List<PublicacaoEntity> pesquisaTagAplicacao(List<String> tags, Long aplicacaoId);

    void ajustaTags();
}
