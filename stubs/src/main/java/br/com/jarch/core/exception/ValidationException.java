// Stand-in for the jarch framework (not served by any registry): a failed validation.
package br.com.jarch.core.exception;

public class ValidationException extends BaseException {

    public ValidationException(String message) {
        super(message);
    }

    public ValidationException(Throwable cause) {
        super(cause);
    }
}
