// Stand-in for Aspose.Words (not served by any registry): called for each merge field.
package com.aspose.words;

public interface IFieldMergingCallback {

    void fieldMerging(FieldMergingArgs args) throws Exception;
}
