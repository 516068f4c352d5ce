// Stand-in for the jarch framework (not served by any registry): kind of a CRUD action.
package br.com.jarch.core.model.type;

public enum ActionCrudType {
    INSERT,
    CHANGE
}
