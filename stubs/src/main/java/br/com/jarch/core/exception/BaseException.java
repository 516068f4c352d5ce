// Stand-in for the jarch framework (not served by any registry): base of the application's exceptions.
package br.com.jarch.core.exception;

import jakarta.ejb.ApplicationException;

/**
 * Unchecked; as an EJB application exception it rolls the transaction back and reaches a remote
 * client as itself, message included.
 */
@ApplicationException(rollback = true)
public class BaseException extends RuntimeException {

    public BaseException(String message) {
        super(message);
    }

    public BaseException(String message, Throwable cause) {
        super(message, cause);
    }

    public BaseException(Throwable cause) {
        super(cause);
    }
}
