// Stand-in for the jarch framework (not served by any registry): one uncommitted file of a working copy.
package br.com.jarch.svn;

import java.io.Serializable;

public class StatusArquivoForm implements Serializable {

    private boolean ignora;
    private String status;
    private String arquivo;

    public StatusArquivoForm() {
    }

    public StatusArquivoForm(String status, String arquivo) {
        this.status = status;
        this.arquivo = arquivo;
    }

    public boolean isIgnora() {
        return ignora;
    }

    public void setIgnora(boolean ignora) {
        this.ignora = ignora;
    }

    public String getStatus() {
        return status;
    }

    public String getArquivo() {
        return arquivo;
    }
}
