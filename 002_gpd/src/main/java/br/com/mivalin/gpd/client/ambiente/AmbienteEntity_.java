/*
 * Static JPA metamodel for AmbienteEntity. The provider fills the SingularAttribute fields when
 * the persistence unit starts, which gives typed criteria paths. The string constants carry the
 * same attribute names for lookups by name.
 */
package br.com.mivalin.gpd.client.ambiente;

import br.com.mivalin.gpd.client.type.AmbienteType;
import br.com.jarch.core.crud.entity.CrudEntity_;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(AmbienteEntity.class)
public abstract class AmbienteEntity_ extends CrudEntity_ {

	/**
	 * These stay null until the JPA provider has initialized the metamodel, so read them only
	 * after persistence startup.
	 */
	public static volatile SingularAttribute<AmbienteEntity, String> senha;
	public static volatile SingularAttribute<AmbienteEntity, AmbienteType> tipo;
	public static volatile SingularAttribute<AmbienteEntity, String> ip;
	public static volatile SingularAttribute<AmbienteEntity, String> nome;
	public static volatile SingularAttribute<AmbienteEntity, String> usuario;
	public static volatile SingularAttribute<AmbienteEntity, Long> id;
	public static volatile SingularAttribute<AmbienteEntity, String> caminho;

	/**
	 * Each constant must equal its entity property name exactly.
	 */
	public static final String SENHA = "senha";
	public static final String TIPO = "tipo";
	public static final String IP = "ip";
	public static final String NOME = "nome";
	public static final String USUARIO = "usuario";
	public static final String ID = "id";
	public static final String CAMINHO = "caminho";

}
