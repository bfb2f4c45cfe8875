/*
 * Inserts a string only if every one of its characters is a digit; otherwise the whole insert is
 * dropped without notice, so "a3" adds nothing, not "3".
 */
package jp.privira.framework.swing.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * OKNumericDocument とは、数字だけを受け付ける PlainDocument です。
 */
public class OKNumericDocument extends PlainDocument {
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		// Character.isDigit also accepts non-ASCII digits such as full-width ones, and an empty
		// string passes allMatch.
		if(str != null && str.chars().allMatch(Character::isDigit)) {
			super.insertString(offs, str, a);
		}
	}
}
