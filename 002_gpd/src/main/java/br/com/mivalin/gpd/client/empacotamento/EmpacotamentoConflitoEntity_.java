/*
 * Provides the JPA static metamodel of EmpacotamentoConflitoEntity for type-safe criteria queries,
 * plus string constants holding the same attribute names.
 */
package br.com.mivalin.gpd.client.empacotamento;

import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.usuario.UsuarioEntity;
import br.com.jarch.core.crud.entity.CrudEntity_;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Date;

@StaticMetamodel(EmpacotamentoConflitoEntity.class)
public abstract class EmpacotamentoConflitoEntity_ extends CrudEntity_ {

	/**
	 * The persistence provider fills these volatile attributes when it starts; until then they are
	 * null.
	 */
	public static volatile SingularAttribute<EmpacotamentoConflitoEntity, Date> data;
	public static volatile SingularAttribute<EmpacotamentoConflitoEntity, UsuarioEntity> usuarioEntity;
	public static volatile SingularAttribute<EmpacotamentoConflitoEntity, Long> id;
	public static volatile SingularAttribute<EmpacotamentoConflitoEntity, SistemaEntity> sistemaEntity;
	public static volatile SingularAttribute<EmpacotamentoConflitoEntity, String> versao;

	/**
	 * Each constant must match its field name exactly, or string-based queries will no longer find
	 * the attribute.
	 */
	public static final String DATA = "data";
	public static final String USUARIO_ENTITY = "usuarioEntity";
	public static final String ID = "id";
	public static final String SISTEMA_ENTITY = "sistemaEntity";
	public static final String VERSAO = "versao";

}
