/*
 * JPA entity for one SOL number attached to a planning, recording when and by which user it was
 * added. The planning manager creates these rows, and its alterar method deletes and recreates
 * them when a planning's selection changes. equals compares every field, while hashCode uses only
 * the date and the SOL number. compareTo orders rows by the planning's client, system, technology
 * and version, then by SOL number, then by id.
 */
package br.com.mivalin.gpd.planejamento;

import br.com.mivalin.gpd.usuario.UsuarioEntity;
import br.com.jarch.annotation.JArchConfiguration;
import br.com.jarch.crud.entity.CrudEntity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "PLANEJAMENTO_SOL")
@SequenceGenerator(name = "PlanejamentoSolIdSequence", sequenceName = "SEQ_PLANEJAMENTOSOL_ID", allocationSize = 1)
@JArchConfiguration(ignorePatternsObjetcsDataBase = true, generateFilterSelection = false)
public class PlanejamentoSolEntity extends CrudEntity implements Serializable {

	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "PlanejamentoSolIdSequence")
	private Long id;

	@Column(name = "numero_solicitacao")
	private Long numeroSol;

	@Temporal(TemporalType.TIMESTAMP)
	private Date data;

	/**
	 * Owning side of the link to the planning, stored in planejamento_id; alterar sets it to null
	 * on old rows before deleting them.
	 */
	@ManyToOne
	@JoinColumn(name = "planejamento_id", referencedColumnName = "id")
	private PlanejamentoEntity planejamentoEntity;

	/**
	 * The manager assigns the same user to every SOL row of a planning, the one resolved from the
	 * login.
	 */
	@OneToOne
	@JoinColumn(name = "usuario_id")
	private UsuarioEntity usuarioEntity;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getNumeroSol() {
		return numeroSol;
	}

	public void setNumeroSol(Long numeroSol) {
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
		result = prime * result + ((data == null) ? 0 : data.hashCode());
		result = prime * result + ((numeroSol == null) ? 0 : numeroSol.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PlanejamentoSolEntity other = (PlanejamentoSolEntity) obj;
		if (data == null) {
			if (other.data != null)
				return false;
		} else if (!data.equals(other.data))
			return false;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (numeroSol == null) {
			if (other.numeroSol != null)
				return false;
		} else if (!numeroSol.equals(other.numeroSol))
			return false;
		if (planejamentoEntity == null) {
			if (other.planejamentoEntity != null)
				return false;
		} else if (!planejamentoEntity.equals(other.planejamentoEntity))
			return false;
		if (usuarioEntity == null) {
			if (other.usuarioEntity != null)
				return false;
		} else if (!usuarioEntity.equals(other.usuarioEntity))
			return false;
		return true;
	}

	/**
	 * Requires a linked planning with an application whose client, system, technology and version
	 * are all non-null. The SOL number must be non-null because < unboxes it, and the id must be
	 * non-null when the numbers tie. For example, for rows of the same planning with SOLs 12 and
	 * 30, the first comes before the second.
	 */
	public int compareTo(PlanejamentoSolEntity outro) {
		if (this.getPlanejamentoEntity().getAplicacaoEntity().getCliente()
				.compareTo(outro.getPlanejamentoEntity().getAplicacaoEntity().getCliente()) != 0) {
			return this.getPlanejamentoEntity().getAplicacaoEntity().getCliente()
					.compareTo(outro.getPlanejamentoEntity().getAplicacaoEntity().getCliente());
		}
		if (this.getPlanejamentoEntity().getAplicacaoEntity().getSistema()
				.compareTo(outro.getPlanejamentoEntity().getAplicacaoEntity().getSistema()) != 0) {
			return this.getPlanejamentoEntity().getAplicacaoEntity().getSistema()
					.compareTo(outro.getPlanejamentoEntity().getAplicacaoEntity().getSistema());
		}
		if (this.getPlanejamentoEntity().getAplicacaoEntity().getTecnologia()
				.compareTo(outro.getPlanejamentoEntity().getAplicacaoEntity().getTecnologia()) != 0) {
			return this.getPlanejamentoEntity().getAplicacaoEntity().getTecnologia()
					.compareTo(outro.getPlanejamentoEntity().getAplicacaoEntity().getTecnologia());
		}
		if (this.getPlanejamentoEntity().getVersao().compareTo(outro.getPlanejamentoEntity().getVersao()) != 0) {
			return this.getPlanejamentoEntity().getVersao().compareTo(outro.getPlanejamentoEntity().getVersao());
		}
		if (this.getNumeroSol() < outro.getNumeroSol())
			return -1;
		else if (this.getNumeroSol() > outro.getNumeroSol()) {
			return 1;
		}
		// The id is used only as a last tiebreak, so two different rows with the same SOL in the
		// same version never compare as zero once both are saved.
		return this.getId().compareTo(outro.getId());
	}

	@Override
	public String toString() {
		// The planning fields are printed only when a planning is linked, and then its application
		// and technology must be non-null. An unlinked row with SOL 42 prints " SOL: 42", with a
		// leading space.
		String print = "";
		if (planejamentoEntity != null) {
			print += "Cliente: " + planejamentoEntity.getAplicacaoEntity().getCliente();
			print += " Produto: " + planejamentoEntity.getAplicacaoEntity().getSistema();
			print += " Tecnologia: " + planejamentoEntity.getAplicacaoEntity().getTecnologia().name();
			print += " Versão: " + planejamentoEntity.getVersao();
		}
		print += " SOL: " + numeroSol;
		return print;
	}
}
