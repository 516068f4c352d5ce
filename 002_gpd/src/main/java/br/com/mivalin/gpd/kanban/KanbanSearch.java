/*
 * Dependent-scoped Search bean for KanbanEntity; each injection point gets its own instance.
 */
package br.com.mivalin.gpd.kanban;

import br.com.jarch.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class KanbanSearch extends Search<KanbanEntity> {
}
