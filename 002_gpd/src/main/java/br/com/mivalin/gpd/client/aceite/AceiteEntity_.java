/*
 * Static JPA metamodel for AceiteEntity. The persistence provider fills the SingularAttribute
 * fields at startup, and the String constants name the same attributes for criteria calls such as
 * root.get(AceiteEntity_.FIM) in AceiteDao.
 */
package br.com.mivalin.gpd.client.aceite;

import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.type.AmbienteType;
import br.com.mivalin.gpd.client.type.StatusType;
import br.com.mivalin.gpd.client.usuario.UsuarioEntity;
import br.com.jarch.core.crud.entity.CrudEntity_;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Date;

@StaticMetamodel(AceiteEntity.class)
public abstract class AceiteEntity_ extends CrudEntity_ {
	/**
	 * These fields are volatile because the provider assigns them after class loading while other
	 * threads may read them; they stay null until it does.
	 */
	public static volatile SingularAttribute<AceiteEntity, UsuarioEntity> usuarioEntity;
	public static volatile SingularAttribute<AceiteEntity, AmbienteType> ambiente;
	public static volatile SingularAttribute<AceiteEntity, String> numeroSol;
	public static volatile SingularAttribute<AceiteEntity, Date> inicio;
	public static volatile SingularAttribute<AceiteEntity, Long> id;
	public static volatile SingularAttribute<AceiteEntity, Date> fim;
	public static volatile SingularAttribute<AceiteEntity, String> versao;
	public static volatile SingularAttribute<AceiteEntity, SistemaEntity> sistemaEntity;
	public static volatile SingularAttribute<AceiteEntity, StatusType> status;

	/**
	 * Each constant must match the field name in AceiteEntity exactly, so NUMERO_SOL is numeroSol
	 * and not the column name branch, because root.get and root.join resolve attributes by name.
	 */
	public static final String USUARIO_ENTITY = "usuarioEntity";
	public static final String AMBIENTE = "ambiente";
	public static final String NUMERO_SOL = "numeroSol";
	public static final String INICIO = "inicio";
	public static final String ID = "id";
	public static final String FIM = "fim";
	public static final String VERSAO = "versao";
	public static final String SISTEMA_ENTITY = "sistemaEntity";
	public static final String STATUS = "status";
}
