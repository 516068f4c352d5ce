/*
 * Declares two bare publication states, PUBLICADO then CANCELADO, without data.
 */
package br.com.mivalin.gpd.client.type;

public enum StatusPublicacaoType {
    PUBLICADO,
    CANCELADO
}
