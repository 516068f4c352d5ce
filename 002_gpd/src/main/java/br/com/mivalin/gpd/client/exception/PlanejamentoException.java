/*
 * Error carrying a message for planning failures, built on BaseException.
 */
package br.com.mivalin.gpd.client.exception;

import br.com.jarch.core.exception.BaseException;

public class PlanejamentoException extends BaseException {

  private static final long serialVersionUID = -4185496553584617740L;

  public PlanejamentoException(String erro) {
    super(erro);
  }
}
