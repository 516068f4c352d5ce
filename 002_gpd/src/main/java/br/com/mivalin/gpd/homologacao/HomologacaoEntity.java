/*
 * Maps one row of the HOMOLOGACAO table: a request number tied to one application and one user,
 * with a status and start and end timestamps. HomologacaoManager creates each row as BLOQUEADO
 * with only the start set. It later sets the end together with LIBERADO or DESCARTADO, and its
 * queries for open entries treat a null end as still blocked.
 */
package br.com.mivalin.gpd.homologacao;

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

/**
 * Ids come from SEQ_HOMOLOGACAO_ID with allocationSize 1, so each new row draws exactly one
 * sequence value.
 */
@Entity
@Table(name = "HOMOLOGACAO")
@JArchConfiguration(ignorePatternsObjetcsDataBase = true, generateFilterSelection = false)
@SequenceGenerator(name = "HomologacaoIdSequence", sequenceName = "SEQ_HOMOLOGACAO_ID", allocationSize = 1)
public class HomologacaoEntity extends CrudEntity implements Serializable {

	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "HomologacaoIdSequence")
	private Long id;

	/**
	 * Request number the lock was taken for; the manager matches and sorts on it.
	 */
	@Column(name = "numero_solicitacao")
	private Long numeroSol;

	/**
	 * Stored as the constant's name, so renaming a StatusType constant would leave existing rows
	 * without a matching value.
	 */
	@Enumerated(EnumType.STRING)
	private StatusType status;

	@Temporal(TemporalType.TIMESTAMP)
	private Date inicio;

	/**
	 * Null while the homologation is open; the manager's queries for open entries test this field,
	 * not status.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date fim;

	/**
	 * Link to the locked application; the manager filters on its id, sistema and projetoSvn.
	 */
	@OneToOne
	@JoinColumn(name = "aplicacao_id")
	private AplicacaoEntity aplicacaoEntity;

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

	public StatusType getStatus() {
		return status;
	}

	public void setStatus(StatusType status) {
		this.status = status;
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
}
