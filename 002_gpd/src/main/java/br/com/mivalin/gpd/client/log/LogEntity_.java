/*
 * Static JPA metamodel for LogEntity, covering its date, message, user link and id. The provider
 * sets the volatile attributes at startup, and the String constants repeat the attribute names for
 * string-based access.
 */
package br.com.mivalin.gpd.client.log;

import br.com.mivalin.gpd.client.usuario.UsuarioEntity;
import br.com.jarch.core.crud.entity.CrudEntity_;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Date;

/**
 * Static Metamodel for entity {@link LogEntity}
 */
@StaticMetamodel(LogEntity.class)
public abstract class LogEntity_ extends CrudEntity_ {

	public static volatile SingularAttribute<LogEntity, Date> data;
	/**
	 * The attribute for the user link that LogDao.incluir sets from the login.
	 */
	public static volatile SingularAttribute<LogEntity, UsuarioEntity> usuarioEntity;
	public static volatile SingularAttribute<LogEntity, String> mensagem;
	public static volatile SingularAttribute<LogEntity, Long> id;

	public static final String DATA = "data";
	public static final String USUARIO_ENTITY = "usuarioEntity";
	public static final String MENSAGEM = "mensagem";
	public static final String ID = "id";

}
