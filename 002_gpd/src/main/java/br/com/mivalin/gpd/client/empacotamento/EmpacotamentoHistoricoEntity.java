/*
 * Stores one packaging-history row in TB_EMPACOTAMENTOHISTORICO. Each row links a SistemaEntity
 * and a UsuarioEntity to a version and records start and end timestamps. A row whose dataFinal is
 * null counts as still open, and the DAO's search and close steps depend on that. compareTo orders
 * rows by the system's cliente, sistema and tecnologia, then by versao, and last by id.
 */
package br.com.mivalin.gpd.client.empacotamento;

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
@Table(name = "TB_EMPACOTAMENTOHISTORICO")
@JArchConfiguration(ignorePatternsObjetcsDataBase = true, generateFilterSelection = false)
@SequenceGenerator(name = "EmpacotamentoHistoricoIdSequence", sequenceName = "SEQ_EMPACOTAMENTO_HIS_ID",
		allocationSize = 1)
public class EmpacotamentoHistoricoEntity extends CrudEntity implements Serializable {

	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "EmpacotamentoHistoricoIdSequence")
	@Column(name = "id_empacotamentohistorico")
	private Long id;
	
	/**
	 * Neither join column is declared non-nullable, so a row may lack a system or a user;
	 * compareTo checks for that before reading system fields.
	 */
	@OneToOne
	@JoinColumn(name = "id_aplicacao")
	private SistemaEntity sistemaEntity;
	
	@OneToOne
	@JoinColumn(name = "id_usuario")
	private UsuarioEntity usuarioEntity;
	
	@Column(name = "nr_versao")
	private String versao;
	
	@Column(name = "dt_inicial")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dataInicial;
	
	/**
	 * Stays null while the session is open; EmpacotamentoHistoricoDao.fecha sets it, and the
	 * open-row query filters on it being null.
	 */
	@Column(name = "dt_final")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dataFinal;

	/**
	 * @return o campo id da entidade.
	 */
	public Long getId() {
		return id;
	}

	/**
	 * Altera o campo id da entidade.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return o campo versao da entidade.
	 */
	public String getVersao() {
		return versao;
	}

	/**
	 * Altera o campo versao da entidade.
	 */
	public void setVersao(String versao) {
		this.versao = versao;
	}

	/**
	 * @return o campo sistemaEntity da entidade.
	 */
	public SistemaEntity getSistemaEntity() {
		return sistemaEntity;
	}

	/**
	 * Altera o campo sistemaEntity da entidade.
	 */
	public void setSistemaEntity(SistemaEntity sistemaEntity) {
		this.sistemaEntity = sistemaEntity;
	}

	/**
	 * @return o campo usuarioEntity da entidade.
	 */
	public UsuarioEntity getUsuarioEntity() {
		return usuarioEntity;
	}

	/**
	 * Altera o campo usuarioEntity da entidade.
	 */
	public void setUsuarioEntity(UsuarioEntity usuarioEntity) {
		this.usuarioEntity = usuarioEntity;
	}

	/**
	 * @return o campo dataInicial da entidade.
	 */
	public Date getDataInicial() {
		return dataInicial;
	}

	/**
	 * Altera o campo dataInicial da entidade.
	 */
	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	/**
	 * @return o campo dataFinal da entidade.
	 */
	public Date getDataFinal() {
		return dataFinal;
	}

	/**
	 * Altera o campo dataFinal da entidade.
	 */
	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	/**
	 * Each system key is compared only when both rows have a system, and versao only when both are
	 * non-null; the first key that differs decides. For example, with equal cliente and sistema
	 * values "X" and "Y", the result is "X".compareTo("Y"), which is negative.
	 */
	public int compareTo(EmpacotamentoHistoricoEntity outro) {
		if (this.getSistemaEntity() != null && outro.getSistemaEntity() != null) {
			// A null cliente, sistema or tecnologia on this row's system throws
			// NullPointerException, because compareTo is called on it.
			if (this.getSistemaEntity().getCliente().compareTo(outro.getSistemaEntity().getCliente()) != 0) {
				return this.getSistemaEntity().getCliente().compareTo(outro.getSistemaEntity().getCliente());
			}
		}
		if (this.getSistemaEntity() != null && outro.getSistemaEntity() != null) {
			if (this.getSistemaEntity().getSistema().compareTo(outro.getSistemaEntity().getSistema()) != 0) {
				return this.getSistemaEntity().getSistema().compareTo(outro.getSistemaEntity().getSistema());
			}
		}
		if (this.getSistemaEntity() != null && outro.getSistemaEntity() != null) {
			if (this.getSistemaEntity().getTecnologia().compareTo(outro.getSistemaEntity().getTecnologia()) != 0) {
				return this.getSistemaEntity().getTecnologia().compareTo(outro.getSistemaEntity().getTecnologia());
			}
		}
		if ((this.getVersao() != null) && (outro.getVersao() != null)) {
			if (this.getVersao().compareTo(outro.getVersao()) != 0) {
				return this.getVersao().compareTo(outro.getVersao());
			}
		}
		// This is the final tie-break. A null id on either side throws NullPointerException, so
		// unsaved rows cannot be compared once all earlier keys tie.
		return this.getId().compareTo(outro.getId());
	}
}
