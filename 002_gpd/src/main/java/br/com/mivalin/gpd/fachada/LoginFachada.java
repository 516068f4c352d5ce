/*
 * Checks a login form and authenticates it against an SVN server. efetuaLogin rejects a blank
 * server, login or password in that order, so only the first missing field is reported.
 * loginValido then asks SvnFachada, built with the given credentials, whether a repository exists
 * at the server URL. Only a true answer leads to IUsuarioManager.incluiSeNaoExistir for the login.
 */
package br.com.mivalin.gpd.fachada;

import br.com.mivalin.gpd.exception.LoginException;
import br.com.mivalin.gpd.form.AutenticacaoForm;
import br.com.mivalin.gpd.usuario.IUsuarioManager;
import br.com.jarch.svn.SvnFachada;
import br.com.jarch.util.LogUtils;

import java.io.Serializable;
import java.net.URL;

import javax.inject.Inject;

public class LoginFachada implements Serializable {

	@Inject
	private IUsuarioManager usuarioManager;

	public void efetuaLogin(AutenticacaoForm autenticacaoForm) throws LoginException {
		if ((autenticacaoForm.getServidorSvn() == null) || (autenticacaoForm.getServidorSvn().isEmpty())) {
			throw new LoginException("Servidor SVN obrigatório");
		} else if ((autenticacaoForm.getLogin() == null) || (autenticacaoForm.getLogin().isEmpty())) {
			throw new LoginException("Login obrigatório");
		} else if ((autenticacaoForm.getSenha() == null) || (autenticacaoForm.getSenha().isEmpty())) {
			throw new LoginException("Senha obrigatório");
		}
		if (!this.loginValido(autenticacaoForm)) {
			throw new LoginException("Usuário/Senha inválido");
		}
		this.usuarioManager.incluiSeNaoExistir(autenticacaoForm.getLogin());
	}

	private boolean loginValido(AutenticacaoForm autenticacaoForm) {
		LogUtils.generate("######### TENTANDO LOGIN: " + autenticacaoForm.getLogin());

		SvnFachada svnFachada = new SvnFachada(autenticacaoForm.getLogin(), autenticacaoForm.getSenha());
		try {
			// A malformed URL, or any failure during the repository check, is printed and turned
			// into false, so efetuaLogin reports it as an invalid user or password.
			return svnFachada.existeRepositorio(new URL(autenticacaoForm.getServidorSvn()));
		} catch (Exception erro) {
			erro.printStackTrace();
		}

		return false;
	}

}
