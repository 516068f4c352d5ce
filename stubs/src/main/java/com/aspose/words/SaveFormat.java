// Stand-in for Aspose.Words (not served by any registry): the save formats AsposeTesteMain uses.
package com.aspose.words;

public final class SaveFormat {

    public static final int PDF = 1;

    private SaveFormat() {
    }
}
