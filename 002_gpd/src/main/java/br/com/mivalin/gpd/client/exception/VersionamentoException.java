/*
 * Checked exception that carries only a message for versioning errors.
 */
package br.com.mivalin.gpd.client.exception;

public class VersionamentoException extends Exception {
  public VersionamentoException(String mensagem) {
    super(mensagem);
  }
}
