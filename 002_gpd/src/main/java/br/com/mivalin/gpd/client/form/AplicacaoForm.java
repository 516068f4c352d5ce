/*
 * Mutable holder for one application's settings: a numeric id, SVN project, development server,
 * valid-packages text and technology. It holds no logic beyond plain getters and setters.
 */
package br.com.mivalin.gpd.client.form;

import br.com.mivalin.gpd.client.type.TecnologiaType;

import java.io.Serializable;

public class AplicacaoForm implements Serializable {

	private static final long serialVersionUID = 5773438728825704801L;
	
	/**
	 * Primitive, so an id that was never set reads as 0 rather than null.
	 */
	private long id;
	private String projetoSvn;
	private String servidorDesenvolvimento;
	private String pacotesValido;
	private TecnologiaType tecnologia;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getProjetoSvn() {
		return projetoSvn;
	}

	public void setProjetoSvn(String projetoSvn) {
		this.projetoSvn = projetoSvn;
	}

	public String getServidorDesenvolvimento() {
		return servidorDesenvolvimento;
	}

	public void setServidorDesenvolvimento(String servidorDesenvolvimento) {
		this.servidorDesenvolvimento = servidorDesenvolvimento;
	}

	public String getPacotesValido() {
		return pacotesValido;
	}

	public void setPacotesValido(String pacotesValido) {
		this.pacotesValido = pacotesValido;
	}

	public TecnologiaType getTecnologia() {
		return tecnologia;
	}

	public void setTecnologia(TecnologiaType tecnologia) {
		this.tecnologia = tecnologia;
	}

}
