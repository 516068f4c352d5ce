/*
 * Error carrying a message for publication failures, built on BaseException.
 */
package br.com.mivalin.gpd.client.exception;

import br.com.jarch.core.exception.BaseException;

public class PublicacaoException extends BaseException {

  private static final long serialVersionUID = -4185496553584617740L;

  public PublicacaoException(String erro) {
    super(erro);
  }
}
