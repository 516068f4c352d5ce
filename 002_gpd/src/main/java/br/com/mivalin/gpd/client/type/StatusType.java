/*
 * Declares three bare states, BLOQUEADO, DESCARTADO and LIBERADO, with no data.
 */
package br.com.mivalin.gpd.client.type;

public enum StatusType {
    BLOQUEADO,
    DESCARTADO,
    LIBERADO
}
