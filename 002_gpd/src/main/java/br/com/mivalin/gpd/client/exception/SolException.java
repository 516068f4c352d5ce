/*
 * Error carrying a message for failures tied to a sol, built on BaseException.
 */
package br.com.mivalin.gpd.client.exception;

import br.com.jarch.core.exception.BaseException;

public class SolException extends BaseException {

  private static final long serialVersionUID = 4883789780491761100L;

  public SolException(String mensagem) {
    super(mensagem);
  }

}
