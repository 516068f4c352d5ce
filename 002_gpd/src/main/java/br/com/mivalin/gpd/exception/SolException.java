/*
 * Exception type built on jarch BaseException, constructed only with a message string passed to
 * the superclass.
 */
package br.com.mivalin.gpd.exception;

import br.com.jarch.exception.BaseException;

public class SolException extends BaseException {

	private static final long serialVersionUID = 4883789780491761100L;

	public SolException(String mensagem) {
		super(mensagem);
	}

}
