/*
 * JPA static metamodel for PlanejamentoSolEntity. The persistence provider fills the volatile
 * SingularAttribute fields when the persistence unit starts, giving typed paths for criteria
 * queries. The String constants carry the same attribute names for calls that take a name.
 */
package br.com.mivalin.gpd.client.planejamento;

import br.com.mivalin.gpd.client.usuario.UsuarioEntity;
import br.com.jarch.core.crud.entity.CrudEntity_;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Date;

@StaticMetamodel(PlanejamentoSolEntity.class)
public abstract class PlanejamentoSolEntity_ extends CrudEntity_ {

	
	public static volatile SingularAttribute<PlanejamentoSolEntity, Date> data;
	public static volatile SingularAttribute<PlanejamentoSolEntity, UsuarioEntity> usuarioEntity;
	public static volatile SingularAttribute<PlanejamentoSolEntity, String> numeroSol;
	public static volatile SingularAttribute<PlanejamentoSolEntity, Long> id;
	public static volatile SingularAttribute<PlanejamentoSolEntity, PlanejamentoEntity> planejamentoEntity;

	/**
	 * Each constant must match the Java field name, not the column. NUMERO_SOL is numeroSol even
	 * though the column is branch.
	 */
	public static final String DATA = "data";
	public static final String USUARIO_ENTITY = "usuarioEntity";
	public static final String NUMERO_SOL = "numeroSol";
	public static final String ID = "id";
	public static final String PLANEJAMENTO_ENTITY = "planejamentoEntity"; 

}
