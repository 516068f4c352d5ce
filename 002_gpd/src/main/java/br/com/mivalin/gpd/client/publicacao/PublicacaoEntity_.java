/*
 * Static JPA metamodel for PublicacaoEntity. The provider fills each volatile SingularAttribute
 * when the persistence unit starts, giving type-checked attribute references for Criteria queries.
 * The String constants carry the same attribute names for calls that take a name, and inherited
 * attributes come from CrudEntity_.
 */
package br.com.mivalin.gpd.client.publicacao;

import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.type.StatusPublicacaoType;
import br.com.mivalin.gpd.client.usuario.UsuarioEntity;
import br.com.jarch.core.crud.entity.CrudEntity_;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Date;

@StaticMetamodel(PublicacaoEntity.class)
public abstract class PublicacaoEntity_ extends CrudEntity_ {

	/**
	 * Each attribute must match a field of PublicacaoEntity by name and type, or the provider has
	 * nothing to bind it to.
	 */
	public static volatile SingularAttribute<PublicacaoEntity, Long> tagVersao3;
	public static volatile SingularAttribute<PublicacaoEntity, Long> tagVersao2;
	public static volatile SingularAttribute<PublicacaoEntity, Long> tagVersao1;
	public static volatile SingularAttribute<PublicacaoEntity, Date> data;
	public static volatile SingularAttribute<PublicacaoEntity, UsuarioEntity> usuarioEntity;
	public static volatile SingularAttribute<PublicacaoEntity, Long> tagVersao4;
	public static volatile SingularAttribute<PublicacaoEntity, Long> id;
	public static volatile SingularAttribute<PublicacaoEntity, String> tag;
	public static volatile SingularAttribute<PublicacaoEntity, SistemaEntity> sistemaEntity;
	public static volatile SingularAttribute<PublicacaoEntity, UsuarioEntity> usuarioCancelamentoEntity;
	public static volatile SingularAttribute<PublicacaoEntity, Date> dataCancelamento;
	public static volatile SingularAttribute<PublicacaoEntity, StatusPublicacaoType> status;

	/**
	 * These are used the way QualidadeDao passes its constants to root.get. A value that no longer
	 * matches a field name is only noticed when the query is built at runtime, not at compile
	 * time.
	 */
	public static final String TAG_VERSAO3 = "tagVersao3";
	public static final String TAG_VERSAO2 = "tagVersao2";
	public static final String TAG_VERSAO1 = "tagVersao1";
	public static final String DATA = "data";
	public static final String USUARIO_ENTITY = "usuarioEntity";
	public static final String TAG_VERSAO4 = "tagVersao4";
	public static final String ID = "id";
	public static final String TAG = "tag";
	public static final String SISTEMA_ENTITY = "sistemaEntity";
	public static final String USUARIO_CANCELAMENTO_ENTITY = "usuarioCancelamentoEntity";
	public static final String DATA_CANCELAMENTO = "dataCancelamento";
	public static final String STATUS = "status";

}
