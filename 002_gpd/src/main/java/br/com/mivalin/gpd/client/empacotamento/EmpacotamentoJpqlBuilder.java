package br.com.mivalin.gpd.client.empacotamento;

import br.com.jarch.core.jpa.api.ClientJpql;
import br.com.jarch.core.jpa.api.ClientJpqlBuilder;

/**
 * Static holder only; the private constructor blocks instantiation.
 */
public final class EmpacotamentoJpqlBuilder {
    
    /**
     * Construtor da classe.
     */
    private EmpacotamentoJpqlBuilder() {
        super();
    }
    
    /**
     * Obtém uma nova instância de ClientJpql.
     * @return ClientJpql.
     */
    public static ClientJpql<EmpacotamentoEntity> newInstance(){
        // Returns a new builder on every call, so no query state is shared between callers.
        return ClientJpqlBuilder.newInstance(EmpacotamentoEntity.class);
    }

}
