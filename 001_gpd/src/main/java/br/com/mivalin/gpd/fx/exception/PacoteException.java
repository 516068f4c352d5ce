/*
 * Carries only an error message, which it passes to the framework's BaseException.
 */
package br.com.mivalin.gpd.fx.exception;

import br.com.jarch.core.exception.BaseException;

public class PacoteException extends BaseException  {

	private static final long serialVersionUID = -4185496553584617740L;

	public PacoteException(final String erro) {
		super(erro);
	}

}
