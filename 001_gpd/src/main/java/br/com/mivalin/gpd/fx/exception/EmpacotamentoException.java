package br.com.mivalin.gpd.fx.exception;

/**
 * Checked exception that keeps only a message, with no cause.
 */
public class EmpacotamentoException extends Exception {

	/**
	 * @param mensagem
	 *            - mensagem para essa exceção
	 */
	public EmpacotamentoException(final String mensagem) {
		super(mensagem);
	}

}
