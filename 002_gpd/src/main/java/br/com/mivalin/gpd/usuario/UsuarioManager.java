package br.com.mivalin.gpd.usuario;

import br.com.jarch.crud.dao.CrudDao;
import br.com.jarch.util.Md5Utils;

import java.util.Date;

/**
 * Stores users through CrudDao, finding them by the "login" field and saving passwords as the
 * output of Md5Utils.generate.
 */
public class UsuarioManager extends CrudDao<UsuarioEntity> implements IUsuarioManager {

    @Override
    public UsuarioEntity pesquisaLogin(String login) {
        return searchOneBy("login", login);
    }

    @Override
    public void atualizaUltimoAcesso(Long usuarioId) {
        // No save call is made; the date is only set on the instance returned by find.
        UsuarioEntity u = find(usuarioId);
        u.setUltimoAcesso(new Date());
    }

    @Override
    public void atualizaSenha(Long usuarioId, String novaSenha) {
        UsuarioEntity u = find(usuarioId);
        u.setSenha(Md5Utils.generate(novaSenha));
    }

    @Override
    public void atualizaSenha(String login, String novaSenha) {
        // An unknown login makes pesquisaLogin return null, and the next line then throws.
        UsuarioEntity u = pesquisaLogin(login);
        u.setSenha(Md5Utils.generate(novaSenha));
    }

    @Override
    public void incluiSeNaoExistir(String login) {
        incluiSeNaoExistir(login, null);
    }

    @Override
    public void incluiSeNaoExistir(String login, String senha) {
        // A login that already exists returns early, so duplicates are never inserted and the
        // stored password stays the same.
        if (pesquisaLogin(login) != null) {
            return;
        }
        UsuarioEntity usuarioEntity = new UsuarioEntity();
        usuarioEntity.setLogin(login);
        // The display name starts out equal to the login.
        usuarioEntity.setNome(login);
        // A null password leaves senha unset, which validaLoginWebService reports as a first
        // access.
        if (senha != null) {
            usuarioEntity.setSenha(Md5Utils.generate(senha));
        }
        getEntityManager().persist(usuarioEntity);
    }
}
