/*
 * Covers the file jobs: new, save, save as, close, open, quit and the pack-wide editable setter
 * reached by a modified click, along with the message each gives on failure. Most tests start from
 * changedDocument, which leaves one unsaved question, and check results by reading the XML with
 * read() instead of through the UI, so they see what was written to the file. Menu items that open
 * a dialog or chooser are clicked with clickLater so the test thread can answer them.
 */
package jp.privira.studyroad;

import static org.junit.Assert.*;

import java.awt.Dialog;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import jp.privira.framework.beans.OKXMLSerializer;

public class FileJobsTest extends AppTestSupport {
	/** A new document with one question, so that it has changed since it was saved. */
	File changedDocument(String name) throws Exception {
		// newDocument returns the document's folder; the XML file inside it carries the document's
		// name.
		File folder = newDocument(name);
		click("Mode", "Edit mode");
		// Inserting a question needs edit mode and marks the document changed, which enables Save
		// Document.
		click("Question", "Insert Q and A", "Insert Answer and Explanation (Essay)");
		assertTrue(menuItem("File", "Save Document").isEnabled());
		return new File(folder, name + ".xml");
	}

	static SRDocumentData read(File f) throws Exception {
		return (SRDocumentData)OKXMLSerializer.open(f);
	}

	@Test
	public void saveCloseAndOpenKeepTheDocument() throws Exception {
		File file = changedDocument("Quiz");
		click("File", "Save Document");
		// After a save the command stays disabled until the next change.
		assertFalse(menuItem("File", "Save Document").isEnabled());
		assertEquals(1, read(file).getQNACount());
		click("File", "Close Document");
		assertEquals(0, tabs().getTabCount());

		openDocument(file);
		// Opening the same file twice must not add a second tab.
		openDocument(file);
		assertEquals(1, tabs().getTabCount());
		assertEquals("Quiz", tabs().getTitleAt(0));
		assertEquals(1, current().getDocumentData().getQNACount());
		// A reopened document starts in study mode.
		assertTrue(current().isStudyMode());
	}

	@Test
	public void aSaveThatCannotWriteSaysSoAndTheDocumentStaysOpen() throws Exception {
		File file = changedDocument("Quiz");
		// Replacing the XML file with a folder of the same name makes the write fail.
		assertTrue(file.delete() && file.mkdir());
		clickLater("File", "Save Document");
		assertTrue(message().startsWith("The document could not be saved."));
		assertTrue(menuItem("File", "Save Document").isEnabled());
		clickLater("File", "Close Document");
		// Choosing Save in the close prompt fails in the same way, and the tab stays open.
		press(dialog(), "Save");
		assertTrue(message().startsWith("The document could not be saved."));
		assertEquals(1, tabs().getTabCount());
	}

	@Test
	public void openRefusesWhatIsNotACurrentDocument() throws Exception {
		File text = tmp.newFile("note.txt");
		Files.write(text.toPath(), "hello".getBytes());
		openDocument(text);
		// A file that is not a document's XML is refused with this message.
		assertEquals("This is not StudyRoad Document.", message());

		File outside = new File(tmp.getRoot(), "Loose.xml");
		// A valid document saved outside any document folder is refused even though its format is
		// accepted.
		OKXMLSerializer.save(new SRDocumentData(1, 5, 1, new ArrayList<QNA>(), true), outside);
		openDocument(outside);
		assertEquals("Put the file into Document Folder and retry.", message());

		File newer = new File(newDocument("Newer"), "Newer.xml");
		click("File", "Close Document");
		// Format number 2 is refused as unknown and no tab opens; format 0 is reported as old but
		// still opens, as the tab count of 1 shows.
		OKXMLSerializer.save(new SRDocumentData(2, 5, 1, new ArrayList<QNA>(), true), newer);
		openDocument(newer);
		assertEquals("unknown format.", message());
		assertEquals(0, tabs().getTabCount());

		OKXMLSerializer.save(new SRDocumentData(0, 5, 1, new ArrayList<QNA>(), true), newer);
		openDocument(newer);
		assertEquals("old format.", message());
		assertEquals(1, tabs().getTabCount());
	}

	@Test
	public void saveAsCopiesTheFolderAndSaveOfAGoneFileAsksForIt() throws Exception {
		File file = changedDocument("Quiz");
		File image = new File(file.getParentFile(), "images/a.gif");
		// The image in the document folder checks that Save As copies the folder's contents; a
		// sounds folder is expected in the copy as well.
		Files.write(image.toPath(), new byte[] {7});
		clickLater("File", "Save Document As...");
		chooseFile(new File(tmp.getRoot(), "Copy"));
		assertEquals("Copy", tabs().getTitleAt(0));
		assertEquals(1, read(new File(tmp.getRoot(), "Copy/Copy.xml")).getQNACount());
		assertTrue(new File(tmp.getRoot(), "Copy/images/a.gif").isFile());
		assertTrue(new File(tmp.getRoot(), "Copy/sounds").isDirectory());

		click("Question", "Insert Q and A", "Insert Answer and Explanation (Essay)");
		// With the XML file under the open document deleted, the next save reports it missing and
		// asks for a new place instead.
		new File(tmp.getRoot(), "Copy/Copy.xml").delete();
		clickLater("File", "Save Document");
		assertTrue(message().startsWith("Document File not found."));
		chooseFile(new File(tmp.getRoot(), "Again"));
		assertEquals("Again", tabs().getTitleAt(0));
		assertEquals(2, read(new File(tmp.getRoot(), "Again/Again.xml")).getQNACount());
	}

