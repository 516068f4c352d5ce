/*
 * Static JPA metamodel for AutorizacaoEntity. The provider populates the attribute fields at
 * startup, and AutorizacaoDao uses the string constants for its root.get and fetch paths.
 */
package br.com.mivalin.gpd.client.autorizacao;

import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.usuario.UsuarioEntity;
import br.com.jarch.core.crud.entity.CrudEntity_;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Date;

@StaticMetamodel(AutorizacaoEntity.class)
public abstract class AutorizacaoEntity_ extends CrudEntity_ {

	/**
	 * These stay null until the persistence unit has initialized the metamodel.
	 */
	public static volatile SingularAttribute<AutorizacaoEntity, Date> autorizacao;
	public static volatile SingularAttribute<AutorizacaoEntity, Date> data;
	public static volatile SingularAttribute<AutorizacaoEntity, UsuarioEntity> usuarioEntity;
	public static volatile SingularAttribute<AutorizacaoEntity, String> numeroSol;
	public static volatile SingularAttribute<AutorizacaoEntity, Long> id;
	public static volatile SingularAttribute<AutorizacaoEntity, String> versao;
	public static volatile SingularAttribute<AutorizacaoEntity, SistemaEntity> sistemaEntity;

	/**
	 * Each constant must match its entity property name exactly, because a criteria path built
	 * from an unknown name fails when the query is built.
	 */
	public static final String AUTORIZACAO = "autorizacao";
	public static final String DATA = "data";
	public static final String USUARIO_ENTITY = "usuarioEntity";
	public static final String NUMERO_SOL = "numeroSol";
	public static final String ID = "id";
	public static final String VERSAO = "versao";
	public static final String SISTEMA_ENTITY = "sistemaEntity";

}
