package br.com.mivalin.gpd.client.form;

/**
 * JSON answer of the REST services: code 0 is success, any other code a problem with its message.
 */
public class RetornoForm {

	private int codigo;
	private String mensagem;

	public RetornoForm() {
	}

	public RetornoForm(int codigo, String mensagem) {
		this.codigo = codigo;
		this.mensagem = mensagem;
	}

	public static RetornoForm getSucesso() {
		return new RetornoForm(0, "OK");
	}

	public static RetornoForm getProblema(int codigo, String mensagem) {
		return new RetornoForm(codigo, mensagem);
	}

	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

}
