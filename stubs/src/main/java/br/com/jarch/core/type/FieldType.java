// Stand-in for the jarch framework (not served by any registry): kind of a search field.
package br.com.jarch.core.type;

public enum FieldType {
    NAME,
    DESCRIPTION
}
