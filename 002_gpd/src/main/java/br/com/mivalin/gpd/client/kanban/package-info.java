/**
 * Declares the two KanbanEntity columns that JArch data tables show, nome and token, with their
 * label keys.
 */
@JArchColumnDataTable.List({@JArchColumnDataTable(classEntity = KanbanEntity.class, field = "nome", title = "label.nome"),
        @JArchColumnDataTable(classEntity = KanbanEntity.class, field = "token", title = "label.token")})
package br.com.mivalin.gpd.client.kanban;

import br.com.jarch.core.annotation.JArchColumnDataTable;
