/*
 * Checks SVN credentials for a login request and, on success, records the user. efetuaLogin
 * rejects a missing or empty server, login or password, in that order, and throws on the first
 * one. It then asks loginValido to test the credentials against the server URL. Only when that
 * succeeds is the login passed to UsuarioRepository to be added if absent.
 */
package br.com.mivalin.gpd.client.fachada;

import br.com.mivalin.gpd.client.exception.LoginException;
import br.com.mivalin.gpd.client.form.AutenticacaoForm;
import br.com.mivalin.gpd.client.usuario.UsuarioRepository;
import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.svn.SvnFachada;
import br.com.jarch.util.LogUtils;

import jakarta.enterprise.inject.spi.CDI;

import org.tmatesoft.svn.core.SVNAuthenticationException;

import java.io.Serializable;
import java.net.URL;

@JArchService
public class LoginService implements Serializable {

	/**
	 * Looks the bean up through the CDI container, so code outside injection still gets the
	 * managed instance.
	 */
	public static LoginService getInstance() {
		return CDI.current().select(LoginService.class).get();
	}

	public void efetuaLogin(AutenticacaoForm autenticacaoForm) throws LoginException {
		if (autenticacaoForm.getServidorSvn() == null || autenticacaoForm.getServidorSvn().isEmpty()) {
			throw new LoginException("Servidor SVN obrigatório");
		}
		if (autenticacaoForm.getLogin() == null || autenticacaoForm.getLogin().isEmpty()) {
			throw new LoginException("Login obrigatório");
		}
		if (autenticacaoForm.getSenha() == null || autenticacaoForm.getSenha().isEmpty()) {
			throw new LoginException("Senha obrigatório");
		}
		if (!loginValido(autenticacaoForm)) {
			throw new LoginException("Usuário/Senha inválido");
		}
		UsuarioRepository.getInstance().incluiSeNaoExistir(autenticacaoForm.getLogin());
	}

	/**
	 * The login, never the password, is logged before the attempt. An SVNAuthenticationException
	 * means the server rejected the credentials and yields false, which becomes "Usuário/Senha
	 * inválido". Any other failure, such as a malformed URL, is turned into a LoginException
	 * carrying the cause's message.
	 */
	private boolean loginValido(AutenticacaoForm autenticacaoForm) throws LoginException {
		LogUtils.generate("######### TENTANDO LOGIN: " + autenticacaoForm.getLogin());
		SvnFachada svnFachada = new SvnFachada(autenticacaoForm.getLogin(), autenticacaoForm.getSenha(), null);
		try {
			return svnFachada.existeRepositorio(new URL(autenticacaoForm.getServidorSvn()));
		} catch (SVNAuthenticationException e) {
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			throw new LoginException("Falha ao acessar o servidor SVN: " + e.getMessage());
		}
	}

}
