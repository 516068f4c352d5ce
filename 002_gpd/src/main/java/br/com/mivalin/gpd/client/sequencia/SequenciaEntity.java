/*
 * JPA entity for the SEQUENCIA table, holding one named counter per row in chave and valor; ids
 * come from SEQ_SEQUENCIA_ID one value at a time, and the class reads and writes only the counter
 * value besides setting its key and the id pair.
 */
package br.com.mivalin.gpd.client.sequencia;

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
 * A named counter; SequenciaDao.proximo increments its valor.
 */
@Entity
@Table(name = "SEQUENCIA")
@SequenceGenerator(name = "SequenciaIdSequence", sequenceName = "SEQ_SEQUENCIA_ID", allocationSize = 1)
@JArchConfiguration(ignorePatternsObjetcsDataBase = true, generateFilterSelection = false)
public class SequenciaEntity extends CrudEntity implements Serializable {

	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SequenciaIdSequence")
	private Long id;

	private String chave;

	/**
	 * Kept as a boxed Long, so a row whose column is empty reads as null rather than zero.
	 */
	private Long valor;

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
	 * Callers must handle null before doing arithmetic on the returned value.
	 */
	public Long getValor() {
		return valor;
	}

	public void setValor(Long valor) {
		this.valor = valor;
	}

}
