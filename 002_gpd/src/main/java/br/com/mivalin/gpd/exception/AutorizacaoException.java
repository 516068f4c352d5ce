/*
 * Exception type extending jarch BaseException, constructed only from a message string passed
 * straight to the superclass.
 */
package br.com.mivalin.gpd.exception;

import br.com.jarch.exception.BaseException;

public class AutorizacaoException  extends BaseException {

	private static final long serialVersionUID = -5912753467966595789L;

	public AutorizacaoException(String mensagem) {
		super(mensagem);
	}

}
