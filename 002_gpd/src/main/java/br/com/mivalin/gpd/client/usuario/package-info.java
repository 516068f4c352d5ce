/**
 * Configures the UsuarioEntity search form and result table through package-level annotations.
 * login and nome are both searched by substring match (CONTAINS), placed side by side in row 1,
 * and labelled through message keys.
 */
@JArchSearchField.List({@JArchSearchField(classEntity = UsuarioEntity.class, field = "login", label = "label.login", type = FieldType.NAME, condition = ConditionSearchType.CONTAINS, visibleCondition = false, row = 1, column = 1),
        @JArchSearchField(classEntity = UsuarioEntity.class, field = "nome", label = "label.nome", type = FieldType.NAME, condition = ConditionSearchType.CONTAINS, visibleCondition = false, row = 1, column = 2)})
@JArchColumnDataTable.List({@JArchColumnDataTable(classEntity = UsuarioEntity.class, field = "login", title = "label.login", width = 200),
        @JArchColumnDataTable(classEntity = UsuarioEntity.class, field = "nome", title = "label.nome", width = 500)})
package br.com.mivalin.gpd.client.usuario;

import br.com.jarch.core.annotation.JArchColumnDataTable;
import br.com.jarch.core.annotation.JArchSearchField;
import br.com.jarch.core.type.ConditionSearchType;
import br.com.jarch.core.type.FieldType;
