/*
 * Checked exception that carries only a message, passed straight to Exception.
 */
package br.com.mivalin.gpd.exception;

public class VersionamentoException extends Exception {

	public VersionamentoException(String mensagem) {
		super(mensagem);
	}
}
