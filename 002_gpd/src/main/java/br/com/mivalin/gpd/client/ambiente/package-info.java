/**
 * Configures the Ambiente list screen: a substring (CONTAINS) search on nome at row 1, column 2,
 * spanning 9, and table columns for nome, ip and caminho with their label keys. Field names are
 * plain strings, so they must track AmbienteEntity's property names.
 */
@JArchSearchField(classEntity = AmbienteEntity.class, field = "nome", label = "label.nome", type = FieldType.DESCRIPTION, condition = ConditionSearchType.CONTAINS, row = 1, column = 2, span = 9)
@JArchColumnDataTable.List({@JArchColumnDataTable(classEntity = AmbienteEntity.class, field = "nome", title = "label.nome"),
        @JArchColumnDataTable(classEntity = AmbienteEntity.class, field = "ip", title = "label.ip"),
        @JArchColumnDataTable(classEntity = AmbienteEntity.class, field = "caminho", title = "label.caminho")})
package br.com.mivalin.gpd.client.ambiente;

import br.com.jarch.core.annotation.JArchColumnDataTable;
import br.com.jarch.core.annotation.JArchSearchField;
import br.com.jarch.core.type.ConditionSearchType;
import br.com.jarch.core.type.FieldType;
