/*
 * Static factory for typed JPQL query clients over SolEntity; the private constructor keeps it
 * from being instantiated.
 */
package br.com.mivalin.gpd.sol;

import br.com.jarch.jpa.api.ClientJpql;
import br.com.jarch.jpa.api.ClientJpqlBuilder;

public final class SolJpqlBuilder {

    private SolJpqlBuilder() {
    }

    public static ClientJpql<SolEntity> newInstance() {
        return ClientJpqlBuilder.newInstance(SolEntity.class);
    }

}
