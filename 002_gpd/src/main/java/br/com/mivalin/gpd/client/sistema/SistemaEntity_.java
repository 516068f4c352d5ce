/*
 * JPA static metamodel for SistemaEntity, giving typed attribute handles for Criteria queries and
 * matching name constants for string-based paths. The persistence provider assigns the static
 * attribute fields when the persistence unit starts, so they are null before that. volatile makes
 * that assignment visible to other threads. Attributes declared on CrudEntity come from
 * CrudEntity_.
 */
package br.com.mivalin.gpd.client.sistema;

import br.com.mivalin.gpd.client.ambiente.AmbienteEntity;
import br.com.mivalin.gpd.client.type.TecnologiaType;
import br.com.jarch.core.crud.entity.CrudEntity_;

import jakarta.persistence.metamodel.SetAttribute;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

/**
 * Binds this metamodel to SistemaEntity so the provider knows which static fields to fill.
 */
@StaticMetamodel(SistemaEntity.class)
public abstract class SistemaEntity_ extends CrudEntity_ {

	/**
	 * Each handle's type matches the entity field, so a Criteria predicate with the wrong value
	 * type fails to compile; e.g. tagVersao1 only compares with Long.
	 */
	public static volatile SingularAttribute<SistemaEntity, String> servidorAceite;
	public static volatile SingularAttribute<SistemaEntity, String> pacotes;
	public static volatile SingularAttribute<SistemaEntity, Boolean> ativo;
	public static volatile SingularAttribute<SistemaEntity, String> servidorAprovacaoQualidade;
	public static volatile SingularAttribute<SistemaEntity, String> sistema;
	/**
	 * Refers to the text field dadosPublicacao, not to the listaDadosPublicacao records.
	 */
	public static volatile SingularAttribute<SistemaEntity, String> dadosPublicacao;
	public static volatile SingularAttribute<SistemaEntity, String> projetoSvn;
	public static volatile SingularAttribute<SistemaEntity, String> pastaDestinoFonte;
	/**
	 * Collection attributes use SetAttribute, which Criteria joins need, e.g.
	 * root.join(listaAmbiente) to filter by environment.
	 */
	public static volatile SetAttribute<SistemaEntity, AmbienteEntity> listaAmbiente;
	public static volatile SetAttribute<SistemaEntity, DadosPublicacaoEntity> listaDadosPublicacao;
	public static volatile SingularAttribute<SistemaEntity, String> servidorHomologacao;
	public static volatile SingularAttribute<SistemaEntity, String> commandoShellPosPublicacao;
	public static volatile SingularAttribute<SistemaEntity, Boolean> permitePublicacao;
	public static volatile SingularAttribute<SistemaEntity, String> servidorEmpacotamento;
	public static volatile SingularAttribute<SistemaEntity, Long> id;
	public static volatile SingularAttribute<SistemaEntity, String> servidorQualidade;
	public static volatile SingularAttribute<SistemaEntity, String> processoAutomatico;
	public static volatile SingularAttribute<SistemaEntity, Long> tagVersao3;
	public static volatile SingularAttribute<SistemaEntity, Long> tagVersao2;
	public static volatile SingularAttribute<SistemaEntity, Long> tagVersao1;
	public static volatile SingularAttribute<SistemaEntity, Long> tagVersao4;
	public static volatile SingularAttribute<SistemaEntity, String> servidorPublicacao;
	public static volatile SingularAttribute<SistemaEntity, String> servidorDesenvolvimento;
	public static volatile SingularAttribute<SistemaEntity, String> cliente;
	public static volatile SingularAttribute<SistemaEntity, TecnologiaType> tecnologia;
	/**
	 * Typed as VersaoJavaType, the entity field's type, so queries compare enum values while the
	 * converter handles the stored form.
	 */
	public static volatile SingularAttribute<SistemaEntity, VersaoJavaType> versaoJava;
	public static volatile SingularAttribute<SistemaEntity, String> servidorVersionamento;
	public static volatile SingularAttribute<SistemaEntity, String> arquivosBackup;
	public static volatile SingularAttribute<SistemaEntity, String> arquivosExclusao;
	public static volatile SingularAttribute<SistemaEntity, String> ipServidorProducao;
	public static volatile SingularAttribute<SistemaEntity, String> servidorAprovacaoCliente;
	public static volatile SingularAttribute<SistemaEntity, String> nomePacote;

	/**
	 * Attribute names as strings, each equal to the Java field name rather than the column name:
	 * SERVIDOR_ACEITE is "servidorAceite" while the column is srvaceite.
	 */
	public static final String SERVIDOR_ACEITE = "servidorAceite";
	public static final String PACOTES = "pacotes";
	public static final String ATIVO = "ativo";
	public static final String SERVIDOR_APROVACAO_QUALIDADE = "servidorAprovacaoQualidade";
	public static final String SISTEMA = "sistema";
	/**
	 * Names the text field; LISTA_DADOS_PUBLICACAO names the record set.
	 */
	public static final String DADOS_PUBLICACAO = "dadosPublicacao";
	public static final String PROJETO_SVN = "projetoSvn";
	public static final String PASTA_DESTINO_FONTE = "pastaDestinoFonte";
	public static final String LISTA_AMBIENTE = "listaAmbiente";
	public static final String LISTA_DADOS_PUBLICACAO = "listaDadosPublicacao";
	public static final String SERVIDOR_HOMOLOGACAO = "servidorHomologacao";
	/**
	 * Spelling follows the entity field commandoShellPosPublicacao, so it must change together
	 * with that field.
	 */
	public static final String COMMANDO_SHELL_POS_PUBLICACAO = "commandoShellPosPublicacao";
	public static final String PERMITE_PUBLICACAO = "permitePublicacao";
	public static final String SERVIDOR_EMPACOTAMENTO = "servidorEmpacotamento";
	public static final String ID = "id";
	public static final String SERVIDOR_QUALIDADE = "servidorQualidade";
	public static final String PROCESSO_AUTOMATICO = "processoAutomatico";
	/**
	 * The four version parts are listed out of order here; the numeric suffix, not the position,
	 * ties each constant to its field.
	 */
	public static final String TAG_VERSAO3 = "tagVersao3";
	public static final String TAG_VERSAO2 = "tagVersao2";
	public static final String TAG_VERSAO1 = "tagVersao1";
	public static final String TAG_VERSAO4 = "tagVersao4";
	public static final String SERVIDOR_PUBLICACAO = "servidorPublicacao";
	public static final String SERVIDOR_DESENVOLVIMENTO = "servidorDesenvolvimento";
	public static final String CLIENTE = "cliente";
	public static final String TECNOLOGIA = "tecnologia";
	public static final String VERSAO_JAVA = "versaoJava";
	public static final String SERVIDOR_VERSIONAMENTO = "servidorVersionamento";
	public static final String ARQUIVOS_BACKUP = "arquivosBackup";
	public static final String ARQUIVOS_EXCLUSAO = "arquivosExclusao";
	public static final String IP_SERVIDOR_PRODUCAO = "ipServidorProducao";
	public static final String SERVIDOR_APROVACAO_CLIENTE = "servidorAprovacaoCliente";
	/**
	 * Adding a field to SistemaEntity without a handle and a constant here leaves it absent from
	 * this metamodel.
	 */
	public static final String NOME_PACOTE = "nomePacote";
}
