/*
 * JPA static metamodel for EmpacotamentoHistoricoEntity, used for typed criteria paths. The
 * provider fills in the SingularAttribute fields at startup, and the String constants give the
 * same attribute names as text.
 */
package br.com.mivalin.gpd.client.empacotamento;

import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.usuario.UsuarioEntity;
import br.com.jarch.core.crud.entity.CrudEntity_;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Date;

@StaticMetamodel(EmpacotamentoHistoricoEntity.class)
public abstract class EmpacotamentoHistoricoEntity_ extends CrudEntity_ {

	/**
	 * Typed handles are null until the metamodel is initialized.
	 */
	public static volatile SingularAttribute<EmpacotamentoHistoricoEntity, UsuarioEntity> usuarioEntity;
	public static volatile SingularAttribute<EmpacotamentoHistoricoEntity, Long> id;
	public static volatile SingularAttribute<EmpacotamentoHistoricoEntity, Date> dataInicial;
	public static volatile SingularAttribute<EmpacotamentoHistoricoEntity, SistemaEntity> sistemaEntity;
	public static volatile SingularAttribute<EmpacotamentoHistoricoEntity, String> versao;
	public static volatile SingularAttribute<EmpacotamentoHistoricoEntity, Date> dataFinal;

	/**
	 * These constants hold attribute names, not the column names such as dt_final that the entity
	 * maps them to.
	 */
	public static final String USUARIO_ENTITY = "usuarioEntity";
	public static final String ID = "id";
	public static final String DATA_INICIAL = "dataInicial";
	public static final String SISTEMA_ENTITY = "sistemaEntity";
	public static final String VERSAO = "versao";
	public static final String DATA_FINAL = "dataFinal";

}
