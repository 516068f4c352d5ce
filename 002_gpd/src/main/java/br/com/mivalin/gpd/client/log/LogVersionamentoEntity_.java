/*
 * JPA static metamodel for LogVersionamentoEntity. The provider fills the SingularAttribute fields
 * at startup, which gives type-checked handles to each mapped attribute for criteria queries. The
 * String constants carry the same attribute names for APIs that take names, and they must match
 * the entity's field names.
 */
package br.com.mivalin.gpd.client.log;

import br.com.mivalin.gpd.client.aceite.AceiteEntity;
import br.com.mivalin.gpd.client.desenvolvimento.DesenvolvimentoEntity;
import br.com.mivalin.gpd.client.usuario.UsuarioEntity;
import br.com.jarch.core.crud.entity.CrudEntity_;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Date;

@StaticMetamodel(LogVersionamentoEntity.class)
public abstract class LogVersionamentoEntity_ extends CrudEntity_ {
	
	/**
	 * Volatile because the provider assigns these after class loading, and other threads must see
	 * the assigned values.
	 */
	public static volatile SingularAttribute<LogVersionamentoEntity, Date> data;
	public static volatile SingularAttribute<LogVersionamentoEntity, UsuarioEntity> usuarioEntity;
	public static volatile SingularAttribute<LogVersionamentoEntity, AceiteEntity> aceiteEntity;
	public static volatile SingularAttribute<LogVersionamentoEntity, String> mensagem;
	public static volatile SingularAttribute<LogVersionamentoEntity, DesenvolvimentoEntity> desenvolvimentoEntity;
	public static volatile SingularAttribute<LogVersionamentoEntity, Long> id;
	
	public static final String DATA = "data";
	public static final String USUARIO_ENTITY = "usuarioEntity";
	public static final String ACEITE_ENTITY = "aceiteEntity";
	public static final String MENSAGEM = "mensagem";
	public static final String DESENVOLVIMENTO_ENTITY = "desenvolvimentoEntity";
	public static final String ID = "id";
	
}
