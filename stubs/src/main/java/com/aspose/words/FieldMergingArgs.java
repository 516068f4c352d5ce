// Stand-in for Aspose.Words (not served by any registry): the field being merged.
package com.aspose.words;

public class FieldMergingArgs {

    private final Document document;
    private final String fieldName;
    private final Object fieldValue;

    FieldMergingArgs(Document document, String fieldName, Object fieldValue) {
        this.document = document;
        this.fieldName = fieldName;
        this.fieldValue = fieldValue;
    }

    public Document getDocument() {
        return document;
    }

    public String getFieldName() {
        return fieldName;
    }

    public Object getFieldValue() {
        return fieldValue;
    }
}
