/*
 * Exception built from a single message text, handed unchanged to BaseException's constructor.
 */
package br.com.mivalin.gpd.exception;

import br.com.jarch.exception.BaseException;

public class PacoteException extends BaseException {

	private static final long serialVersionUID = -4185496553584617740L;

	public PacoteException(String erro) {
		super(erro);
	}
}
