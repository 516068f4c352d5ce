/*
 * JPA entity for table AUTORIZACAO: one authorization of a system, identified by either versao or
 * numeroSol, recording when it was created, the authorization date and the authorizing user.
 * AutorizacaoDao fills and queries it, and ids come from sequence SEQ_AUTORIZACAO_ID.
 */
package br.com.mivalin.gpd.client.autorizacao;

import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.usuario.UsuarioEntity;
import br.com.jarch.core.annotation.JArchConfiguration;
import br.com.jarch.core.crud.entity.CrudEntity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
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
@Table(name = "AUTORIZACAO")
@JArchConfiguration(ignorePatternsObjetcsDataBase = true, generateFilterSelection = false)
@SequenceGenerator(name = "AutorizacaoIdSequence", sequenceName = "SEQ_AUTORIZACAO_ID", allocationSize = 1)
public class AutorizacaoEntity extends CrudEntity implements Serializable {

	/**
	 * With allocationSize 1, every insert takes the next sequence value without caching a block of
	 * ids.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "AutorizacaoIdSequence")
	private Long id;

	/**
	 * AutorizacaoDao.autorizacao sets this when the form carries a non-empty version; otherwise it
	 * sets numeroSol.
	 */
	private String versao;

	/**
	 * The SOL number is stored in column branch.
	 */
	@Column(name = "branch")
	private String numeroSol;

	/**
	 * Creation time, assigned only when a new authorization is inserted.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date data;

	/**
	 * The authorization date supplied by the caller, overwritten on each authorization call.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date autorizacao;

	/**
	 * Foreign key aplicacao_id; the aplicacaoId parameters of the DAO queries are compared against
	 * this system's id.
	 */
	@OneToOne
	@JoinColumn(name = "aplicacao_id")
	private SistemaEntity sistemaEntity;

	/**
	 * The user resolved from the login at authorization time.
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

	public String getVersao() {
		return versao;
	}

	public void setVersao(String versao) {
		this.versao = versao;
	}

	public String getNumeroSol() {
		return numeroSol;
	}

	public void setNumeroSol(String numeroSol) {
		this.numeroSol = numeroSol;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public Date getAutorizacao() {
		return autorizacao;
	}

	public void setAutorizacao(Date autorizacao) {
		this.autorizacao = autorizacao;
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

}
