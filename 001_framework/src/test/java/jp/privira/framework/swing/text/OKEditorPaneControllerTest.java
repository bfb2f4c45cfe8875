/*
 * Checks that link wraps the selected text in an anchor with the given href, leaves the text
 * unchanged, and keeps a paragraph's alignment. It also checks that OKNumericDocument rejects a
 * mixed insert as a whole.
 */
package jp.privira.framework.swing.text;

import static org.junit.Assert.*;

import javax.swing.JEditorPane;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import org.junit.Test;

public class OKEditorPaneControllerTest {
	@Test
	public void linkWrapsTheSelectionInAnAnchor() throws Exception {
		JEditorPane ep = new JEditorPane("text/html", "<html><body><p>Hello <b>bold</b> world</p></body></html>");
		ep.select(3, 11);
		// The expected anchor text is taken before link changes the document, so the test does not
		// rely on where the offsets fall.
		String selected = ep.getSelectedText();
		OKEditorPaneController.link(ep, "cat.gif");
		HTMLDocument doc = (HTMLDocument)ep.getDocument();
		assertEquals("Hello bold world", doc.getText(0, doc.getLength()).trim());
		HTMLDocument.Iterator it = doc.getIterator(HTML.Tag.A);
		assertTrue(it.isValid());
		assertEquals("cat.gif", it.getAttributes().getAttribute(HTML.Attribute.HREF));
		assertEquals(selected, doc.getText(it.getStartOffset(), it.getEndOffset() - it.getStartOffset()));
	}

	@Test
	public void linkInAnAlignedParagraphStaysInIt() throws Exception {
		JEditorPane ep = new JEditorPane("text/html", "<html><body><p align=\"center\">blue sky</p></body></html>");
		ep.select(6, 9);
		OKEditorPaneController.link(ep, "cat.gif");
		HTMLDocument doc = (HTMLDocument)ep.getDocument();
		HTMLDocument.Iterator it = doc.getIterator(HTML.Tag.A);
		assertEquals("sky", doc.getText(it.getStartOffset(), it.getEndOffset() - it.getStartOffset()));
		// The paragraph that holds the link must still be centered.
		assertEquals("center", doc.getParagraphElement(it.getStartOffset()).getAttributes().getAttribute(HTML.Attribute.ALIGN));
		assertEquals("blue sky", doc.getText(0, doc.getLength()).trim());
	}

	@Test
	public void numericDocumentTakesDigitsOnly() throws Exception {
		OKNumericDocument doc = new OKNumericDocument();
		doc.insertString(0, "12", null);
		// "a3" is rejected entirely, and "4" goes in at offset 2, giving "124".
		doc.insertString(2, "a3", null);
		doc.insertString(2, "4", null);
		assertEquals("124", doc.getText(0, doc.getLength()));
	}
}
