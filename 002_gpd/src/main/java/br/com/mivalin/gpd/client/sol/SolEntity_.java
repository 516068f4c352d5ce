/*
 * JPA static metamodel for SolEntity, with typed attributes for criteria queries and matching name
 * constants for string-based queries.
 */
package br.com.mivalin.gpd.client.sol;

import br.com.jarch.core.crud.entity.CrudEntity_;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(SolEntity.class)
public abstract class SolEntity_ extends CrudEntity_ {

	/**
	 * The JPA provider fills these volatile fields at startup; they stay null until then.
	 */
	public static volatile SingularAttribute<SolEntity, Long> id;
	public static volatile SingularAttribute<SolEntity, String> branch;
	public static volatile SingularAttribute<SolEntity, String> nomePacote;
	public static volatile SingularAttribute<SolEntity, String> descricao;

	public static final String ID = "id";
	public static final String BRANCH = "branch";
	public static final String NOME_PACOTE = "nomePacote";
	public static final String DESCRICAO = "descricao";
}
