/*
 * Exception type built on jarch BaseException, created only from an error string handed to the
 * superclass.
 */
package br.com.mivalin.gpd.exception;

import br.com.jarch.exception.BaseException;

public class PublicacaoException extends BaseException {

	private static final long serialVersionUID = -4185496553584617740L;

	public PublicacaoException(String erro) {
		super(erro);
	}

}
