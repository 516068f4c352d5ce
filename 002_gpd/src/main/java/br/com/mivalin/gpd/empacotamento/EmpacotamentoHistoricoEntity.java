/*
 * Maps one packaging history row for an application, user and version, with a start and an end
 * timestamp. A row whose dataFinal is null counts as open, and EmpacotamentoHistoricoManager reads
 * and closes rows by that rule. compareTo orders rows by client, system, technology, version and
 * finally id.
 */
package br.com.mivalin.gpd.empacotamento;

import br.com.mivalin.gpd.aplicacao.AplicacaoEntity;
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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * allocationSize 1 means the sequence is read once for every new row.
 */
@Entity
@Table(name = "TB_EMPACOTAMENTOHISTORICO")
@JArchConfiguration(ignorePatternsObjetcsDataBase = true, generateFilterSelection = false)
@SequenceGenerator(name = "EmpacotamentoHistoricoIdSequence", sequenceName = "SEQ_EMPACOTAMENTO_HIS_ID", allocationSize = 1)
public class EmpacotamentoHistoricoEntity extends CrudEntity implements Serializable {

	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "EmpacotamentoHistoricoIdSequence")
	@Column(name = "id_empacotamentohistorico")
	private Long id;
      
	/**
	 * Joined through id_aplicacao; the manager's open-row search matches on this application's id.
	 */
	@OneToOne
	@JoinColumn(name = "id_aplicacao")
	private AplicacaoEntity aplicacaoEntity;
      
	@OneToOne
	@JoinColumn(name = "id_usuario")
	private UsuarioEntity usuarioEntity;
      
	@Column(name = "nr_versao")
	private String versao;

	@Column(name = "dt_inicial")
	@Temporal(value = TemporalType.TIMESTAMP)
	private Date dataInicial;
      
	/**
	 * Null while the packaging is open; the manager sets it when closing.
	 */
	@Column(name = "dt_final")
	@Temporal(value = TemporalType.TIMESTAMP)
	private Date dataFinal;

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

	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	/**
	 * Each level is used only when it differs; application levels need both applications present,
	 * and version needs both versions. For example, rows with the same client and system but
	 * different technologies are ordered by the technology comparison. When all of these tie or
	 * are missing, ids decide, so both ids must be set.
	 */
	public int compareTo(final EmpacotamentoHistoricoEntity outro) {
		if (this.getAplicacaoEntity() != null && outro.getAplicacaoEntity() != null
				&& this.getAplicacaoEntity().getCliente().compareTo(outro.getAplicacaoEntity().getCliente()) != 0) {
			return this.getAplicacaoEntity().getCliente().compareTo(outro.getAplicacaoEntity().getCliente());
		} else if (this.getAplicacaoEntity() != null && outro.getAplicacaoEntity() != null
				&& this.getAplicacaoEntity().getSistema().compareTo(outro.getAplicacaoEntity().getSistema()) != 0) {
			return this.getAplicacaoEntity().getSistema().compareTo(outro.getAplicacaoEntity().getSistema());
		} else if (this.getAplicacaoEntity() != null && outro.getAplicacaoEntity() != null
				&& this.getAplicacaoEntity().getTecnologia().compareTo(outro.getAplicacaoEntity().getTecnologia()) != 0) {
			return this.getAplicacaoEntity().getTecnologia().compareTo(outro.getAplicacaoEntity().getTecnologia());
		} else if (this.getVersao() != null && outro.getVersao() != null
				&& this.getVersao().compareTo(outro.getVersao()) != 0) {
			return this.getVersao().compareTo(outro.getVersao());
		} else {
			return this.getId().compareTo(outro.getId());
		}
	}
}
