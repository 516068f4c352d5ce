/*
 * JPA static metamodel for PacoteEntity. The volatile attribute fields are filled in by the
 * persistence provider and give type-checked paths for criteria queries. The string constants hold
 * the same attribute names, matching the names used in the JPQL text in PacoteDao, such as versao
 * and sistemaEntity.
 */
package br.com.mivalin.gpd.client.pacote;

import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.jarch.core.crud.entity.CrudEntity_;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Date;

@StaticMetamodel(PacoteEntity.class)
public abstract class PacoteEntity_ extends CrudEntity_ {

	public static volatile SingularAttribute<PacoteEntity, Date> data;
	public static volatile SingularAttribute<PacoteEntity, String> nomeArquivo;
	public static volatile SingularAttribute<PacoteEntity, byte[]> arquivo;
	public static volatile SingularAttribute<PacoteEntity, Long> id;
	public static volatile SingularAttribute<PacoteEntity, SistemaEntity> sistemaEntity;
	public static volatile SingularAttribute<PacoteEntity, String> versao;

	public static final String DATA = "data";
	public static final String NOME_ARQUIVO = "nomeArquivo";
	public static final String ARQUIVO = "arquivo";
	public static final String ID = "id";
	public static final String SISTEMA_ENTITY = "sistemaEntity";
	public static final String VERSAO = "versao";

}
