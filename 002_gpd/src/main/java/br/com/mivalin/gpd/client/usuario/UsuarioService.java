/*
 * Service layer over UsuarioRepository. Login checks, listing, password changes and last-access
 * updates are each forwarded to the repository returned by getRepository, and the login checks add
 * input validation before that.
 */
package br.com.mivalin.gpd.client.usuario;

import br.com.mivalin.gpd.client.exception.LoginException;
import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;
import br.com.jarch.core.model.IUser;

import jakarta.enterprise.inject.spi.CDI;

import java.util.Collection;

@JArchService
public class UsuarioService extends CrudService<UsuarioEntity, UsuarioRepository> {
    /**
     * CDI lookup for code that cannot have the service injected.
     */
    public static UsuarioService getInstance() {
        return CDI.current().select(UsuarioService.class).get();
    }

    public UsuarioEntity pesquisaLogin(String login) {
        return getRepository().pesquisaLogin(login);
    }

    public Collection<UsuarioEntity> listaTodosUsuarios() {
        return getRepository().searchAll();
    }

    /**
     * Runs its checks in a fixed order: blank login, blank password, unknown login, wrong
     * password. Each failure throws LoginException with its own message. On success the entity
     * itself is returned as the IUser.
     */
    public IUser efetuaLogin(String login, String senha) throws Exception {
        if (login == null || login.isEmpty()) {
            throw new LoginException("Login obrigatório");
        }

        if (senha == null || senha.isEmpty()) {
            throw new LoginException("Senha obrigatório");
        }

        UsuarioEntity usuario = pesquisaLogin(login);
        if (usuario == null) {
            throw new LoginException("Login inválido !");
        }

        if (senha != null && !usuario.senhaValida(senha)) {
            throw new LoginException("Senha inválida !");
        }

        return usuario;
    }

    /**
     * Unlike efetuaLogin, this does not reject blank input up front, and its failures are plain
     * Exceptions. A stored null password fails as "Primeiro Acesso" before any comparison is made.
     */
    public void validaLoginWebService(String login, String senha) throws Exception {
        IUser usuario = pesquisaLogin(login);
        if (usuario == null) {
            throw new Exception("Login inválido");
        }

        if (usuario.getSenha() == null) {
            throw new Exception("Primeiro Acesso");
        }

        if (!usuario.senhaValida(senha)) {
            throw new Exception("Senha inválida");
        }
    }

    public void atualizaSenha(String login, String novaSenha) {
        getRepository().atualizaSenha(login, novaSenha);
    }

    public void incluiSeNaoExistir(String login) {
        getRepository().incluiSeNaoExistir(login);
    }

    /**
     * Passes on only the entity's id, so the repository reloads the user before stamping it.
     */
    public void atualizaUltimoAcesso(UsuarioEntity usuario) {
        getRepository().atualizaUltimoAcesso(usuario.getId());
    }
}
