/*
 * Runs a Word mail merge that fills the CAMPO_EXEMPLO field with a second Document, then saves the
 * merged result as .doc and as PDF. The callback class intercepts that one field and inserts the
 * subdocument at the field's position. Image fields are left alone.
 */
package br.com.mivalin.gpd.fx;

import com.aspose.words.Document;
import com.aspose.words.DocumentBuilder;
import com.aspose.words.FieldMergingArgs;
import com.aspose.words.IFieldMergingCallback;
import com.aspose.words.ImageFieldMergingArgs;

public class AsposeTesteMain {

	public static void main(String[] args) {
		try {
			Document doc = new Document("/home/usuario/projetos/gpd/gpd-fx/src/main/java/br/com/mivalin/gpd/fx/TI_PRINCIPAL.doc");
			
			Document subDoc = new Document("/home/usuario/projetos/gpd/gpd-fx/src/main/java/br/com/mivalin/gpd/fx/TI_PRINCIPAL.doc");

			// The callback is registered before execute so that it sees each field as it is
			// merged.
			doc.getMailMerge().setFieldMergingCallback(new HandleMergeField());
			doc.getMailMerge().execute(new String[] { "CAMPO_EXEMPLO" }, new Object[] { subDoc });

			doc.save("/tmp/TI_FINAL.doc");
			doc.save("/tmp/TI_FINAL.pdf", com.aspose.words.SaveFormat.PDF);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	private static class HandleMergeField implements IFieldMergingCallback {
		public void fieldMerging(FieldMergingArgs args) throws Exception {
			if (args.getFieldName().equals("CAMPO_EXEMPLO")) {
				DocumentBuilder builder = new DocumentBuilder(args.getDocument());
				builder.moveToMergeField(args.getFieldName());
				// The cast holds because execute passes subDoc as the value for CAMPO_EXEMPLO.
				builder.insertDocument((Document) args.getFieldValue(), 0);
			}
		}

		public void imageFieldMerging(ImageFieldMergingArgs args) {
			// Do nothing
		}
	}
}
