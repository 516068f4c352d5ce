// Stand-in for the jarch framework (not served by any registry): condition of a search field.
package br.com.jarch.core.type;

public enum ConditionSearchType {
    CONTAINS
}
