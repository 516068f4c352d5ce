/*
 * Value object holding a client, a system, a technology and either a SOL number or a version, plus
 * an id that plays no part in equality, hashing or ordering. Each constructor fills one of
 * numeroSol or versao and leaves the other null. compareTo sorts by client, then system,
 * technology, SOL number and version.
 */
package br.com.mivalin.gpd.form;

import br.com.mivalin.gpd.type.TecnologiaType;

import java.io.Serializable;
import java.util.Objects;

public class AutorizacaoForm implements Comparable<AutorizacaoForm>, Serializable {
	
	private Long id;
	private String cliente;
	private String sistema;
	private TecnologiaType tecnologia;
	private Long numeroSol;
	private String versao;
	
	public AutorizacaoForm(Long id, String cliente, String sistema, TecnologiaType tecnologia, Long numeroSol) {
		this.id = id;
		this.cliente = cliente;
		this.sistema = sistema;
		this.tecnologia = tecnologia;
		this.numeroSol = numeroSol;
	}

	public AutorizacaoForm(Long id, String cliente, String sistema, TecnologiaType tecnologia, String versao) {
		this.id = id;
		this.cliente = cliente;
		this.sistema = sistema;
		this.tecnologia = tecnologia;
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

	public Long getNumeroSol() {
		return numeroSol;
	}

	public void setNumeroSol(Long numeroSol) {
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

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Field hashes are added together rather than chained, so the prime is applied only once.
		// With cliente "A" (hash 65) and every other field null, the result is 31 * 1 + 65 = 96.
		// Moving a value from one field to another gives the same hash, which stays consistent
		// with equals.
		result = prime * result + ((this.cliente == null) ? 0 : this.cliente.hashCode())
				+ ((this.sistema == null) ? 0 : this.sistema.hashCode())
				+ ((this.tecnologia == null) ? 0 : this.tecnologia.hashCode())
				+ ((this.numeroSol == null) ? 0 : this.numeroSol.hashCode())
				+ ((this.versao == null) ? 0 : this.versao.hashCode());
		return result;
	}

	@Override
	public int compareTo(AutorizacaoForm outraCadastro) {
		// A field is compared only when this side's value is non-null and differs from the other
		// side. A null here skips to the next field, so a null cliente compared with "B" falls
		// through to sistema.
		if ((this.cliente != null) && (!this.cliente.equals(outraCadastro.getCliente()))) {
			return this.cliente.compareTo(outraCadastro.getCliente());
		} else if ((this.sistema != null) && (!this.sistema.equals(outraCadastro.getSistema()))) {
			return this.sistema.compareTo(outraCadastro.getSistema());
		} else if ((this.tecnologia != null) && (!this.tecnologia.equals(outraCadastro.getTecnologia()))) {
			// Technologies are ordered by enum ordinal. The result is -1 only when the other
			// technology is non-null with a higher ordinal, and a null other technology yields 1.
			if (outraCadastro.getTecnologia() != null && this.tecnologia.ordinal() < outraCadastro.getTecnologia().ordinal()) {
				return -1;
			}
			return 1;
		} else if ((this.numeroSol != null) && (!this.numeroSol.equals(outraCadastro.getNumeroSol()))) {
			return this.numeroSol.compareTo(outraCadastro.getNumeroSol());
		} else if ((this.versao != null) && (!this.versao.equals(outraCadastro.getVersao()))) {
			return this.versao.compareTo(outraCadastro.getVersao());
		}
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		if (!this.cliente.equals(((AutorizacaoForm) obj).getCliente())) {
			return false;
		} else if (!this.sistema.equals(((AutorizacaoForm) obj).getSistema())) {
			return false;
		} else if (!this.tecnologia.equals(((AutorizacaoForm) obj).getTecnologia())) {
			return false;
		} else if (!Objects.equals(this.numeroSol, ((AutorizacaoForm) obj).getNumeroSol())) {
			return false;
		} else if (!Objects.equals(this.versao,
				((AutorizacaoForm) obj).getVersao())) {
			return false;
		}
		return true;
	}
	
}
