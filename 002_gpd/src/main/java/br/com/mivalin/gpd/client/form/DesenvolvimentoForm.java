/*
 * Mutable carrier for one development entry: branch, client, system, technology, request
 * description, start date, comment, credentials, package file name and size, and the kind of user.
 * DesenvolvimentoListaForm groups these into a list. Only toString adds behaviour, giving a short
 * one-line summary.
 */
package br.com.mivalin.gpd.client.form;

import br.com.mivalin.gpd.client.type.TecnologiaType;
import br.com.mivalin.gpd.client.type.UtilizadorType;

public class DesenvolvimentoForm {

	/**
	 * The id is a Long and stays null until set, unlike tamanhoPacoteBytes, a primitive that
	 * starts at 0.
	 */
	private Long id;
	private String branch;
	private String cliente;
	private String sistema;
	private TecnologiaType tecnologia;
	private String descricaoSol;
	/**
	 * The start date is kept as text, so no parsing or format check happens here.
	 */
	private String dataInicio;
	private String comentario;
	private String login;
	private String senha;
	private String nomeArquivoPacote;
	private long tamanhoPacoteBytes;
	private UtilizadorType utilizador;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getBranch() {
		return branch;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public String getCliente() {
		return cliente;
	}

	public void setCliente(String cliente) {
		this.cliente = cliente;
	}

	public String getSistema() {
		return sistema;
	}

	public void setSistema(String sistema) {
		this.sistema = sistema;
	}

	public TecnologiaType getTecnologia() {
		return tecnologia;
	}

	public void setTecnologia(TecnologiaType tecnologia) {
		this.tecnologia = tecnologia;
	}

	public String getDescricaoSol() {
		return descricaoSol;
	}

	public void setDescricaoSol(String descricaoSol) {
		this.descricaoSol = descricaoSol;
	}

	public String getDataInicio() {
		return dataInicio;
	}

	public void setDataInicio(String dataInicio) {
		this.dataInicio = dataInicio;
	}

	public String getComentario() {
		return comentario;
	}

	public void setComentario(String comentario) {
		this.comentario = comentario;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	public String getNomeArquivoPacote() {
		return nomeArquivoPacote;
	}

	public void setNomeArquivoPacote(String nomeArquivoPacote) {
		this.nomeArquivoPacote = nomeArquivoPacote;
	}

	public long getTamanhoPacoteBytes() {
		return tamanhoPacoteBytes;
	}

	public void setTamanhoPacoteBytes(long tamanhoPacoteBytes) {
		this.tamanhoPacoteBytes = tamanhoPacoteBytes;
	}

	public UtilizadorType getUtilizador() {
		return utilizador;
	}

	public void setUtilizador(UtilizadorType utilizador) {
		this.utilizador = utilizador;
	}

	/**
	 * Prints only client, product, technology and branch, so the login and password never reach
	 * logs through this method. Unset fields print as "null".
	 */
	@Override
	public String toString() {
		String print = "";
		print += "Cliente: " + cliente;
		print += " Produto: " + sistema;
		print += " Tecnologia: " + tecnologia;
		print += " Branch: " + branch;
		return print;
	}

	
}
