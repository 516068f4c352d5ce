/*
 * Maps each constant to an SVN repository base URL string that is fixed at construction and
 * returned by getUrlSvn.
 */
package br.com.mivalin.gpd.client.type;

public enum UtilizadorType {
    DSF_SP("http://svn.unidade-sp.example/svn/REPO_SP/"),
    DSF_CG("https://svn.unidade-cg.example/svn/REPO_CG/"),
    NAO_IDENTIFICADO("");

    private String urlSvn;

    UtilizadorType(String urlSvn) {
        this.urlSvn = urlSvn;
    }

    public String getUrlSvn() {
        return urlSvn;
    }
}
