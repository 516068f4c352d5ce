/*
 * Non-instantiable holder whose only method returns a ClientJpql builder bound to
 * PublicacaoEntity, so callers need not pass the entity class.
 */
package br.com.mivalin.gpd.client.publicacao;

import br.com.jarch.core.jpa.api.ClientJpql;
import br.com.jarch.core.jpa.api.ClientJpqlBuilder;

public final class PublicacaoJpqlBuilder {

    private PublicacaoJpqlBuilder() {}

    public static ClientJpql<PublicacaoEntity> newInstance() {
        return ClientJpqlBuilder.newInstance(PublicacaoEntity.class);
    }
}
