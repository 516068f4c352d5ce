/*
 * Checked exception extending Exception directly, with one message-only constructor.
 */
package br.com.mivalin.gpd.exception;

public class DesenvolvimentoException extends Exception {

	public DesenvolvimentoException(String mensagem) {
		super(mensagem);
	}

}
