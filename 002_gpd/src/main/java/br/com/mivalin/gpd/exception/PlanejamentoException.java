/*
 * Exception type extending jarch BaseException whose only constructor passes the error text to the
 * superclass.
 */
package br.com.mivalin.gpd.exception;

import br.com.jarch.exception.BaseException;

public class PlanejamentoException extends BaseException {

	private static final long serialVersionUID = -4185496553584617740L;

	public PlanejamentoException(String erro) {
		super(erro);
	}

}
