/*
 * Static JPA metamodel for KanbanEntity. The persistence provider fills each volatile
 * SingularAttribute when the persistence unit starts. The String constants give the same attribute
 * names for string-based lookups. Criteria queries can use the attributes as type-checked paths,
 * and the inherited CrudEntity_ covers the fields of the base class.
 */
package br.com.mivalin.gpd.client.kanban;

import br.com.jarch.core.crud.entity.CrudEntity_;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

/**
 * Static Metamodel for entity {@link KanbanEntity}
 */
@StaticMetamodel(KanbanEntity.class)
public abstract class KanbanEntity_ extends CrudEntity_ {

	/**
	 * These attributes are null until the provider initializes the metamodel, so reading them
	 * before the persistence unit is up yields null. Each type argument matches the field type in
	 * KanbanEntity: String for every field except id, which is Long.
	 */
	public static volatile SingularAttribute<KanbanEntity, String> publicacaoRaia;
	public static volatile SingularAttribute<KanbanEntity, String> versionamentoCorInicial;
	public static volatile SingularAttribute<KanbanEntity, String> homologacaoCorSucesso;
	public static volatile SingularAttribute<KanbanEntity, String> versionamentoRaia;
	public static volatile SingularAttribute<KanbanEntity, String> versionamentoCorFalha;
	public static volatile SingularAttribute<KanbanEntity, String> publicacaoCorFalha;
	public static volatile SingularAttribute<KanbanEntity, String> nome;
	public static volatile SingularAttribute<KanbanEntity, String> homologacaoRaia;
	public static volatile SingularAttribute<KanbanEntity, String> homologacaoCorInicial;
	public static volatile SingularAttribute<KanbanEntity, String> token;
	public static volatile SingularAttribute<KanbanEntity, String> publicacaoCorInicial;
	public static volatile SingularAttribute<KanbanEntity, String> publicacaoCorSucesso;
	public static volatile SingularAttribute<KanbanEntity, Long> id;
	public static volatile SingularAttribute<KanbanEntity, String> versionamentoCorSucesso;
	public static volatile SingularAttribute<KanbanEntity, String> homologacaoCorFalha;

	/**
	 * Each constant equals its field's name exactly. If a field in KanbanEntity is renamed, the
	 * matching constant must change too, or string-based lookups no longer resolve.
	 */
	public static final String PUBLICACAO_RAIA = "publicacaoRaia";
	public static final String VERSIONAMENTO_COR_INICIAL = "versionamentoCorInicial";
	public static final String HOMOLOGACAO_COR_SUCESSO = "homologacaoCorSucesso";
	public static final String VERSIONAMENTO_RAIA = "versionamentoRaia";
	public static final String VERSIONAMENTO_COR_FALHA = "versionamentoCorFalha";
	public static final String PUBLICACAO_COR_FALHA = "publicacaoCorFalha";
	public static final String NOME = "nome";
	public static final String HOMOLOGACAO_RAIA = "homologacaoRaia";
	public static final String HOMOLOGACAO_COR_INICIAL = "homologacaoCorInicial";
	public static final String TOKEN = "token";
	public static final String PUBLICACAO_COR_INICIAL = "publicacaoCorInicial";
	public static final String PUBLICACAO_COR_SUCESSO = "publicacaoCorSucesso";
	public static final String ID = "id";
	public static final String VERSIONAMENTO_COR_SUCESSO = "versionamentoCorSucesso";
	public static final String HOMOLOGACAO_COR_FALHA = "homologacaoCorFalha";

}
