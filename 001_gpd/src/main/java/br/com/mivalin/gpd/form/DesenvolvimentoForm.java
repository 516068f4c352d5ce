/*
 * Mutable record of one development, filled by callers and read by the facade. id keys the remote
 * validations and database updates, numeroSol keys the SVN branch checks, and login and senha are
 * the SVN credentials. id and numeroSol are Long and may be null, while tamanhoPacoteBytes is
 * primitive and defaults to 0.
 */
package br.com.mivalin.gpd.form;

import br.com.mivalin.gpd.type.TecnologiaType;
import br.com.mivalin.gpd.type.UtilizadorType;

public class DesenvolvimentoForm {

	private Long id;
	private Long numeroSol;
	private String cliente;
	private String sistema;
	private TecnologiaType tecnologia;
	private String descricaoSol;
	private String dataInicio;
	/**
	 * Comentario no SVN
	 */
	private String comentario;
	private String login;
	private String senha;
	private String nomeArquivoPacote;
	private long tamanhoPacoteBytes;
	private UtilizadorType utilizador;

	public Long getId() {
		return id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public Long getNumeroSol() {
		return numeroSol;
	}

	public void setNumeroSol(final Long numeroSol) {
		this.numeroSol = numeroSol;
	}

	public String getCliente() {
		return cliente;
	}

	public void setCliente(final String cliente) {
		this.cliente = cliente;
	}

	public String getSistema() {
		return sistema;
	}

	public void setSistema(final String sistema) {
		this.sistema = sistema;
	}

	public TecnologiaType getTecnologia() {
		return tecnologia;
	}

	public void setTecnologia(final TecnologiaType tecnologia) {
		this.tecnologia = tecnologia;
	}

	public String getDescricaoSol() {
		return descricaoSol;
	}

	public void setDescricaoSol(final String descricaoSol) {
		this.descricaoSol = descricaoSol;
	}

	public String getDataInicio() {
		return dataInicio;
	}

	public void setDataInicio(final String dataInicio) {
		this.dataInicio = dataInicio;
	}

	public String getComentario() {
		return comentario;
	}

	public void setComentario(final String comentario) {
		this.comentario = comentario;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(final String login) {
		this.login = login;
	}

	public String getSenha() {
		return senha;
	}

	public void setSenha(final String senha) {
		this.senha = senha;
	}

	public String getNomeArquivoPacote() {
		return nomeArquivoPacote;
	}

	public void setNomeArquivoPacote(final String nomeArquivoPacote) {
		this.nomeArquivoPacote = nomeArquivoPacote;
	}

	public long getTamanhoPacoteBytes() {
		return tamanhoPacoteBytes;
	}

	public void setTamanhoPacoteBytes(final long tamanhoPacoteBytes) {
		this.tamanhoPacoteBytes = tamanhoPacoteBytes;
	}

	public UtilizadorType getUtilizador() {
		return utilizador;
	}

	public void setUtilizador(final UtilizadorType utilizador) {
		this.utilizador = utilizador;
	}

	/**
	 * Builds a one-line label in the fixed order cliente, sistema, tecnologia, numeroSol, with
	 * sistema shown under "Produto". Unset fields print as "null", e.g. "Cliente: null Produto:
	 * null Tecnologia: null SOL: null".
	 */
	@Override
	public String toString() {
		String print = "";
		print += "Cliente: " + cliente;
		print += " Produto: " + sistema;
		print += " Tecnologia: " + tecnologia;
		print += " SOL: " + numeroSol;
		return print;
	}

}
