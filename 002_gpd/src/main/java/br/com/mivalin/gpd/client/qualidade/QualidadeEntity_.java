/*
 * Static JPA metamodel for QualidadeEntity, whose volatile attributes the provider fills at
 * startup and whose String constants name the same fields. QualidadeDao passes FIM,
 * USUARIO_ENTITY, SISTEMA_ENTITY, NUMERO_SOL and ID to root.get and root.join. Renaming an entity
 * field without updating its constant breaks those queries at runtime.
 */
package br.com.mivalin.gpd.client.qualidade;

import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.type.StatusType;
import br.com.mivalin.gpd.client.usuario.UsuarioEntity;
import br.com.jarch.core.crud.entity.CrudEntity_;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Date;

@StaticMetamodel(QualidadeEntity.class)
public abstract class QualidadeEntity_ extends CrudEntity_ {

	public static volatile SingularAttribute<QualidadeEntity, UsuarioEntity> usuarioEntity;
	public static volatile SingularAttribute<QualidadeEntity, String> numeroSol;
	public static volatile SingularAttribute<QualidadeEntity, Date> inicio;
	public static volatile SingularAttribute<QualidadeEntity, Long> id;
	public static volatile SingularAttribute<QualidadeEntity, Date> fim;
	public static volatile SingularAttribute<QualidadeEntity, SistemaEntity> sistemaEntity;
	public static volatile SingularAttribute<QualidadeEntity, StatusType> status;

	/**
	 * Values must equal the Java field names in QualidadeEntity, not the column names, so
	 * NUMERO_SOL is numeroSol and not branch.
	 */
	public static final String USUARIO_ENTITY = "usuarioEntity";
	public static final String NUMERO_SOL = "numeroSol";
	public static final String INICIO = "inicio";
	public static final String ID = "id";
	public static final String FIM = "fim";
	public static final String SISTEMA_ENTITY = "sistemaEntity";
	public static final String STATUS = "status";

}
