/*
 * JPA entity for one development record in table DESENVOLVIMENTO: the ids come from sequence
 * SEQ_DESENVOLVIMENTO_ID, one value per insert because allocationSize is 1. Each row links to one
 * SistemaEntity and one UsuarioEntity through non-null join columns. It also holds a sol number,
 * start and end timestamps and a status. compareTo and toString both read the linked
 * SistemaEntity's cliente, sistema and tecnologia, so that link drives both the ordering and the
 * display text.
 */
package br.com.mivalin.gpd.client.desenvolvimento;

import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.type.StatusType;
import br.com.mivalin.gpd.client.usuario.UsuarioEntity;
import br.com.jarch.core.annotation.JArchConfiguration;
import br.com.jarch.core.crud.entity.CrudEntity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.OneToOne;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.io.Serializable;
import java.util.Date;

@Entity
@Table(name = "DESENVOLVIMENTO")
@SequenceGenerator(name = "DesenvolvimentoIdSequence", 
		sequenceName = "SEQ_DESENVOLVIMENTO_ID", allocationSize = 1)
@JArchConfiguration(ignorePatternsObjetcsDataBase = true, generateFilterSelection = false)
public class DesenvolvimentoEntity extends CrudEntity implements Serializable {

	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "DesenvolvimentoIdSequence")
	private Long id;
	
	/**
	 * The property is numeroSol, but the database column is named "branch". JPQL and Criteria
	 * paths must use numeroSol; native SQL must use branch.
	 */
	@Column(name = "branch")
	private String numeroSol;
	
	/**
	 * Both inicio and fim keep date and time of day, not just the date.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date inicio;
	
	@Temporal(TemporalType.TIMESTAMP)
	private Date fim;
	
	/**
	 * The enum constant's name is stored as text, so renaming a StatusType constant leaves
	 * existing rows holding a value that no longer maps.
	 */
	@Enumerated(EnumType.STRING)
	private StatusType status;
	
	/**
	 * nullable=false means the row cannot be flushed without a linked SistemaEntity, stored in
	 * column aplicacao_id.
	 */
	@OneToOne
	@JoinColumn(name = "aplicacao_id", nullable = false)
	private SistemaEntity sistemaEntity;
	
	@OneToOne
	@JoinColumn(name = "usuario_id", nullable = false)
	private UsuarioEntity usuarioEntity;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public String getNumeroSol() {
		return numeroSol;
	}

	public void setNumeroSol(String numeroSol) {
		this.numeroSol = numeroSol;
	}

	public SistemaEntity getSistemaEntity() {
		return sistemaEntity;
	}

	public void setSistemaEntity(SistemaEntity sistemaEntity) {
		this.sistemaEntity = sistemaEntity;
	}
	
	public UsuarioEntity getUsuarioEntity() {
		return usuarioEntity;
	}

	public void setUsuarioEntity(UsuarioEntity usuarioEntity) {
		this.usuarioEntity = usuarioEntity;
	}

	public Date getInicio() {
		return inicio;
	}

	public void setInicio(Date inicio) {
		this.inicio = inicio;
	}

	public Date getFim() {
		return fim;
	}

	public void setFim(Date fim) {
		this.fim = fim;
	}
	
	public StatusType getStatus() {
		return status;
	}

	public void setStatus(StatusType status) {
		this.status = status;
	}

	/**
	 * Orders records by the linked system's cliente, then sistema, then tecnologia. These three
	 * keys are only compared when both records have a SistemaEntity; otherwise they are skipped.
	 * Ties fall to numeroSol when both sol numbers are non-null, and to id otherwise. numeroSol is
	 * compared as text, so "100" sorts before "99".
	 */
	public int compareTo(DesenvolvimentoEntity outro) {
		if (getSistemaEntity() != null && outro.getSistemaEntity() != null && 
				getSistemaEntity().getCliente().compareTo(outro.getSistemaEntity().getCliente()) != 0) {
			return getSistemaEntity().getCliente().compareTo(outro.getSistemaEntity().getCliente());
		} else if (getSistemaEntity() != null && outro.getSistemaEntity() != null && 
				getSistemaEntity().getSistema().compareTo(outro.getSistemaEntity().getSistema()) != 0) {
			return getSistemaEntity().getSistema().compareTo(outro.getSistemaEntity().getSistema());
		} else if (getSistemaEntity() != null && outro.getSistemaEntity() != null && 
				getSistemaEntity().getTecnologia().compareTo(outro.getSistemaEntity().getTecnologia()) != 0) {
			return getSistemaEntity().getTecnologia().compareTo(outro.getSistemaEntity().getTecnologia());
		} else if (getNumeroSol() != null && outro.getNumeroSol() != null) {
			return getNumeroSol().compareTo(outro.getNumeroSol());
		} else {
			return getId().compareTo(outro.getId());
		}
	}

	@Override
	public String toString() {
		// Without a SistemaEntity the text begins with " SOL: ". A null numeroSol prints as
		// "null", for example " SOL: null".
		String print = "";
		if (sistemaEntity != null) {
			print += "Cliente: " + sistemaEntity.getCliente();
			print += " Produto: " + sistemaEntity.getSistema();
			print += " Tecnologia: " + sistemaEntity.getTecnologia();
		}
		print += " SOL: " + numeroSol;
		return print;
	}
	

}
