/*
 * Static JPA metamodel for DadosPublicacaoEntity: the persistence provider fills each volatile
 * SingularAttribute with typed attribute metadata for criteria queries. The String constants
 * repeat the attribute names for APIs that take a field name as text.
 */
package br.com.mivalin.gpd.client.sistema;

import br.com.jarch.core.crud.entity.CrudEntity_;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(DadosPublicacaoEntity.class)
public abstract class DadosPublicacaoEntity_ extends CrudEntity_ {

	public static volatile SingularAttribute<DadosPublicacaoEntity, String> no;
	public static volatile SingularAttribute<DadosPublicacaoEntity, String> ipServidor;
	/**
	 * Typed with the related SistemaEntity, so a criteria path through sistema can reach the
	 * system's own attributes.
	 */
	public static volatile SingularAttribute<DadosPublicacaoEntity, SistemaEntity> sistema;
	/**
	 * Enum attributes carry their enum type, so criteria comparisons use constants rather than
	 * stored strings.
	 */
	public static volatile SingularAttribute<DadosPublicacaoEntity, AmbienteType> ambiente;
	public static volatile SingularAttribute<DadosPublicacaoEntity, LocalType> local;
	public static volatile SingularAttribute<DadosPublicacaoEntity, String> artefato;
	public static volatile SingularAttribute<DadosPublicacaoEntity, String> comandoReiniciarServidor;
	public static volatile SingularAttribute<DadosPublicacaoEntity, String> comandoAntesCompilacao;
	public static volatile SingularAttribute<DadosPublicacaoEntity, String> pathServidor;
	public static volatile SingularAttribute<DadosPublicacaoEntity, Long> id;
	public static volatile SingularAttribute<DadosPublicacaoEntity, ModuloType> modulo;
	public static volatile SingularAttribute<DadosPublicacaoEntity, Boolean> contingencia;
	public static volatile SingularAttribute<DadosPublicacaoEntity, Integer> porta;

	/**
	 * Each constant must equal the Java field name in DadosPublicacaoEntity, not its column name;
	 * renaming a field means changing its constant too.
	 */
	public static final String NO = "no";
	public static final String IP_SERVIDOR = "ipServidor";
	public static final String SISTEMA = "sistema";
	public static final String AMBIENTE = "ambiente";
	public static final String LOCAL = "local";
	public static final String ARTEFATO = "artefato";
	public static final String COMANDO_REINICIAR_SERVIDOR = "comandoReiniciarServidor";
	public static final String COMANDO_ANTES_COMPILACAO = "comandoAntesCompilacao";
	public static final String PATH_SERVIDOR = "pathServidor";
	public static final String ID = "id";
	public static final String MODULO = "modulo";
	public static final String CONTINGENCIA = "contingencia";
	public static final String PORTA = "porta";

}
