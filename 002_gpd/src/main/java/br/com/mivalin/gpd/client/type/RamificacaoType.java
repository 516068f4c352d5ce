/*
 * Declares three bare constants, TASK, PACOTE and TRUNK, with no data.
 */
package br.com.mivalin.gpd.client.type;

public enum RamificacaoType {
    TASK,
    PACOTE,
    TRUNK
}
