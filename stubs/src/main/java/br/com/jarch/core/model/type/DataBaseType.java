// Stand-in for the jarch framework (not served by any registry): database product.
package br.com.jarch.core.model.type;

public enum DataBaseType {
    ORACLE
}
