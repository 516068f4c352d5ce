// Stand-in for the jarch framework (not served by any registry): base of an entity's search bean.
package br.com.jarch.core.crud.search;

import br.com.jarch.core.crud.entity.CrudEntity;

public class Search<E extends CrudEntity> {
}
