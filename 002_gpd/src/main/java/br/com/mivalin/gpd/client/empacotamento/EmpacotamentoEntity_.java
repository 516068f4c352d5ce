/*
 * JPA static metamodel for EmpacotamentoEntity, giving criteria queries a typed handle and a
 * string name for each persistent attribute. The String constants give plain names for
 * string-based paths such as root.get(...). The volatile SingularAttribute fields carry the same
 * attributes with their Java types and are filled in by the JPA provider when the persistence unit
 * starts.
 */
package br.com.mivalin.gpd.client.empacotamento;

import br.com.mivalin.gpd.client.sistema.SistemaEntity;
import br.com.mivalin.gpd.client.usuario.UsuarioEntity;
import br.com.jarch.core.crud.entity.CrudEntity_;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Date;

@StaticMetamodel(EmpacotamentoEntity.class)
public abstract class EmpacotamentoEntity_ extends CrudEntity_ {

    public static final String USUARIO_ENTITY = "usuarioEntity";
    /**
     * The attribute name is numeroSol even though the entity maps it to the column "branch";
     * criteria paths use attribute names, not column names.
     */
    public static final String NUMERO_SOL = "numeroSol";
    public static final String COMMIT = "commit";
    public static final String INICIO = "inicio";
    public static final String ID = "id";
    public static final String FIM = "fim";
    public static final String VERSAO = "versao";
    public static final String SISTEMA_ENTITY = "sistemaEntity";
    public static final String ACEITE = "aceite";

    /**
     * These stay null until the provider has initialized the metamodel, so reading them earlier
     * gives null rather than an attribute.
     */
    public static volatile SingularAttribute<EmpacotamentoEntity, UsuarioEntity> usuarioEntity;
    public static volatile SingularAttribute<EmpacotamentoEntity, String> numeroSol;
    /**
     * Typed as Boolean to match the entity's boolean field, which BooleanSNJpaConverter stores as
     * a char(1) column.
     */
    public static volatile SingularAttribute<EmpacotamentoEntity, Boolean> commit;
    public static volatile SingularAttribute<EmpacotamentoEntity, Date> inicio;
    public static volatile SingularAttribute<EmpacotamentoEntity, Long> id;
    public static volatile SingularAttribute<EmpacotamentoEntity, Date> fim;
    public static volatile SingularAttribute<EmpacotamentoEntity, String> versao;
    public static volatile SingularAttribute<EmpacotamentoEntity, SistemaEntity> sistemaEntity;
    public static volatile SingularAttribute<EmpacotamentoEntity, Boolean> aceite;
}
