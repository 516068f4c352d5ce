/*
 * Error carrying a message for an authorization failure, built on BaseException.
 */
package br.com.mivalin.gpd.client.exception;

import br.com.jarch.core.exception.BaseException;

public class AutorizacaoException extends BaseException {

  private static final long serialVersionUID = -5912753467966595789L;

  public AutorizacaoException(String mensagem) {
    super(mensagem);
  }

}
