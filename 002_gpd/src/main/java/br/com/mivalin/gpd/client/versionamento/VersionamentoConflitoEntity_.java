/*
 * Static JPA metamodel for VersionamentoConflitoEntity, used to build type-checked criteria
 * queries on its fields.
 */
package br.com.mivalin.gpd.client.versionamento;

import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.usuario.UsuarioEntity;
import br.com.jarch.core.crud.entity.CrudEntity_;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Date;

@StaticMetamodel(VersionamentoConflitoEntity.class)
public abstract class VersionamentoConflitoEntity_ extends CrudEntity_ {

	/**
	 * These handles are null in source. The JPA provider assigns them when the persistence unit
	 * starts, so they are only usable after that.
	 */
	public static volatile SingularAttribute<VersionamentoConflitoEntity, Date> data;
	public static volatile SingularAttribute<VersionamentoConflitoEntity, UsuarioEntity> usuarioEntity;
	public static volatile SingularAttribute<VersionamentoConflitoEntity, Long> id;
	public static volatile SingularAttribute<VersionamentoConflitoEntity, SistemaEntity> sistemaEntity;
	public static volatile SingularAttribute<VersionamentoConflitoEntity, String> versao;

	/**
	 * Plain attribute names for APIs that take field names as strings. Each must match the
	 * entity's field name.
	 */
	public static final String DATA = "data";
	public static final String USUARIO_ENTITY = "usuarioEntity";
	public static final String ID = "id";
	public static final String SISTEMA_ENTITY = "sistemaEntity";
	public static final String VERSAO = "versao";

}
