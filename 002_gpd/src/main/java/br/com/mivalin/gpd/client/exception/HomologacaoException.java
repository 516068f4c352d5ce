/*
 * Error carrying a message for a homologation failure, built on BaseException.
 */
package br.com.mivalin.gpd.client.exception;

import br.com.jarch.core.exception.BaseException;

public class HomologacaoException extends BaseException {

  private static final long serialVersionUID = -5912753467966595789L;

  public HomologacaoException(String mensagem) {
    super(mensagem);
  }

}
