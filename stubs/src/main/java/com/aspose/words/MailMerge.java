// Stand-in for Aspose.Words (not served by any registry): mail merge over the «NAME» fields of a text document.
package com.aspose.words;

public class MailMerge {

    private final Document documento;
    private IFieldMergingCallback callback;

    MailMerge(Document documento) {
        this.documento = documento;
    }

    public void setFieldMergingCallback(IFieldMergingCallback callback) {
        this.callback = callback;
    }

    /** Each field NAME gets its value: the callback may fill it; a field it leaves gets the value's text. */
    public void execute(String[] fieldNames, Object[] values) throws Exception {
        for (int i = 0; i < fieldNames.length; i++) {
            String campo = "«" + fieldNames[i] + "»";
            for (int pos = documento.texto.indexOf(campo); pos >= 0; pos = documento.texto.indexOf(campo, pos)) {
                documento.posicao = pos;
                if (callback != null) {
                    callback.fieldMerging(new FieldMergingArgs(documento, fieldNames[i], values[i]));
                }
                if (documento.posicao == pos && documento.texto.indexOf(campo, pos) == pos) {
                    String valor = String.valueOf(values[i]);
                    documento.texto.replace(pos, pos + campo.length(), valor);
                    pos += valor.length();
                } else {
                    pos = documento.posicao;
                }
            }
        }
    }
}
