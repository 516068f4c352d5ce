/*
 * Checked exception that carries only a message for development-stage errors.
 */
package br.com.mivalin.gpd.client.exception;

public class DesenvolvimentoException extends Exception {
    public DesenvolvimentoException(String mensagem) {
        super(mensagem);
    }
}
