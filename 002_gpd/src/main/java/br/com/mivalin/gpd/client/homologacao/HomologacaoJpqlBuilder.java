/*
 * Static factory for the framework's JPQL client typed to HomologacaoEntity; the private
 * constructor keeps the class from being instantiated.
 */
package br.com.mivalin.gpd.client.homologacao;

import br.com.jarch.core.jpa.api.ClientJpql;
import br.com.jarch.core.jpa.api.ClientJpqlBuilder;

/**
 * JPQL Builder class for {@link HomologacaoEntity}
 */
public final class HomologacaoJpqlBuilder {

    private HomologacaoJpqlBuilder() {

    }

    public static ClientJpql<HomologacaoEntity> newInstance() {
        return ClientJpqlBuilder.newInstance(HomologacaoEntity.class);
    }

}
