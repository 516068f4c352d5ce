/*
 * Two-value yes/no flag, stored as the letters S and N.
 */
package br.com.mivalin.gpd.type;

public enum SimNaoType {
    S, N

}
