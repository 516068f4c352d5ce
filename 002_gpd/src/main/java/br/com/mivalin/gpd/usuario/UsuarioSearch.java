/*
 * Dependent-scoped search component for UsuarioEntity, with all behaviour inherited from Search.
 */
package br.com.mivalin.gpd.usuario;

import br.com.jarch.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class UsuarioSearch extends Search<UsuarioEntity> {

}
