/*
 * Covers comma-separated lists and fallback values in the resource bundle, the permutation from
 * randomIndexes, unit conversion in seconds, and clearing a blank HTML head.
 */
package jp.privira.framework.util;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

import jp.privira.framework.lang.OKConstants;
import jp.privira.framework.util.resource.OKGUIResourceBundle;

public class OKUtilTest {
	@Test
	public void resourceBundleReadsListsAndFallsBackToDefaults() {
		OKGUIResourceBundle rb = new OKGUIResourceBundle(
			"jp.privira.framework.swing.resources.OKDocumentsSaverDialogResources");
		// The list value is split at commas and each item is trimmed.
		assertEquals(Arrays.asList("Save", "Document Name", "Path"),
			rb.getStringList("jtable.unsaveddocuments.columnnamelist"));
		assertEquals("Don't Save", rb.getString("jbutton.donotsave.text", "x"));
		assertEquals("fallback", rb.getString("no.such.key", "fallback"));
		// A missing bundle leaves resBundle null, so the default is returned.
		assertEquals("fallback", new OKGUIResourceBundle("no.such.Bundle").getString("title", "fallback"));
	}

	@Test
	public void randomIndexesIsAPermutation() {
		int[] indexes = OKMathUtil.randomIndexes(50);
		// After sorting, a permutation of 0 to 49 reads 0 to 49 exactly, which shows no value is
		// repeated or missing.
		Arrays.sort(indexes);
		for(int i = 0; i < 50; i++) {
			assertEquals(i, indexes[i]);
		}
	}

	@Test
	public void secondsFollowsTheUnit() {
		assertEquals(7, OKTimeUtil.seconds(7, OKConstants.SECOND));
		assertEquals(300, OKTimeUtil.seconds(5, OKConstants.MINUTE));
		assertEquals(7200, OKTimeUtil.seconds(2, OKConstants.HOUR));
	}

	@Test
	public void cleanHTMLHeadEmptiesAWhitespaceHead() {
		// Only the whitespace inside head is removed; the newlines around the tags stay.
		assertEquals("<html>\n  <head></head>\n  <body>x</body>\n</html>",
			OKStringUtil.cleanHTMLHead("<html>\n  <head>\n    \n  </head>\n  <body>x</body>\n</html>"));
	}
}
