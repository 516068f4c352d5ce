// Stand-in for Aspose.Words (not served by any registry), with only what AsposeTesteMain calls: a
// document is a UTF-8 text file whose merge fields are written «NAME»; PDF output through PDFBox.
package com.aspose.words;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class Document {

    final StringBuilder texto;
    /** Where the current merge field stood, and where a DocumentBuilder inserts. */
    int posicao;
    private final MailMerge mailMerge = new MailMerge(this);

    /**
     * Reads the file as UTF-8 text in this stub, while Aspose.Words parses it as a Word-format
     * document.
     */
    public Document(String fileName) throws Exception {
        texto = new StringBuilder(Files.readString(Path.of(fileName), StandardCharsets.UTF_8));
    }

    public MailMerge getMailMerge() {
        return mailMerge;
    }

    /**
     * Always writes plain text in this stub, while Aspose.Words picks the save format from the
     * file extension.
     */
    public void save(String fileName) throws Exception {
        Files.writeString(Path.of(fileName), texto, StandardCharsets.UTF_8);
    }

    public void save(String fileName, int saveFormat) throws Exception {
        if (saveFormat != SaveFormat.PDF) {
            save(fileName);
            return;
        }
        try (PDDocument pdf = new PDDocument()) {
            PDType1Font fonte = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
            PDPageContentStream pagina = null;
            float y = 0;
            for (String linha : texto.toString().split("\r?\n", -1)) {
                if (y < 50) {
                    if (pagina != null) {
                        pagina.close();
                    }
                    PDPage page = new PDPage(PDRectangle.A4);
                    pdf.addPage(page);
                    pagina = new PDPageContentStream(pdf, page);
                    y = PDRectangle.A4.getHeight() - 50;
                }
                pagina.beginText();
                pagina.setFont(fonte, 11);
                pagina.newLineAtOffset(50, y);
                pagina.showText(linha.replace('\t', ' '));
                pagina.endText();
                y -= 14;
            }
            pagina.close();
            pdf.save(fileName);
        }
    }
}
