// Stand-in for Aspose.Words (not served by any registry): moves to a «NAME» field and inserts text documents there.
package com.aspose.words;

public class DocumentBuilder {

    private final Document documento;

    public DocumentBuilder(Document documento) {
        this.documento = documento;
    }

    /** Moves to the field from the current position on and removes it; false when there is none. */
    public boolean moveToMergeField(String fieldName) {
        String campo = "«" + fieldName + "»";
        int pos = documento.texto.indexOf(campo, documento.posicao);
        if (pos < 0) {
            return false;
        }
        documento.texto.delete(pos, pos + campo.length());
        documento.posicao = pos;
        return true;
    }

    public void insertDocument(Document srcDoc, int importFormatMode) {
        documento.texto.insert(documento.posicao, srcDoc.texto);
        documento.posicao += srcDoc.texto.length();
    }
}
