/*
 * Static JPA metamodel for LogPlanejamentoEntity. The provider fills the volatile attributes at
 * startup, and the String constants repeat the field names for string-based access.
 */
package br.com.mivalin.gpd.client.log;

import br.com.mivalin.gpd.client.planejamento.PlanejamentoEntity;
import br.com.mivalin.gpd.client.usuario.UsuarioEntity;
import br.com.jarch.core.crud.entity.CrudEntity_;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Date;

/**
 * Static Metamodel for entity {@link LogPlanejamentoEntity}
 */
@StaticMetamodel(LogPlanejamentoEntity.class)
public abstract class LogPlanejamentoEntity_ extends CrudEntity_ {

	public static volatile SingularAttribute<LogPlanejamentoEntity, Date> data;
	public static volatile SingularAttribute<LogPlanejamentoEntity, UsuarioEntity> usuarioEntity;
	public static volatile SingularAttribute<LogPlanejamentoEntity, String> mensagem;
	public static volatile SingularAttribute<LogPlanejamentoEntity, Long> id;
	/**
	 * This attribute, together with the plan's own id, forms the planejamentoEntity.id path that
	 * LogPlanejamentoDao passes to searchAllBy.
	 */
	public static volatile SingularAttribute<LogPlanejamentoEntity, PlanejamentoEntity> planejamentoEntity;

	public static final String DATA = "data";
	public static final String USUARIO_ENTITY = "usuarioEntity";
	public static final String MENSAGEM = "mensagem";
	public static final String ID = "id";
	/**
	 * Same text as the first segment of the planejamentoEntity.id lookup path.
	 */
	public static final String PLANEJAMENTO_ENTITY = "planejamentoEntity";

}
