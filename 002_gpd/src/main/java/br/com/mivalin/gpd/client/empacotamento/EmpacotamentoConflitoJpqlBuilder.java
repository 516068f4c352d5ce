/*
 * Creates JArch JPQL query builders bound to EmpacotamentoConflitoEntity.
 */
package br.com.mivalin.gpd.client.empacotamento;

import br.com.jarch.core.jpa.api.ClientJpql;
import br.com.jarch.core.jpa.api.ClientJpqlBuilder;

public final class EmpacotamentoConflitoJpqlBuilder {

    /**
     * The private constructor keeps this a static-only holder.
     */
    private EmpacotamentoConflitoJpqlBuilder() {
    }

    public static ClientJpql<EmpacotamentoConflitoEntity> newInstance() {
        return ClientJpqlBuilder.newInstance(EmpacotamentoConflitoEntity.class);
    }

}
