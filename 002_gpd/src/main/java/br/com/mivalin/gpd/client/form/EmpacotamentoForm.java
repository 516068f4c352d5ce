/*
 * Read-only row of one packaged SOL, built through its constructor and holding system, client,
 * technology, version, SOL number, status, start, end and login.
 */
package br.com.mivalin.gpd.client.form;

import br.com.mivalin.gpd.client.type.TecnologiaType;

import java.util.Date;

/**
 * One packaged SOL of a system version, as listed by EmpacotamentoDao.listaVersaoServidor.
 */
public class EmpacotamentoForm {

	private String sistema;
	private String cliente;
	private TecnologiaType tecnologia;
	private String versao;
	private String numeroSol;
	private String status;
	private Date inicio;
	private Date fim;
	private String login;

	/**
	 * All fields are set only here, so callers must pass the nine values in this exact order.
	 */
	public EmpacotamentoForm(String sistema, String cliente, TecnologiaType tecnologia, String versao, String numeroSol,
			String status, Date inicio, Date fim, String login) {
		this.sistema = sistema;
		this.cliente = cliente;
		this.tecnologia = tecnologia;
		this.versao = versao;
		this.numeroSol = numeroSol;
		this.status = status;
		this.inicio = inicio;
		this.fim = fim;
		this.login = login;
	}

}
