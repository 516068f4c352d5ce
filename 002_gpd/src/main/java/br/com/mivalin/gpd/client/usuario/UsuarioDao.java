/*
 * Implements UsuarioRepository on CrudDao for UsuarioEntity. Lookups go through the login field,
 * and every password that gets written passes through Md5Utils.generate first. Creation is guarded
 * by a prior lookup, so an existing login is left untouched.
 */
package br.com.mivalin.gpd.client.usuario;

import br.com.jarch.core.annotation.JArchDao;
import br.com.jarch.core.crud.dao.CrudDao;
import br.com.jarch.util.Md5Utils;

import jakarta.transaction.Transactional;

import java.util.Date;

@JArchDao
public class UsuarioDao extends CrudDao<UsuarioEntity> implements UsuarioRepository {
    @Override
    public UsuarioEntity pesquisaLogin(String login) {
        return searchOneBy("login", login);
    }

    /**
     * Loads the user by id and stamps the current time; no persist or merge follows, so only the
     * setter on the found instance records the change.
     */
    @Override
    public void atualizaUltimoAcesso(Long id) {
        UsuarioEntity u = find(id);
        u.setUltimoAcesso(new Date());
    }

    @Override
    public void atualizaSenha(Long id, String novaSenha) {
        UsuarioEntity u = find(id);
        u.setSenha(Md5Utils.generate(novaSenha));
    }

    /**
     * Works like the id variant but finds the user through pesquisaLogin, so it acts on the single
     * match searchOneBy returns for that login.
     */
    @Override
    public void atualizaSenha(String login, String novaSenha) {
        UsuarioEntity u = pesquisaLogin(login);
        u.setSenha(Md5Utils.generate(novaSenha));
    }

    /**
     * Delegates with a null password, so the user is created with no password set.
     */
    @Override
    public void incluiSeNaoExistir(String login) {
        this.incluiSeNaoExistir(login, null);
    }

    /**
     * Returns early when the login already exists, so repeated calls never add a duplicate. A new
     * user also gets the login as its name. A null password leaves senha unset, which
     * validaLoginWebService later reports as "Primeiro Acesso".
     */
    @Override
    @Transactional
    public void incluiSeNaoExistir(String login, String senha) {
        if (pesquisaLogin(login) != null) {
            return;
        }

        UsuarioEntity usuarioEntity = new UsuarioEntity();
        usuarioEntity.setLogin(login);
        usuarioEntity.setNome(login);
        if (senha != null) {
            usuarioEntity.setSenha(Md5Utils.generate(senha));
        }

        getEntityManager().persist(usuarioEntity);
    }
}
