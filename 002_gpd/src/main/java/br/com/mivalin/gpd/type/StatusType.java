/*
 * Lifecycle states a record can take: blocked, discarded or released.
 */
package br.com.mivalin.gpd.type;

public enum StatusType {
    BLOQUEADO, DESCARTADO, LIBERADO;


}
