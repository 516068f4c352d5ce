/*
 * Publication modes; VersionamentoSvn uses them to choose the branch, source record and tag
 * message.
 */
package br.com.mivalin.gpd.type;

public enum PublicacaoType {
    PACOTE("Pacote"),
    INDIVIDUAL("Individual");

    public String getDescricao() {
        return descricao;
    }

    private String descricao;

    PublicacaoType(String descricao) {
        this.descricao = descricao;
    }
}
