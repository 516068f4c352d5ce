// Stand-in for Aspose.Words (not served by any registry): named by AsposeTesteMain; text documents have no image fields.
package com.aspose.words;

public class ImageFieldMergingArgs {
}
