/*
 * Maps one planejamento log row in tb_logplanejamento. A row holds a timestamp, a message of up to
 * 200 characters, and links to the plan and to the user, each stored as a foreign-key column.
 * LogPlanejamentoDao creates these rows and removes them by plan id.
 */
package br.com.mivalin.gpd.client.log;

import br.com.mivalin.gpd.client.planejamento.PlanejamentoEntity;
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

/**
 * Ids come one at a time from SQ_IDLOGPLANEJAMENTO because allocationSize is 1.
 */
@Entity
@Table(name = "tb_logplanejamento")
@SequenceGenerator(allocationSize = 1, name = "LogPlanejamentoIdSequence", sequenceName = "SQ_IDLOGPLANEJAMENTO")
@JArchConfiguration(generateFilterSelection = false)
public class LogPlanejamentoEntity extends CrudEntity implements Serializable {

	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "LogPlanejamentoIdSequence")
	@Column(name = "id_logplanejamento")
	private Long id;

	/**
	 * TIMESTAMP keeps both the date and the time of the java.util.Date, not just the day.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "dt_log")
	private Date data;

	/**
	 * Stored as id_planejamento; LogPlanejamentoDao queries through this link using the path
	 * planejamentoEntity.id.
	 */
	@OneToOne
	@JoinColumn(name = "id_planejamento")
	private PlanejamentoEntity planejamentoEntity;

	/**
	 * The column is 200 characters long, so a longer message passed to LogPlanejamentoDao.incluir
	 * does not fit it.
	 */
	@Column(name = "gn_mensagem", length = 200)
	private String mensagem;

	@OneToOne
	@JoinColumn(name = "id_usuario")
	private UsuarioEntity usuarioEntity;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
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

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	public UsuarioEntity getUsuarioEntity() {
		return usuarioEntity;
	}

	public void setUsuarioEntity(UsuarioEntity usuarioEntity) {
		this.usuarioEntity = usuarioEntity;
	}

}
