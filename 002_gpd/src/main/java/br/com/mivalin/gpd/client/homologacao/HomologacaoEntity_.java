/*
 * Static JPA metamodel for the entity. The provider fills the volatile attribute fields at
 * startup, and the string constants give the same attribute names for root.get. The DAO relies on
 * the constants, so each must equal its entity field name; a renamed field with a stale constant
 * fails only when the query runs.
 */
package br.com.mivalin.gpd.client.homologacao;

import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.type.StatusType;
import br.com.mivalin.gpd.client.usuario.UsuarioEntity;
import br.com.jarch.core.crud.entity.CrudEntity_;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Date;

/**
 * Model class for {@link HomologacaoEntity}
 */
@StaticMetamodel(HomologacaoEntity.class)
public abstract class HomologacaoEntity_ extends CrudEntity_ {

	/**
	 * Null until the JPA provider initializes the metamodel.
	 */
	public static volatile SingularAttribute<HomologacaoEntity, UsuarioEntity> usuarioEntity;

	public static volatile SingularAttribute<HomologacaoEntity, String> numeroSol;

	public static volatile SingularAttribute<HomologacaoEntity, Date> inicio;

	public static volatile SingularAttribute<HomologacaoEntity, Long> id;

	public static volatile SingularAttribute<HomologacaoEntity, Date> fim;

	public static volatile SingularAttribute<HomologacaoEntity, SistemaEntity> sistemaEntity;

	public static volatile SingularAttribute<HomologacaoEntity, StatusType> status;

	public static final String USUARIO_ENTITY = "usuarioEntity";

	public static final String NUMERO_SOL = "numeroSol";

	public static final String INICIO = "inicio";

	public static final String ID = "id";

	public static final String FIM = "fim";

	public static final String SISTEMA_ENTITY = "sistemaEntity";

	public static final String STATUS = "status";

}
