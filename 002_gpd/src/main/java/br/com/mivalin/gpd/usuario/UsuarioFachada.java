/*
 * Service layer for users that passes lookups and updates to IUsuarioManager and checks
 * credentials. It has two login checks: efetuaLogin, used for interactive sign-in, and
 * validaLoginWebService, which also reports users who have no stored password yet.
 */
package br.com.mivalin.gpd.usuario;

import br.com.mivalin.gpd.exception.LoginException;
import br.com.jarch.crud.service.CrudService;
import br.com.jarch.model.IUser;

import java.util.Collection;

public class UsuarioFachada extends CrudService<UsuarioEntity, IUsuarioManager> {

    public UsuarioEntity pesquisaLogin(String login) {
        return getRepository().pesquisaLogin(login);
    }

    public Collection<UsuarioEntity> listaTodosUsuarios() {
        return getRepository().searchAll();
    }

    /**
     * Checks run in order: empty login, empty password, unknown user, then wrong password. The
     * first failure throws LoginException with its message. On success the UsuarioEntity itself is
     * returned as the IUser.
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
            throw new LoginException("Usuário não encontrado");
        }
        if (senha != null && !usuario.senhaValida(senha)) {
            throw new LoginException("Senha inválida !");
        }
        return usuario;
    }

    /**
     * Unlike efetuaLogin, this does not reject empty input and throws plain Exception. A user with
     * no stored password, such as one added by incluiSeNaoExistir(login), gets "Primeiro Acesso"
     * before any password comparison.
     */
    public void validaLoginWebService(String login, String senha) throws Exception {
        IUser usuario = pesquisaLogin(login);
        if (usuario == null) {
            throw new Exception("Usuário não encontrado");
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

    public void atualizaUltimoAcesso(UsuarioEntity usuario) {
        getRepository().atualizaUltimoAcesso(usuario.getId());
    }
}
