/*
 * JPA static metamodel for ParametroEntity. The persistence provider fills in the attribute
 * fields, and the string constants repeat the attribute names for string-based queries.
 */
package br.com.mivalin.gpd.client.parametro;

import br.com.jarch.core.crud.entity.CrudEntity_;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ParametroEntity.class)
public abstract class ParametroEntity_ extends CrudEntity_ {

	public static volatile SingularAttribute<ParametroEntity, String> conteudo;
	public static volatile SingularAttribute<ParametroEntity, String> chave;
	public static volatile SingularAttribute<ParametroEntity, Long> id;

	public static final String CONTEUDO = "conteudo";
	public static final String CHAVE = "chave";
	public static final String ID = "id";

}
