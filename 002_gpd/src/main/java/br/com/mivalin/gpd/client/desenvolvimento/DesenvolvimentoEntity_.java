/*
 * Static JPA metamodel for DesenvolvimentoEntity, which extends CrudEntity_ for the attributes it
 * inherits. The persistence provider fills the volatile SingularAttribute fields at startup so
 * Criteria queries can use typed paths. Each string constant mirrors one of those attribute names
 * for string-based paths.
 */
package br.com.mivalin.gpd.client.desenvolvimento;

import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.type.StatusType;
import br.com.mivalin.gpd.client.usuario.UsuarioEntity;
import br.com.jarch.core.crud.entity.CrudEntity_;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Date;

@StaticMetamodel(DesenvolvimentoEntity.class)
public abstract class DesenvolvimentoEntity_ extends CrudEntity_ {

	public static volatile SingularAttribute<DesenvolvimentoEntity, UsuarioEntity> usuarioEntity;
	public static volatile SingularAttribute<DesenvolvimentoEntity, String> numeroSol;
	public static volatile SingularAttribute<DesenvolvimentoEntity, Date> inicio;
	public static volatile SingularAttribute<DesenvolvimentoEntity, Long> id;
	public static volatile SingularAttribute<DesenvolvimentoEntity, Date> fim;
	public static volatile SingularAttribute<DesenvolvimentoEntity, SistemaEntity> sistemaEntity;
	public static volatile SingularAttribute<DesenvolvimentoEntity, StatusType> status;

	/**
	 * These hold entity property names, not column names: NUMERO_SOL is "numeroSol", while the
	 * column is "branch". Each one must match its field name in DesenvolvimentoEntity.
	 */
	public static final String USUARIO_ENTITY = "usuarioEntity";
	public static final String NUMERO_SOL = "numeroSol";
	public static final String INICIO = "inicio";
	public static final String ID = "id";
	public static final String FIM = "fim";
	public static final String SISTEMA_ENTITY = "sistemaEntity";
	public static final String STATUS = "status";

}