	@Test
	public void newAndSaveAsRefuseAFolderThatExists() throws Exception {
		File taken = tmp.newFolder("Taken");
		newDocument("Taken");
		assertTrue(message().startsWith("The folder already exists."));
		assertEquals(0, tabs().getTabCount());

		File file = changedDocument("Quiz");
		clickLater("File", "Save Document As...");
		chooseFile(taken);
		assertTrue(message().startsWith("The folder already exists."));
		assertEquals("Quiz", tabs().getTitleAt(0));
		// The refused Save As leaves the document's title and file unchanged.
		assertEquals(file, current().getDocumentFile());
	}

	@Test
	public void closeAChangedDocumentAsksFirst() throws Exception {
		File file = changedDocument("Quiz");
		clickLater("File", "Close Document");
		press(dialog(), "Cancel");
		assertEquals(1, tabs().getTabCount());
		clickLater("File", "Close Document");
		press(dialog(), "Save");
		assertEquals(0, tabs().getTabCount());
		assertEquals(1, read(file).getQNACount());

		changedDocument("Other");
		clickLater("File", "Close Document");
		press(dialog(), "Don't Save");
		assertEquals(0, tabs().getTabCount());
		// Don't Save leaves Other's file as first written, with no questions.
		assertEquals(0, read(new File(tmp.getRoot(), "Other/Other.xml")).getQNACount());
	}

	@Test
	public void quitSavesOnlyTheCheckedDocuments() throws Exception {
		File first = changedDocument("First");
		File second = changedDocument("Second");
		clickLater("File", "Quit");
		Dialog d = dialog();
		press(d, "Cancel");
		assertEquals(2, tabs().getTabCount());

		SecurityManager old = System.getSecurityManager();
		// A one-element array lets the anonymous SecurityManager record the exit status from
		// inside its method.
		int[] exitStatus = {-1};
		System.setSecurityManager(new SecurityManager() {
			// Every other permission check passes, so only the exit is intercepted.
			public void checkPermission(java.security.Permission p) {
			}

			public void checkExit(int status) {
				exitStatus[0] = status;
				// Throwing stops the exit, so the test runs on after Quit; the exception it raises
				// is removed from errors below.
				throw new SecurityException("exit");
			}
		});
		try {
			clickLater("File", "Quit");
			d = dialog();
			JTable table = find(d, JTable.class, c -> true);
			assertEquals(2, table.getRowCount());
			// One click on row 0 toggles its check box; the assertions below expect only the
			// second document to be saved.
			clickCell(table, 0, 0);
			press(d, "Save Selected");
			idle();
			errors.removeIf(e -> e instanceof SecurityException);
		} finally {
			// The previous SecurityManager is restored even when a step fails.
			System.setSecurityManager(old);
		}
		assertEquals(0, exitStatus[0]);
		assertEquals(0, read(first).getQNACount());
		assertEquals(1, read(second).getQNACount());
	}

	@Test
	public void theEditableSetterRewritesEveryDocumentOfAPack() throws Exception {
		File quiz = new File(newDocument("Quiz"), "Quiz.xml");
		click("File", "Close Document");
		// A click on the tab area with Shift, Ctrl and Alt all held opens the editable setter
		// dialog.
		SwingUtilities.invokeLater(() -> tabs().dispatchEvent(new MouseEvent(tabs(), MouseEvent.MOUSE_CLICKED, 0,
			InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK, 10, 10, 1, false)));
		Dialog d = dialog();
		press(d, "Browse...");
		chooseFile(tmp.getRoot());
		press(d, "Uneditable");
		press(d, "OK");
		// The setter writes editable false into the document file.
		assertFalse(read(quiz).getEditable());

		openDocument(quiz);
		// An uneditable document disables Edit mode.
		assertFalse(menuItem("Mode", "Edit mode").isEnabled());
	}

	@Test
	public void switchingTabsFollowsTheShownDocument() throws Exception {
		changedDocument("Changed");
		newDocument("Clean");
		assertFalse(menuItem("File", "Save Document").isEnabled());
		// Selecting tab 0 makes the menus follow the Changed document, whose unsaved question
		// enables Save Document again.
		onEdt(() -> tabs().setSelectedIndex(0));
		assertTrue(menuItem("File", "Save Document").isEnabled());
	}
}
