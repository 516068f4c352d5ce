/*
 * JPA entity for the tb_ambiente table, describing a server by name, address, path, login and
 * type; ids come from sq_idambiente one value at a time, and the class exposes read access to
 * name, address, path and type beside the id pair CrudEntity requires.
 */
package br.com.mivalin.gpd.client.ambiente;

import br.com.mivalin.gpd.client.type.AmbienteType;
import br.com.jarch.core.annotation.JArchConfiguration;
import br.com.jarch.core.crud.entity.CrudEntity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;

/**
 * A server a system publishes to (name, address, folder and login), linked to systems through
 * tb_aplicacao_ambiente.
 */
@Entity
@Table(name = "tb_ambiente")
@JArchConfiguration(generateFilterSelection = false)
@SequenceGenerator(allocationSize = 1, name = "AmbienteIdSequence", sequenceName = "sq_idambiente")
public class AmbienteEntity extends CrudEntity {

	/**
	 * Filled from sq_idambiente on persist; with allocationSize 1 each insert takes one value from
	 * the database.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "AmbienteIdSequence")
	@Column(name = "id_ambiente")
	private Long id;

	@Column(name = "nm_ambiente")
	private String nome;

	@Column(name = "ds_ip")
	private String ip;

	@Column(name = "ds_caminho")
	private String caminho;

	@Column(name = "ds_usuario")
	private String usuario;

	@Column(name = "ds_senha")
	private String senha;

	/**
	 * Stored as the AmbienteType name; chamaJenkinsPublicacao picks the servers of this type.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "tp_ambiente")
	private AmbienteType tipo;

	/**
	 * Overrides CrudEntity's id accessors so the base CRUD code reads and writes this mapped id.
	 */
	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public String getNome() {
		return nome;
	}

	public String getIp() {
		return ip;
	}

	public String getCaminho() {
		return caminho;
	}

	public AmbienteType getTipo() {
		return tipo;
	}

}
