/*
 * Static JPA metamodel for SequenciaEntity: the persistence provider fills the volatile attribute
 * fields, and the string constants give the same attribute names as text.
 */
package br.com.mivalin.gpd.client.sequencia;

import br.com.jarch.core.crud.entity.CrudEntity_;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(SequenciaEntity.class)
public abstract class SequenciaEntity_ extends CrudEntity_ {

	public static volatile SingularAttribute<SequenciaEntity, String> chave;
	public static volatile SingularAttribute<SequenciaEntity, Long> valor;
	public static volatile SingularAttribute<SequenciaEntity, Long> id;

	/**
	 * SequenciaDao.proximo passes this name to searchOneBy to find a sequence row by its key.
	 */
	public static final String CHAVE = "chave";
	public static final String VALOR = "valor";
	public static final String ID = "id";

}
