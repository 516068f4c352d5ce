/*
 * Error carrying a message for a quality-stage failure, built on BaseException.
 */
package br.com.mivalin.gpd.client.exception;

import br.com.jarch.core.exception.BaseException;

public class QualidadeException extends BaseException {

  private static final long serialVersionUID = -5912753467966595789L;

  public QualidadeException(String mensagem) {
    super(mensagem);
  }

}
