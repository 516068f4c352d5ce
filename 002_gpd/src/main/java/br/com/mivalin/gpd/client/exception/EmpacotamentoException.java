/*
 * Checked exception that carries a message for failed packaging steps.
 */
package br.com.mivalin.gpd.client.exception;

public class EmpacotamentoException extends Exception {
    public EmpacotamentoException(String mensagem) {
        super(mensagem);
    }
}
