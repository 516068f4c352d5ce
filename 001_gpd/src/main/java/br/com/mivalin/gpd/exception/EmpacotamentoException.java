/*
 * Checked exception that carries only a message, passed straight to Exception.
 */
package br.com.mivalin.gpd.exception;

public class EmpacotamentoException extends Exception {

	public EmpacotamentoException(String mensagem) {
		super(mensagem);
	}
}
