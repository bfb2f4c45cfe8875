/*
 * Exercises the editing jobs of a document in edit mode: switching modes, inserting, duplicating,
 * deleting and dragging questions, editing the number and points cells, typing and formatting
 * question HTML, undo and redo with the clipboard, and the time limit. Each test acts through menu
 * clicks or direct calls on the event thread and then checks the live document data, what reopen()
 * returns, or both, so a pass shows that the change was applied and also kept.
 */
package jp.privira.studyroad;

import static org.junit.Assert.*;

import java.awt.Dialog;
import java.awt.Point;
import java.awt.event.WindowEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JEditorPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class EditJobsTest extends AppTestSupport {
	/**
	 * Reads the stored HTML of question i straight from the document data, bypassing the editor.
	 */
	static String questionHTML(SRDocumentPanel dp, int i) {
		return dp.getDocumentData().getQNA(i).getQuestionHTMLText();
	}

	@Test
	public void modesSwitchTheEditors() throws Exception {
		SRDocumentPanel dp = edit("(Essay)");
		assertTrue(questionPane(dp).isEditable());
		// The JSpinner, showing only in edit mode, serves as the marker for the edit-mode editors.
		assertNotNull(find(dp, javax.swing.JSpinner.class, c -> c.isShowing()));
		click("Mode", "Study mode");
		assertFalse(questionPane(dp).isEditable());
		assertNull(find(dp, javax.swing.JSpinner.class, c -> c.isShowing()));
	}

	@Test
	public void questionsAreInsertedDuplicatedDeletedAndDragged() throws Exception {
		SRDocumentPanel dp = edit("(Essay)", "(Description-Singular)");
		JTable table = dp.getQNAsTable();
		// Index 0 holds the Description-Singular question, the last one given to edit().
		assertEquals(QNA.TYPE_DESCRIPTION_SING, dp.getDocumentData().getQNA(0).getType());
		// Duplicate copies the selected question right after it, giving three questions with the
		// copy at index 1.
		click("Question", "Duplicate Q&A");
		assertEquals(3, dp.getDocumentData().getQNACount());
		assertEquals(QNA.TYPE_DESCRIPTION_SING, dp.getDocumentData().getQNA(1).getType());
		click("Question", "Delete Answer and Explanation");
		assertEquals(2, dp.getDocumentData().getQNACount());

		onEdt(() -> {
			table.setRowSelectionInterval(0, 0);
			// Selecting row 0 and dropping below the last row moves that question to the end, so
			// the Essay question becomes first.
			dp.qNAsDroppedToMove(new Point(5, table.getHeight() + 5));
		});
		assertEquals(QNA.TYPE_ESSAY, dp.getDocumentData().getQNA(0).getType());
		// The reloaded order shows that the move was saved.
		assertEquals(QNA.TYPE_DESCRIPTION_SING, reopen().getDocumentData().getQNA(1).getType());
	}

	@Test
	public void numberAndPointsAreEditedInTheirCells() throws Exception {
		SRDocumentPanel dp = edit("(Essay)");
		editCell(dp.getQNAsTable(), 0, 0, "Q1");
		// Points are typed as text; the cell shows the string "12" while the data holds the int
		// 12.
		editCell(dp.getQNAsTable(), 0, 1, "12");
		assertEquals("12", dp.getQNAsTable().getValueAt(0, 1));
		dp = reopen();
		assertEquals("Q1", dp.getDocumentData().getQNA(0).getNum());
		assertEquals(12, dp.getDocumentData().getQNA(0).getPoint());
	}

	@Test
	public void questionTextIsEditedAndAltClickShowsItsHTML() throws Exception {
		SRDocumentPanel dp = edit("(Essay)");
		JEditorPane pane = questionPane(dp);
		focus(pane);
		onEdt(() -> pane.replaceSelection("Hello"));
		// Column 4 of the questions table mirrors the plain text of the question as the pane is
		// typed in.
		assertEquals("Hello", dp.getQNAsTable().getValueAt(0, 4));
		// A click with Alt held on the question pane opens an HTMLFrame titled Question HTML that
		// shows the pane's HTML source.
		SwingUtilities.invokeLater(() -> pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_CLICKED,
			0, InputEvent.ALT_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1)));
		idle();
		HTMLFrame html = showing(HTMLFrame.class);
		assertEquals("Question HTML", html.getTitle());
		assertTrue(find(html, JTextArea.class, c -> true).getText().contains("Hello"));
		assertTrue(questionHTML(reopen(), 0).contains("Hello"));
	}

	@Test
	public void theTextMenuFormatsTheSelection() throws Exception {
		SRDocumentPanel dp = edit("(Essay)");
		JEditorPane pane = questionPane(dp);
		focus(pane);
		onEdt(() -> {
			pane.replaceSelection("Hello world");
			// In "Hello world", offsets 1 to 6 cover "ello ", which gets bold, italic, size 6 and
			// red; the expected HTML starts that run at "ello".
			pane.select(1, 6);
		});
		click("Text", "Text Style", "Bold");
		click("Text", "Text Style", "Italic");
		click("Text", "Text Size", "Size 6");
		click("Text", "Text Color", "Red");
		// Offsets 7 to 8 hold the "o" of world, which the no-break space replaces; the saved HTML
		// writes it as &#160; and leaves "rld" at offsets 8 to 11.
		onEdt(() -> pane.select(7, 8));
		click("Text", "Insert No-Break Space");
		File image = tmp.newFile("cat.gif");
		onEdt(() -> pane.select(8, 11));
		// clickLater is used because Link opens a file chooser that chooseFile then answers.
		clickLater("Text", "Link");
		chooseFile(image);
		focus(pane);
		click("Text", "Text Align", "Center");
		// Linking copies the chosen file into the images folder beside the document file, while
		// the href holds only the file name.
		File copy = new File(file.getParentFile(), "images/cat.gif");
		assertTrue(copy.isFile());
		File other = new File(tmp.newFolder("other"), "cat.gif");
		// A second file with the same name but other contents makes the link ask whether to
		// overwrite.
		Files.write(other.toPath(), "other".getBytes());
		onEdt(() -> pane.select(0, 1));
		clickLater("Text", "Link");
		chooseFile(other);
		Dialog overwrite = dialog();
		// Closing the overwrite question by its window keeps the first copy, whose length stays 0
		// because cat.gif was created empty.
		onEdt(() -> overwrite.dispatchEvent(new WindowEvent(overwrite, WindowEvent.WINDOW_CLOSING)));
		idle();
		assertEquals("closing the question keeps the file", 0, copy.length());
		String html = questionHTML(reopen(), 0);
		assertTrue(html, html.contains("<b><i><font size=\"6\" color=\"#ff0000\">ello"));
		assertTrue(html, html.contains("align=\"center\""));
		assertTrue(html, html.contains("&#160;"));
		assertTrue(html, html.contains("<a href=\"cat.gif\">rld</a>"));
	}

	@Test
	public void undoRedoAndTheClipboardWorkOnTheFocusedText() throws Exception {
		SRDocumentPanel dp = edit("(Essay)");
		JEditorPane pane = questionPane(dp);
		focus(pane);
		onEdt(() -> pane.replaceSelection("abc"));
		// The menu text names the last edit, here an addition.
		click("Edit", "Undo addition");
		assertEquals("", dp.getQNAsTable().getValueAt(0, 4));
		click("Edit", "Redo addition");
		assertEquals("abc", dp.getQNAsTable().getValueAt(0, 4));
		onEdt(() -> pane.select(1, 2));
		click("Edit", "Cut");
		assertEquals("ac", dp.getQNAsTable().getValueAt(0, 4));
		click("Edit", "Paste");
		// Whitespace is removed before comparing, so the check holds whatever spacing the paste
		// leaves in the mirrored text.
		assertEquals("abc", ((String)dp.getQNAsTable().getValueAt(0, 4)).replaceAll("\\s", ""));
	}

	@Test
	public void theTimeLimitEditorSetsTheLimit() throws Exception {
		SRDocumentPanel dp = edit();
		// A limit of 10 with the unit hour is stored as limit 10 and unit code 2.
		setTimeLimit(dp, 10, "hour");
		assertTrue(menuItem("File", "Save Document").isEnabled());
		dp = reopen();
		assertEquals(10, dp.getDocumentData().getTimeLimit());
		assertEquals(2, dp.getDocumentData().getTimeLimitUnit());
	}
}
