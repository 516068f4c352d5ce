/*
 * Serializable holder for one application's settings. The facade reads projetoSvn and
 * servidorDesenvolvimento from it for every SVN call. id is a primitive and reads 0 until set,
 * while the String and tecnologia fields start null.
 */
package br.com.mivalin.gpd.form;

import br.com.mivalin.gpd.type.TecnologiaType;

import java.io.Serializable;

public class AplicacaoForm implements Serializable {

	private static final long serialVersionUID = 5773438728825704801L;

	private long id;
	private String projetoSvn;
	private String servidorDesenvolvimento;
	private String pacotesValido;
	private TecnologiaType tecnologia;

	public long getId() {
		return id;
	}

	public void setId(final long id) {
		this.id = id;
	}

	public String getProjetoSvn() {
		return projetoSvn;
	}

	public void setProjetoSvn(final String projetoSvn) {
		this.projetoSvn = projetoSvn;
	}

	public String getServidorDesenvolvimento() {
		return servidorDesenvolvimento;
	}

	public void setServidorDesenvolvimento(final String servidorDesenvolvimento) {
		this.servidorDesenvolvimento = servidorDesenvolvimento;
	}

	public String getPacotesValido() {
		return pacotesValido;
	}

	public void setPacotesValido(final String pacotesValido) {
		this.pacotesValido = pacotesValido;
	}

	public TecnologiaType getTecnologia() {
		return tecnologia;
	}

	public void setTecnologia(final TecnologiaType tecnologia) {
		this.tecnologia = tecnologia;
	}
}
