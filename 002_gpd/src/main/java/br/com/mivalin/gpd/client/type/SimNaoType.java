/*
 * Declares two bare constants; declaration order gives S ordinal zero.
 */
package br.com.mivalin.gpd.client.type;

public enum SimNaoType {
    S,
    N
}
