package br.com.mivalin.gpd.client.form;

import java.io.Serializable;

/**
 * Login sent by the desktop: SVN user, password and the SVN URL they must be able to read.
 */
public class AutenticacaoForm implements Serializable {

	private String login;
	private String senha;
	private String servidorSvn;

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	public String getServidorSvn() {
		return servidorSvn;
	}

	public void setServidorSvn(String servidorSvn) {
		this.servidorSvn = servidorSvn;
	}

}
