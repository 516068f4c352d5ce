/*
 * Error carrying a message for package handling failures, built on BaseException.
 */
package br.com.mivalin.gpd.client.exception;

import br.com.jarch.core.exception.BaseException;

public class PacoteException extends BaseException {

    private static final long serialVersionUID = -4185496553584617740L;

    public PacoteException(String erro) {
        super(erro);
    }
}
