/*
 * JPA static metamodel for PlanejamentoEntity. The persistence provider fills the volatile
 * attribute fields, which give type-checked attribute references such as
 * PlanejamentoEntity_.listaSol in PlanejamentoDao.pesquisar. Attribute names and types must match
 * the entity's fields.
 */
package br.com.mivalin.gpd.client.planejamento;

import br.com.mivalin.gpd.client.kanban.KanbanEntity;
import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.usuario.UsuarioEntity;
import br.com.jarch.core.crud.entity.CrudEntity_;

import jakarta.persistence.metamodel.SetAttribute;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Date;

/**
 * Classe estática que representa metamodel da entidade PlanejamentoEntity.
 *
 */

@StaticMetamodel(PlanejamentoEntity.class)
public abstract class PlanejamentoEntity_ extends CrudEntity_ {

	public static volatile SingularAttribute<PlanejamentoEntity, KanbanEntity> kanbanEntity;
	public static volatile SingularAttribute<PlanejamentoEntity, Date> data;
	public static volatile SingularAttribute<PlanejamentoEntity, UsuarioEntity> usuarioEntity;
	public static volatile SetAttribute<PlanejamentoEntity, PlanejamentoSolEntity> listaSol;
	public static volatile SingularAttribute<PlanejamentoEntity, Long> id;
	public static volatile SingularAttribute<PlanejamentoEntity, String> versao;
	public static volatile SingularAttribute<PlanejamentoEntity, SistemaEntity> sistemaEntity;

	/**
	 * The same attribute names as plain strings, for APIs that take names, such as
	 * root.join(LISTA_SOL). A wrong name fails only when the query is built.
	 */
	public static final String KANBAN_ENTITY = "kanbanEntity";
	public static final String DATA = "data";
	public static final String USUARIO_ENTITY = "usuarioEntity";
	public static final String LISTA_SOL = "listaSol";
	public static final String ID = "id";
	public static final String VERSAO = "versao";
	public static final String SISTEMA_ENTITY = "sistemaEntity";

}
