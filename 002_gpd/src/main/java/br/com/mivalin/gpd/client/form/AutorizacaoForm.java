/*
 * Describes one authorization, keyed by client, system, technology, request number and version. It
 * defines equality, hashing and a natural order over those five fields. The id is carried along
 * but ignored by all three, so two entries with different ids but the same five values are equal
 * and sort together.
 */
package br.com.mivalin.gpd.client.form;

import br.com.mivalin.gpd.client.type.TecnologiaType;

import java.io.Serializable;

public class AutorizacaoForm implements Comparable<AutorizacaoForm>, Serializable {

	private Long id;
	private String cliente;
	private String sistema;
	private TecnologiaType tecnologia;
	private String numeroSol;
	private String versao;
	
	public AutorizacaoForm(Long id, String cliente, String sistema, TecnologiaType tecnologia, String numeroSol, String versao) {
		this.id = id;
		this.cliente = cliente;
		this.sistema = sistema;
		this.tecnologia = tecnologia;
		this.numeroSol = numeroSol;
		this.versao = versao;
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

	public String getNumeroSol() {
		return numeroSol;
	}

	public void setNumeroSol(String numeroSol) {
		this.numeroSol = numeroSol;
	}

	public String getVersao() {
		return versao;
	}

	public void setVersao(String versao) {
		this.versao = versao;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Adds the hash of every non-null key field, counting null as 0; only cliente's hash is
	 * multiplied by 31 because result starts at 1. This keeps it in step with equals, since the id
	 * is excluded.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((cliente == null) ? 0 : cliente.hashCode())
				+ ((sistema == null) ? 0 : sistema.hashCode()) + ((tecnologia == null) ? 0 : tecnologia.hashCode())
				+ ((numeroSol == null) ? 0 : numeroSol.hashCode()) + ((versao == null) ? 0 : versao.hashCode());
		return result;
	}

	/**
	 * Compares field by field: cliente, sistema, tecnologia, numeroSol, then versao. The first
	 * field that is non-null here and differs decides the result. Technology follows enum ordinal,
	 * so ordinal 0 against 2 gives -1, and a null technology on the other side gives 1. A field
	 * that is null on this side is skipped, not ordered.
	 */
	@Override
	public int compareTo(AutorizacaoForm outraCadastro) {
		if (cliente != null && !cliente.equals(outraCadastro.getCliente())) {
			return cliente.compareTo(outraCadastro.getCliente());
		}
		if (sistema != null && !sistema.equals(outraCadastro.getSistema())) {
			return sistema.compareTo(outraCadastro.getSistema());
		}
		if (tecnologia != null && !tecnologia.equals(outraCadastro.getTecnologia())) {
			if (outraCadastro.getTecnologia() != null && tecnologia.ordinal() < outraCadastro.getTecnologia().ordinal()) {
				return -1;
			} else {
				return 1;
			}
		}
		if (numeroSol != null && !numeroSol.equals(outraCadastro.getNumeroSol())) {
			return numeroSol.compareTo(outraCadastro.getNumeroSol());
		}
		if (versao != null && !versao.equals(outraCadastro.getVersao())) {
			return versao.compareTo(outraCadastro.getVersao());
		}
		return 0;
	}

	/**
	 * Checks class identity first, so a subclass instance never equals this one. numeroSol and
	 * versao are compared null-aware, with two nulls counting as equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}else if (this == obj) {
			return true;
		} else if (getClass() != obj.getClass()) {
			return false;
		}
		if (!cliente.equals(((AutorizacaoForm)obj).getCliente())) {
			return false;
		}
		if (!sistema.equals(((AutorizacaoForm)obj).getSistema())) {
			return false;
		}
		if (!tecnologia.equals(((AutorizacaoForm)obj).getTecnologia())) {
			return false;
		}
		if (numeroSol == null ? ((AutorizacaoForm)obj).getNumeroSol() != null : !numeroSol.equals(((AutorizacaoForm)obj).getNumeroSol())) {
			return false;
		}
		if (versao == null ? ((AutorizacaoForm)obj).getVersao() != null : !versao.equals(((AutorizacaoForm)obj).getVersao())) {
			return false;
		}
		return true;
	}
	
}
