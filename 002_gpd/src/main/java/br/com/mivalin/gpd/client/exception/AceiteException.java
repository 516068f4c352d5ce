/*
 * Error raised with a message when an acceptance rule fails, built on BaseException.
 */
package br.com.mivalin.gpd.client.exception;

import br.com.jarch.core.exception.BaseException;

public class AceiteException extends BaseException {

  private static final long serialVersionUID = -5912753467966595789L;

  public AceiteException(String mensagem) {
    super(mensagem);
  }

}
