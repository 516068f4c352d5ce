package br.com.mivalin.gpd.fx.exception;

/**
 * Checked exception that keeps only a message, with no cause.
 */
public class VersionamentoException extends Exception {

	/**
	 * @param mensagem
	 *            - mensagem para essa exceção
	 */
	public VersionamentoException(final String mensagem) {
		super(mensagem);
	}

}
