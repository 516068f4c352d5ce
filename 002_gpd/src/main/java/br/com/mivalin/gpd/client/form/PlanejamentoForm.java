/*
 * Read-only row of one planned SOL, like the packaging row but with a single date instead of start
 * and end.
 */
package br.com.mivalin.gpd.client.form;

import br.com.mivalin.gpd.client.type.TecnologiaType;

import java.util.Date;

/**
 * One planned SOL of a system version, as listed by PlanejamentoDao.listaVersaoServidor.
 */
public class PlanejamentoForm {

	private String sistema;
	private String cliente;
	private TecnologiaType tecnologia;
	private String versao;
	private String numeroSol;
	private String status;
	private Date data;
	private String login;

	/**
	 * Fields are set only by this constructor, whose eight-argument order callers must follow.
	 */
	public PlanejamentoForm(String sistema, String cliente, TecnologiaType tecnologia, String versao, String numeroSol,
			String status, Date data, String login) {
		this.sistema = sistema;
		this.cliente = cliente;
		this.tecnologia = tecnologia;
		this.versao = versao;
		this.numeroSol = numeroSol;
		this.status = status;
		this.data = data;
		this.login = login;
	}

}
