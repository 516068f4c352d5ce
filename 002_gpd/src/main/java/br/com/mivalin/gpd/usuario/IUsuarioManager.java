/*
 * Persistence contract for users: lookup by login, last-access and password updates, and creation
 * only when a login does not yet exist.
 */
package br.com.mivalin.gpd.usuario;

import br.com.jarch.crud.repository.CrudRepository;

public interface IUsuarioManager extends CrudRepository<UsuarioEntity> {
    UsuarioEntity pesquisaLogin(String login);

    void atualizaUltimoAcesso(Long usuarioId);

    void atualizaSenha(Long usuarioId, String novaSenha);

    void atualizaSenha(String login, String novaSenha);

    void incluiSeNaoExistir(String login);

    /**
     * Repeated calls with an existing login must leave the stored user unchanged.
     */
    void incluiSeNaoExistir(String login, String senha);
}
