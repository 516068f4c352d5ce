// Stand-in for the jarch framework (not served by any registry): metamodel of CrudEntity, which has no attributes.
package br.com.jarch.core.crud.entity;

import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(CrudEntity.class)
public abstract class CrudEntity_ {
}
