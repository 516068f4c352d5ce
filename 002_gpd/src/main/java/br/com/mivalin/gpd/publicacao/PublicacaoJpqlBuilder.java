/*
 * Holds only a static factory for JPQL query clients typed to PublicacaoEntity; the private
 * constructor blocks instances.
 */
package br.com.mivalin.gpd.publicacao;

import br.com.jarch.jpa.api.ClientJpql;
import br.com.jarch.jpa.api.ClientJpqlBuilder;

public final class PublicacaoJpqlBuilder {

    private PublicacaoJpqlBuilder() {
    }

    public static ClientJpql<PublicacaoEntity> newInstance() {

        return ClientJpqlBuilder.newInstance(PublicacaoEntity.class);

    }

}
