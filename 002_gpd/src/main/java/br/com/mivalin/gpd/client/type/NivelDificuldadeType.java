/*
 * Ranks difficulty in five constants, easiest to hardest, each paired with an accented display
 * label returned by getDescricao.
 */
package br.com.mivalin.gpd.client.type;

public enum NivelDificuldadeType {
    FACILIMO("Facílimo"),
    FACIL("Fácil"),
    MEDIO("Médio"),
    DIFICIL("Difícil"),
    DIFICILIMO("Dificílimo");

    private String descricao;

    NivelDificuldadeType(String descricao) {
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }
}
