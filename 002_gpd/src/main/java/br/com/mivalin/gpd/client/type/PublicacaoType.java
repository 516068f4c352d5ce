/*
 * Defines two publication modes, each holding a display label exposed through getDescricao.
 */
package br.com.mivalin.gpd.client.type;

public enum PublicacaoType {
    PACOTE("Pacote"),
    INDIVIDUAL("Individual");

    private String descricao;

    public String getDescricao() {
        return descricao;
    }

    PublicacaoType(String descricao) {
        this.descricao = descricao;
    }
}
