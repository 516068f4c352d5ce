/*
 * Static JPA metamodel for VersionamentoEntity: typed attribute handles plus matching string names
 * for its thirteen listed fields, used to build type-checked or string-based queries alongside
 * what CrudEntity_ supplies.
 */
package br.com.mivalin.gpd.client.versionamento;

import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.type.StatusType;
import br.com.mivalin.gpd.client.usuario.UsuarioEntity;
import br.com.jarch.core.crud.entity.CrudEntity_;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Date;

@StaticMetamodel(VersionamentoEntity.class)
public abstract class VersionamentoEntity_ extends CrudEntity_ {

	/**
	 * The persistence provider assigns these static fields when the persistence unit starts, so
	 * they read as null before then; volatile makes that assignment visible to other threads.
	 */
	public static volatile SingularAttribute<VersionamentoEntity, Long > tagVersao3;
	public static volatile SingularAttribute<VersionamentoEntity, Long > tagVersao2;
	public static volatile SingularAttribute<VersionamentoEntity, Long > tagVersao1;
	public static volatile SingularAttribute<VersionamentoEntity, UsuarioEntity > usuarioEntity;
	public static volatile SingularAttribute<VersionamentoEntity, Long > tagVersao4;
	public static volatile SingularAttribute<VersionamentoEntity, Date > inicio;
	public static volatile SingularAttribute<VersionamentoEntity, Date > fim;
	public static volatile SingularAttribute<VersionamentoEntity, String > numeroSol;
	public static volatile SingularAttribute<VersionamentoEntity, Long > id;
	public static volatile SingularAttribute<VersionamentoEntity, String > tag;
	public static volatile SingularAttribute<VersionamentoEntity, String > versao;
	public static volatile SingularAttribute<VersionamentoEntity, SistemaEntity > sistemaEntity;
	public static volatile SingularAttribute<VersionamentoEntity, StatusType > status;
	
	/**
	 * Each constant equals its attribute's field name exactly, so renaming an entity field means
	 * changing both the attribute and its constant.
	 */
	public static final String TAG_VERSAO3 = "tagVersao3";
	public static final String TAG_VERSAO2 = "tagVersao2";
	public static final String TAG_VERSAO1 = "tagVersao1";
	public static final String USUARIO_ENTITY = "usuarioEntity";
	public static final String TAG_VERSAO4 = "tagVersao4";
	public static final String INICIO = "inicio";
	public static final String FIM = "fim";
	public static final String NUMERO_SOL = "numeroSol";
	public static final String ID = "id";
	public static final String TAG = "tag";
	public static final String VERSAO = "versao";
	public static final String SISTEMA_ENTITY = "sistemaEntity";
	public static final String STATUS = "status";

}
