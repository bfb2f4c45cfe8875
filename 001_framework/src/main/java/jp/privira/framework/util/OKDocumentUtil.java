/*
 * Creates an empty PlainDocument and inserts text at offset 0.
 */
package jp.privira.framework.util;

import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * OKDocumentUtil とは、Document のユーティリティクラスです。
 */
public class OKDocumentUtil {
	/**
	 * text を持つ PlainDocument を作ります。
	 */
	public static PlainDocument createPlainDocument(String text) {
		PlainDocument doc = new PlainDocument();
		try {
			// Offset 0 is valid in a new empty document, so the catch only prints the exception.
			doc.insertString(0, text, null);
		} catch(BadLocationException ex) {
			System.out.println(ex);
		}
		return doc;
	}
}
