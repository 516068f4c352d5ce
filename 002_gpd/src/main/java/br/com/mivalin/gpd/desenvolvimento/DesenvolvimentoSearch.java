/*
 * Empty CDI search type that binds jarch's Search base to DesenvolvimentoEntity.
 */
package br.com.mivalin.gpd.desenvolvimento;

import br.com.jarch.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class DesenvolvimentoSearch
		extends Search<DesenvolvimentoEntity> {

}
