/*
 * Maps one development request, identified by its SOL number, to the DESENVOLVIMENTO table, with
 * its start and end timestamps, status, linked application and user. Ids come from the
 * SEQ_DESENVOLVIMENTO_ID sequence. compareTo orders records by the application's client, then
 * system, then technology, then SOL number, and finally by id. toString builds a one-line label
 * from the same application fields and the SOL number.
 */
package br.com.mivalin.gpd.desenvolvimento;

import br.com.mivalin.gpd.aplicacao.AplicacaoEntity;
import br.com.mivalin.gpd.type.StatusType;
import br.com.mivalin.gpd.usuario.UsuarioEntity;
import br.com.jarch.annotation.JArchConfiguration;
import br.com.jarch.crud.entity.CrudEntity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "DESENVOLVIMENTO")
@SequenceGenerator(name = "DesenvolvimentoIdSequence", sequenceName = "SEQ_DESENVOLVIMENTO_ID", allocationSize = 1)
@JArchConfiguration(ignorePatternsObjetcsDataBase = true, generateFilterSelection = false)
public class DesenvolvimentoEntity extends CrudEntity implements Serializable {

	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "DesenvolvimentoIdSequence")
	private Long id;

	@Column (name = "numero_solicitacao")
	private Long numeroSol;

	@Temporal(TemporalType.TIMESTAMP)
	private Date inicio;

	@Temporal(TemporalType.TIMESTAMP)
	private Date fim;

	/**
	 * Stored as the constant's name, so renaming a StatusType constant leaves existing rows
	 * unreadable, while reordering the constants does not.
	 */
	@Enumerated(EnumType.STRING)
	private StatusType status;

	/**
	 * The join column is not nullable, so an application must be set before the entity is
	 * persisted.
	 */
	@OneToOne
	@JoinColumn(name="aplicacao_id", nullable=false)
	private AplicacaoEntity aplicacaoEntity;

	@OneToOne
	@JoinColumn(name="usuario_id", nullable=false)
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

	public AplicacaoEntity getAplicacaoEntity() {
		return aplicacaoEntity;
	}

	public void setAplicacaoEntity(AplicacaoEntity aplicacaoEntity) {
		this.aplicacaoEntity = aplicacaoEntity;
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
	 * Each application criterion applies only when both records have an application and that key
	 * differs. For example, two records with the same client, system and technology and SOL
	 * numbers 10 and 12 return -1. If either record lacks an application, all three application
	 * criteria are skipped.
	 */
	public int compareTo(DesenvolvimentoEntity outro) {
		if (getAplicacaoEntity() != null && outro.getAplicacaoEntity() != null
				&& getAplicacaoEntity().getCliente().compareTo(outro.getAplicacaoEntity().getCliente()) != 0) {
			return getAplicacaoEntity().getCliente().compareTo(outro.getAplicacaoEntity().getCliente());
		} else if (getAplicacaoEntity() != null && outro.getAplicacaoEntity() != null
				&& getAplicacaoEntity().getSistema().compareTo(outro.getAplicacaoEntity().getSistema()) != 0) {
			return getAplicacaoEntity().getSistema().compareTo(outro.getAplicacaoEntity().getSistema());
		} else if (getAplicacaoEntity() != null && outro.getAplicacaoEntity() != null
				&& getAplicacaoEntity().getTecnologia().compareTo(outro.getAplicacaoEntity().getTecnologia()) != 0) {
			return getAplicacaoEntity().getTecnologia().compareTo(outro.getAplicacaoEntity().getTecnologia());
		} else if (getNumeroSol() != null && outro.getNumeroSol() != null && getNumeroSol() < outro.getNumeroSol()) {
	        return -1;
	    } else if (getNumeroSol() != null && outro.getNumeroSol() != null && getNumeroSol() > outro.getNumeroSol()) {
	        return 1;
	    } else {
	        // Reached when the application keys are equal or absent and the SOL numbers are equal
	        // or either one is null. The ids must then be set, because getId() is dereferenced.
	        return getId().compareTo(outro.getId());
	    }
	}

	@Override
	public String toString() {
		// With an application this yields, for example, "Cliente: C Produto: S Tecnologia:
		// <constant name> SOL: 42". Without one it yields " SOL: 42", with a leading space. A null
		// numeroSol prints as "null".
		String print = "";

		if (aplicacaoEntity != null) {
			print += "Cliente: " + aplicacaoEntity.getCliente();
			print += " Produto: " + aplicacaoEntity.getSistema();
			print += " Tecnologia: " + aplicacaoEntity.getTecnologia().name();
		}

		print += " SOL: " + numeroSol;

		return print;
	}
}
