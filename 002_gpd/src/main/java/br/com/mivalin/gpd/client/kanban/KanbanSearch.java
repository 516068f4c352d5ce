/*
 * Dependent-scoped JArch search bean for KanbanEntity, adding no behavior.
 */
package br.com.mivalin.gpd.client.kanban;

import br.com.jarch.core.crud.search.Search;

import jakarta.enterprise.context.Dependent;

@Dependent
public class KanbanSearch extends Search<KanbanEntity> {

}
