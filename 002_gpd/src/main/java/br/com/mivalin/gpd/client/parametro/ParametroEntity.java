/*
 * JPA entity for the PARAMETRO table, one row per setting with its key in chave and its value in
 * conteudo; ids come from SEQ_PARAMETRO_ID one value at a time, and only the value can be read
 * back through the class.
 */
package br.com.mivalin.gpd.client.parametro;

import br.com.jarch.core.annotation.JArchConfiguration;
import br.com.jarch.core.crud.entity.CrudEntity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;

import java.io.Serializable;

/**
 * One key/value setting, such as GPD.SVN.SERVIDOR or JENKINS.URL.
 */
@Entity
@Table(name = "PARAMETRO")
@SequenceGenerator(name = "ParametroIdSequence", sequenceName = "SEQ_PARAMETRO_ID", allocationSize = 1)
@JArchConfiguration(ignorePatternsObjetcsDataBase = true, generateFilterSelection = false)
public class ParametroEntity extends CrudEntity implements Serializable {

	/**
	 * Plain field names map to same-named columns, so the table must have id, chave and conteudo.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ParametroIdSequence")
	private Long id;

	private String chave;

	private String conteudo;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}

	/**
	 * Returns the stored text as is; no conversion or default is applied here.
	 */
	public String getConteudo() {
		return conteudo;
	}

	public void setConteudo(String conteudo) {
		this.conteudo = conteudo;
	}

}
