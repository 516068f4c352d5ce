/*
 * Deployment environments, each paired with a readable Portuguese label returned by getDescricao.
 */
package br.com.mivalin.gpd.type;

public enum AmbienteType {

    PRODUCAO("Produção"),
    DESENVOLVIMENTO("Desenvolvimento"),
    HOMOLOGACAO("Homologação"),
    ACEITE("Aceite"),
    NENHUM("Nenhum");
    private String descricao;

    private AmbienteType(String descricao) {
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }
}
