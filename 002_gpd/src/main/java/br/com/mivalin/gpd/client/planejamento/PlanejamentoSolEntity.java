/*
 * Maps one row of PLANEJAMENTO_SOL, which ties a SOL number and a timestamp to a planning record
 * and a user. Ids come from SEQ_PLANEJAMENTOSOL_ID, one value per insert because allocationSize is
 * 1. Hashing and equality use different field sets, as their own comments state. compareTo sorts
 * by the owning planning's client, system, technology and version before the SOL number, so the
 * planning and its system must be loaded when sorting.
 */
package br.com.mivalin.gpd.client.planejamento;

import br.com.mivalin.gpd.client.usuario.UsuarioEntity;
import br.com.jarch.core.annotation.JArchConfiguration;
import br.com.jarch.core.crud.entity.CrudEntity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToOne;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.io.Serializable;
import java.util.Date;

@Entity
@Table(name = "PLANEJAMENTO_SOL")
@SequenceGenerator(name = "PlanejamentoSolIdSequence", sequenceName = "SEQ_PLANEJAMENTOSOL_ID", allocationSize = 1)
@JArchConfiguration(ignorePatternsObjetcsDataBase = true, generateFilterSelection = false)
public class PlanejamentoSolEntity extends CrudEntity implements Serializable  {
	
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "PlanejamentoSolIdSequence")
	private Long id;

	/**
	 * The Java name and the column name differ: criteria and JPQL use numeroSol, while the table
	 * stores it in column branch.
	 */
	@Column(name = "branch")
	private String numeroSol;

	/**
	 * Stored with both date and time. It feeds hashCode, so changing it on an element already held
	 * in a hash set leaves that element under its old bucket.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date data;
	
	/**
	 * Many SOL rows can point to the same planning through planejamento_id.
	 */
	@ManyToOne
	@JoinColumn(name = "planejamento_id", referencedColumnName = "id")
	private PlanejamentoEntity planejamentoEntity;
	
	/**
	 * Joined through usuario_id; neither hashCode nor toString reads it.
	 */
	@OneToOne
	@JoinColumn(name ="usuario_id")
	private UsuarioEntity usuarioEntity;

	
	
	/**
	 * JPA needs this no-argument constructor to build instances when loading rows.
	 */
	public PlanejamentoSolEntity() {
		
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNumeroSol() {
		return numeroSol;
	}

	public void setNumeroSol(String numeroSol) {
		this.numeroSol = numeroSol;
	}
	
	public UsuarioEntity getUsuarioEntity() {
		return usuarioEntity;
	}
	
	public void setUsuarioEntity(UsuarioEntity usuarioEntity) {
		this.usuarioEntity = usuarioEntity;
	}

	public Date getData() {
		return data;
	}
	
	public void setData(Date data) {
		this.data = data;
	}
	
	public PlanejamentoEntity getPlanejamentoEntity() {
		return planejamentoEntity;
	}

	public void setPlanejamentoEntity(PlanejamentoEntity planejamentoEntity) {
		this.planejamentoEntity = planejamentoEntity;
	}
	
	/**
	 * Only data and the SOL number go into the hash, not id or the related entities, so the hash
	 * stays the same when the entity or its planning is saved and the set can still remove it.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.data == null) ? 0 : this.data.hashCode());
		result = prime * result + ((this.numeroSol == null) ? 0 : this.numeroSol.hashCode());
		return result;
	}

	/**
	 * Compares data and the SOL number, which make the hash, and also id and the related entities.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		PlanejamentoSolEntity other = (PlanejamentoSolEntity) obj;
		if (this.data == null) {
			if (other.data != null) {
				return false;
			}
		} else if (!this.data.equals(other.data)) {
			return false;
		}
		if (this.id == null) {
			if (other.id != null) {
				return false;
			}
		} else if (!this.id.equals(other.id)) {
			return false;
		}
		if (this.numeroSol == null) {
			if (other.numeroSol != null) {
				return false;
			}
		} else if (!this.numeroSol.equals(other.numeroSol)) {
			return false;
		}
		if (this.planejamentoEntity == null) {
			if (other.planejamentoEntity != null) {
				return false;
			}
		} else if (!this.planejamentoEntity.equals(other.planejamentoEntity)) {
			return false;
		}
		if (this.usuarioEntity == null) {
			if (other.usuarioEntity != null) {
				return false;
			}
		} else if (!this.usuarioEntity.equals(other.usuarioEntity)) {
			return false;
		}
		return true;
	}

	/**
	 * Compares the planning's client first, then its system, technology and version, and only then
	 * the SOL number. If either SOL number is null, it falls back to id. Example: two SOLs with
	 * equal client, system, technology and version and numbers "100" and "99" compare as Strings,
	 * so "100" sorts first because '1' precedes '9'. The planning, its system and every compared
	 * value must be non-null on both sides, or a NullPointerException follows. The id fallback
	 * needs both ids set.
	 */
	public int compareTo(PlanejamentoSolEntity outro) {
		if (this.getPlanejamentoEntity().getSistemaEntity().getCliente()
				.compareTo(outro.getPlanejamentoEntity().getSistemaEntity().getCliente()) != 0) {
			return this.getPlanejamentoEntity().getSistemaEntity().getCliente()
					.compareTo(outro.getPlanejamentoEntity().getSistemaEntity().getCliente());
		} else if (this.getPlanejamentoEntity().getSistemaEntity().getSistema()
				.compareTo(outro.getPlanejamentoEntity().getSistemaEntity().getSistema()) != 0) {
			return this.getPlanejamentoEntity().getSistemaEntity().getSistema()
					.compareTo(outro.getPlanejamentoEntity().getSistemaEntity().getSistema());
		} else if (this.getPlanejamentoEntity().getSistemaEntity().getTecnologia()
				.compareTo(outro.getPlanejamentoEntity().getSistemaEntity().getTecnologia()) != 0) {
			return this.getPlanejamentoEntity().getSistemaEntity().getTecnologia()
					.compareTo(outro.getPlanejamentoEntity().getSistemaEntity().getTecnologia());
		} else if (this.getPlanejamentoEntity().getVersao().compareTo(outro.getPlanejamentoEntity().getVersao()) != 0) {
			return this.getPlanejamentoEntity().getVersao().compareTo(outro.getPlanejamentoEntity().getVersao());
		} else if (this.getNumeroSol() != null && outro.getNumeroSol() != null) {
			return this.getNumeroSol().compareTo(outro.getNumeroSol());
		} else {
			return this.getId().compareTo(outro.getId());
		}
	}
	
	/**
	 * Builds a readable label. Without a planning, only the SOL part is printed, with a leading
	 * space. A null SOL number prints as the text null.
	 */
	@Override
	public String toString() {
		String print = "";
		if (this.planejamentoEntity != null) {
			print += "Cliente: " + this.planejamentoEntity.getSistemaEntity().getCliente();
			print += " Produto: " + this.planejamentoEntity.getSistemaEntity().getSistema();
			print += " Tecnologia: " + this.planejamentoEntity.getSistemaEntity().getTecnologia();
			print += " Versão: " + this.planejamentoEntity.getVersao();
		}
		print += " SOL: " + this.numeroSol;
		return print;
	}
	
}
