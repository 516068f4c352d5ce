/*
 * JPA entity for the PACOTE table, holding an uploaded package file's bytes, name, upload time and
 * version, tied to a system through aplicacao_id. Ids come from SEQ_PACOTE_ID one value at a time;
 * apart from the id pair the class only offers setters, so rows are built here and written rather
 * than read back through it.
 */
package br.com.mivalin.gpd.client.pacote;

import br.com.mivalin.gpd.client.sistema.SistemaEntity;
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
 * The package file uploaded for a system version; PacoteDao keeps the newest row per version.
 */
@Entity
@Table(name = "PACOTE")
@SequenceGenerator(name = "PacoteIdSequence", sequenceName = "SEQ_PACOTE_ID", allocationSize = 1)
@JArchConfiguration(ignorePatternsObjetcsDataBase = true, generateFilterSelection = false)
public class PacoteEntity extends CrudEntity implements Serializable {

	/**
	 * Mapped to the default column name id, since no Column annotation renames it.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "PacoteIdSequence")
	private Long id;

	/**
	 * Fields without a Column annotation, such as versao, arquivo and data, map to columns of the
	 * same name.
	 */
	private String versao;

	@Column(name = "nome_arquivo")
	private String nomeArquivo;

	/**
	 * The file's bytes (bytea).
	 */
	private byte[] arquivo;

	/**
	 * TIMESTAMP keeps the upload's time of day, so several uploads on one day stay ordered.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date data;

	/**
	 * Many packages may point at one system; the foreign key is aplicacao_id.
	 */
	@ManyToOne
	@JoinColumn(name = "aplicacao_id")
	private SistemaEntity sistemaEntity;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public void setVersao(String versao) {
		this.versao = versao;
	}

	public void setNomeArquivo(String nomeArquivo) {
		this.nomeArquivo = nomeArquivo;
	}

	public void setArquivo(byte[] arquivo) {
		this.arquivo = arquivo;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public void setSistemaEntity(SistemaEntity sistemaEntity) {
		this.sistemaEntity = sistemaEntity;
	}

}
