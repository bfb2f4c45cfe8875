/*
 * Checks that the main window opens with its title, seven menus in order and a nested Text Align
 * item. It also checks that a new document gets its folders, takes one question of each of six
 * types, and lets every row be selected in both edit and study modes.
 */
package jp.privira.studyroad;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

public class StartTest extends AppTestSupport {
	@Test
	public void theMainWindowOpensWithItsMenus() throws Exception {
		assertTrue(frame.isShowing());
		assertEquals("StudyRoad", frame.getTitle());
		String[] menus = {"File", "Edit", "Text", "Mode", "Question", "Study", "Look & Feel"};
		// Comparing the count first means an extra or missing menu fails here, before the loop
		// matches each title by index.
		assertEquals(menus.length, frame.getJMenuBar().getMenuCount());
		for(int i = 0; i < menus.length; i++) {
			assertEquals(menus[i], frame.getJMenuBar().getMenu(i).getText());
		}
		assertNotNull(menuItem("Text", "Text Align", "Center"));
	}

	@Test
	public void everyQuestionTypeShowsItsPanelsInBothModes() throws Exception {
		File folder = newDocument("Quiz");
		assertTrue(new File(folder, "Quiz.xml").isFile());
		assertTrue(new File(folder, "images").isDirectory());
		assertTrue(new File(folder, "sounds").isDirectory());
		// The first tab is titled with the document name given to newDocument.
		assertEquals("Quiz", onEdt(() -> tabs().getTitleAt(0)));
		click("Mode", "Edit mode");
		String[] types = {"(Description-Singular)", "(Description-Plural)", "(Essay)",
			"( Multiple Choice - Singular )", "( Multiple Choice - Plural )", "( True or False )"};
		for(String type : types) {
			click("Question", "Insert Q and A", "Insert Answer and Explanation " + type);
		}
		SRDocumentPanel dp = current();
		assertEquals(6, dp.getDocumentData().getQNACount());
		for(String mode : new String[] {"Edit mode", "Study mode"}) {
			click("Mode", mode);
			for(int i = 0; i < 6; i++) {
				// A copy of the loop variable is taken so the lambda can capture a value that does
				// not change.
				int row = i;
				onEdt(() -> dp.getQNAsTable().setRowSelectionInterval(row, row));
				// Nothing is asserted in this loop, so the test fails only if switching panels for
				// some type and mode throws.
				idle();
			}
		}
	}
}
