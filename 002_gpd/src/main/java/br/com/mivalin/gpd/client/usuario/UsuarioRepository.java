/*
 * Defines user persistence, implemented by UsuarioDao: lookup by login, last-access and password
 * updates, and create-if-absent.
 */
package br.com.mivalin.gpd.client.usuario;

import br.com.jarch.core.crud.repository.CrudRepository;

import jakarta.enterprise.inject.spi.CDI;

public interface UsuarioRepository extends CrudRepository<UsuarioEntity> {
    /**
     * Resolves the implementation from the current CDI container, for callers that cannot receive
     * it by injection.
     */
    static UsuarioRepository getInstance() {
        return CDI.current().select(UsuarioRepository.class).get();
    }

    UsuarioEntity pesquisaLogin(String login);

    void atualizaUltimoAcesso(Long id);

    void atualizaSenha(Long id, String novaSenha);

    void atualizaSenha(String login, String novaSenha);

    void incluiSeNaoExistir(String login);

    void incluiSeNaoExistir(String login, String senha);
}
