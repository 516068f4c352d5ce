/*
 * Mutable holder pairing a file name with an InputStream of its content; the setter stores the
 * stream reference as given, and this class never reads or closes it.
 */
package br.com.mivalin.gpd.form;

import java.io.InputStream;
import java.io.Serializable;

public class ArquivoPublicacaoForm implements Serializable {

	private static final long serialVersionUID = 4709287153075411978L;

	private String nomeArquivo;
	private InputStream conteudoArquivo;

	public String getNomeArquivo() {
		return nomeArquivo;
	}

	public void setNomeArquivo(String nomeArquivo) {
		this.nomeArquivo = nomeArquivo;
	}

	public InputStream getConteudoArquivo() {
		return conteudoArquivo;
	}

	public void setConteudoArquivo(InputStream conteudoArquivo) {
		this.conteudoArquivo = conteudoArquivo;
	}

}
