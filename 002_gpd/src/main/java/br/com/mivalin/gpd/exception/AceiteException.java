/*
 * Exception type built on jarch BaseException whose only constructor hands a message string to the
 * superclass.
 */
package br.com.mivalin.gpd.exception;

import br.com.jarch.exception.BaseException;

public class AceiteException extends BaseException {

	private static final long serialVersionUID = -5912753467966595789L;

	public AceiteException(String mensagem) {
		super(mensagem);
	}

}
