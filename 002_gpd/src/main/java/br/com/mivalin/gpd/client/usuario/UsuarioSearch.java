/*
 * Binds the generic Search to UsuarioEntity; @Dependent gives each injection point its own
 * instance.
 */
package br.com.mivalin.gpd.client.usuario;

import br.com.jarch.core.crud.search.Search;

import jakarta.enterprise.context.Dependent;

@Dependent
public class UsuarioSearch extends Search<UsuarioEntity> {
}
