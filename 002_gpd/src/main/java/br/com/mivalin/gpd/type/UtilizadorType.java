package br.com.mivalin.gpd.type;

public enum UtilizadorType {

    /**
     * Each constant holds the base SVN URL of its repository group, read back through getUrlSvn.
     */
    DSF_SP("http://svn-sp.example/svn/REPOSP/"),
    DSF_CG("https://svn-cg.example/svn/REPOCG/"),
    NAO_IDENTIFICADO("");


    UtilizadorType(String urlSvn) {
        this.urlSvn = urlSvn;
    }

    private String urlSvn;

    public String getUrlSvn() {
        return urlSvn;
    }
}
