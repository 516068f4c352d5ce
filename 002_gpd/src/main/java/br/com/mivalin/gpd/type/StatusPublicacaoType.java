/*
 * Final states a publication can end in: published or cancelled.
 */
package br.com.mivalin.gpd.type;

public enum StatusPublicacaoType {
    PUBLICADO, CANCELADO

}
