/*
 * JPA entity for tb_log, holding one timestamped message and, when one was found, the user it
 * belongs to; ids come from SQ_IDLOG one value at a time, and the class offers setters for writing
 * entries.
 */
package br.com.mivalin.gpd.client.log;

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
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.io.Serializable;
import java.util.Date;

/**
 * One general log entry of a user, stored in tb_log.
 */
@Entity
@Table(name = "tb_log")
@SequenceGenerator(allocationSize = 1, name = "LogIdSequence", sequenceName = "SQ_IDLOG")
@JArchConfiguration(generateFilterSelection = false)
public class LogEntity extends CrudEntity implements Serializable {

	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "LogIdSequence")
	@Column(name = "id_log")
	private Long id;

	/**
	 * Mapped as TIMESTAMP, so the time of day is kept along with the date.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "dt_log")
	private Date data;

	/**
	 * The column is declared with length 200, which bounds the message text.
	 */
	@Column(name = "gn_mensagem", length = 200)
	private String mensagem;

	/**
	 * May be null when the login lookup finds no user.
	 */
	@ManyToOne
	@JoinColumn(name = "id_usuario")
	private UsuarioEntity usuarioEntity;

	/**
	 * Id accessors override CrudEntity so the base persistence code can manage the key.
	 */
	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	public void setUsuarioEntity(UsuarioEntity usuarioEntity) {
		this.usuarioEntity = usuarioEntity;
	}

}
