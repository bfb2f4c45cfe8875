/*
 * Drives study mode through the user interface for each question type. Most tests build a document
 * with edit, set correct answers directly on the model and only then switch to study mode. They
 * then answer through table cells, clicks, key events and menus, and check the answering states,
 * marks, icons and score labels. Other tests cover the time limit, image links, switching look and
 * feel, and the about and preferences handlers. The frame, the temporary folder and the document
 * file come from the shared support class.
 */
package jp.privira.studyroad;

import static org.junit.Assert.*;

import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import org.junit.Test;

import jp.privira.framework.swing.OKAboutBox;
import jp.privira.framework.swing.OKMessagePanel;
import jp.privira.framework.swing.OKRightOrWrongIcon;
import jp.privira.studyroad.answer.UserAnswer;
import jp.privira.studyroad.answerpanel.CorrectAnswerPanel;
import jp.privira.studyroad.answerpanel.UserAnswerEditorPanel;
import jp.privira.studyroad.descriptionpl.CorrectAnswerSmallAnswer_DescriptionPl;
import jp.privira.studyroad.descriptionpl.CorrectAnswer_DescriptionPl;
import jp.privira.studyroad.descriptionsing.CorrectAnswer_DescriptionSing;
import jp.privira.studyroad.essay.CorrectAnswer_Essay;
import jp.privira.studyroad.multiplechoice.CorrectAnswerChoice_MultipleChoice;
import jp.privira.studyroad.multiplechoice.CorrectAnswer_MultipleChoice;
import jp.privira.studyroad.trueorfalse.CorrectAnswer_TrueOrFalse;

public class StudyJobsTest extends AppTestSupport {
	/**
	 * Waits after the selection so the panels for that question are in place before the caller
	 * looks them up.
	 */
	static void select(SRDocumentPanel dp, int row) throws Exception {
		onEdt(() -> dp.getQNAsTable().setRowSelectionInterval(row, row));
		idle();
	}

	/**
	 * Returns the text of the first label containing part; find can yield null (as asserted
	 * elsewhere), so no match ends in a NullPointerException.
	 */
	static String label(SRDocumentPanel dp, String part) {
		return find(dp, JLabel.class, c -> c.getText() != null && c.getText().contains(part)).getText();
	}

	/** A document with one question of each type, every correct answer set, in study mode. */
	SRDocumentPanel allTypes() throws Exception {
		// The casts below show the rows come out in reverse order of this list: row 0
		// Description-Singular through row 5 True or False.
		SRDocumentPanel dp = edit("( True or False )", "( Multiple Choice - Plural )", "( Multiple Choice - Singular )",
			"(Essay)", "(Description-Plural)", "(Description-Singular)");
		SRDocumentData d = dp.getDocumentData();
		((CorrectAnswer_DescriptionSing)d.getQNA(0).getCorrectAnswer()).getModelAnswerArrayList().add("Tokyo");
		for(String s : new String[] {"H2O", "NaCl"}) {
			ArrayList<String> models = new ArrayList<String>();
			models.add(s);
			((CorrectAnswer_DescriptionPl)d.getQNA(1).getCorrectAnswer()).getSmallAnswerArrayList().add(new CorrectAnswerSmallAnswer_DescriptionPl(s, models));
		}
		((CorrectAnswer_Essay)d.getQNA(2).getCorrectAnswer()).getModelAnswerPlainDocument().insertString(0, "model essay", null);
		// Row 3 (singular) has only "a" correct; row 4 (plural) has "a" and "b" correct, because q
		// == 4 holds only there.
		for(int q = 3; q <= 4; q++) {
			CorrectAnswer_MultipleChoice ca = (CorrectAnswer_MultipleChoice)d.getQNA(q).getCorrectAnswer();
			ca.getOriginalChoiceArrayList().add(new CorrectAnswerChoice_MultipleChoice("a", true));
			ca.getOriginalChoiceArrayList().add(new CorrectAnswerChoice_MultipleChoice("b", q == 4));
			ca.getOriginalChoiceArrayList().add(new CorrectAnswerChoice_MultipleChoice("c", false));
		}
		((CorrectAnswer_TrueOrFalse)d.getQNA(5).getCorrectAnswer()).setOriginalChoiceCorrect(0, true);
		click("Mode", "Study mode");
		return dp;
	}

	@Test
	public void selectingAQuestionShowsItsPanels() throws Exception {
		SRDocumentPanel dp = edit("(Essay)", "(Description-Singular)");
		((CorrectAnswer_DescriptionSing)dp.getDocumentData().getQNA(0).getCorrectAnswer()).getModelAnswerArrayList().add("Tokyo");
		click("Mode", "Study mode");
		select(dp, 0);
		assertNotNull(find(dp, UserAnswerEditorPanel.class, c -> true));
		assertNotNull(find(dp, CorrectAnswerPanel.class, c -> true));
		select(dp, 1);
		assertNull(find(dp, UserAnswerEditorPanel.class, c -> true));
		assertNotNull(find(dp, OKMessagePanel.class, c -> c.isShowing()));
	}

	@Test
	public void answeringWithoutTimeLimitShowsTheAnswerStates() throws Exception {
		SRDocumentPanel dp = allTypes();
		click("Study", "Answer Questions without Time limit");
		// The pane is told apart from other tabbed panes by having exactly three tabs; while
		// answering, the first is selected and the second is disabled.
		JTabbedPane tabs = find(dp, JTabbedPane.class, c -> c.getTabCount() == 3);
		assertEquals(0, tabs.getSelectedIndex());
		assertFalse(tabs.isEnabledAt(1));
		select(dp, 1);
		editCell(table(dp), 0, 1, "H2O");
		// Column 3 holds the answering state: one of two small answers filled gives a partial
		// value, both filled give a different object, and untouched row 0 stays null.
		Object partly = dp.getQNAsTable().getValueAt(1, 3);
		editCell(table(dp), 1, 1, "NaCl");
		Object answered = dp.getQNAsTable().getValueAt(1, 3);
		assertNotNull(partly);
		assertNotNull(answered);
		assertNotSame(partly, answered);
		assertNull(dp.getQNAsTable().getValueAt(0, 3));
	}

	@Test
	public void eachTypeIsAnsweredMarkedAndReviewed() throws Exception {
		SRDocumentPanel dp = allTypes();
		click("Study", "Answer Questions without Time limit");
		select(dp, 0);
		editCell(table(dp), 0, 0, "Tokyo");
		select(dp, 1);
		editCell(table(dp), 0, 1, "H2O");
		// "salt" does not match the model "NaCl", so question 1 ends up wrong even though its
		// first part is right.
		editCell(table(dp), 1, 1, "salt");
		select(dp, 2);
		clickCell(table(dp), 0, 0);
		JTextArea essay = find(dp, JTextArea.class, c -> c.isShowing());
		onEdt(() -> essay.replaceSelection("my essay"));
		select(dp, 3);
		clickCell(table(dp), 1, 0);
		clickCell(table(dp), 1, 0);
		// Clicking the same choice twice takes the answer back to empty.
		assertEquals(UserAnswer.ANSWERING_EMPTY, dp.getDocumentData().getQNA(3).getUserAnswer().getAnsweringState());
		clickCell(table(dp), 0, 0);
		select(dp, 4);
		clickCell(table(dp), 0, 0);
		clickCell(table(dp), 1, 0);
		select(dp, 5);
		clickCell(table(dp), 1, 0);

		// The Mark command raises a self-marking dialog; answering No leaves the essay counted as
		// wrong, as the expected array below shows.
		clickLater("Study", "Mark");
		Dialog selfMarking = dialog();
		assertEquals("Mark Workbook yourself.", selfMarking.getTitle());
		press(selfMarking, "No");
		boolean[] right = {true, false, false, true, true, false};
		for(int i = 0; i < 6; i++) {
			assertEquals("question " + i, right[i], dp.getDocumentData().getQNA(i).getUserAnswer().isRight());
			assertSame(right[i] ? OKRightOrWrongIcon.getRightIcon() : OKRightOrWrongIcon.getWrongIcon(), dp.getQNAsTable().getValueAt(i, 5));
		}
		// Six questions make 30 points, so each is worth 5; rows 0, 3 and 4 are right, giving
		// 15/30 and 50.0 %.
		assertEquals("15/30", label(dp, "/"));
		assertEquals("50.0 %", label(dp, "%"));
		select(dp, 1);
		// In row 1, column 2 of the small-answer table flags the second part, "salt", as wrong.
		assertSame(OKRightOrWrongIcon.getWrongIcon(), table(dp).getValueAt(1, 2));

		JTabbedPane tabs = find(dp, JTabbedPane.class, c -> c.getTabCount() == 3);
		onEdt(() -> tabs.setSelectedIndex(1));
		select(dp, 0);
		// After switching to the second tab, the answer typed for question 0 is shown again.
		assertEquals("Tokyo", table(dp).getValueAt(0, 0));
	}

	@Test
	public void keysTypedAfterOneClickOnACellAreAllKept() throws Exception {
		SRDocumentPanel dp = edit("(Description-Singular)");
		((CorrectAnswer_DescriptionSing)dp.getDocumentData().getQNA(0).getCorrectAnswer()).getModelAnswerArrayList().add("tokyo");
		click("Mode", "Study mode");
		click("Study", "Answer Questions without Time limit");
		select(dp, 0);
		// Real key events are sent after a single focus, so the first key, which starts the cell
		// edit, must not be lost; the newline commits the edit.
		focus(table(dp));
		Robot robot = new Robot();
		robot.setAutoDelay(50);
		for(char c : "tokyo\n".toCharArray()) {
			robot.keyPress(KeyEvent.getExtendedKeyCodeForChar(c));
			robot.keyRelease(KeyEvent.getExtendedKeyCodeForChar(c));
		}
		robot.waitForIdle();
		idle();
		assertEquals("tokyo", table(dp).getValueAt(0, 0));
		click("Study", "Mark");
		// The model answer is lower case here, so the typed "tokyo" is marked right.
		assertTrue(dp.getDocumentData().getQNA(0).getUserAnswer().isRight());
	}

	@Test
	public void theTimeLimitEndsTheAnsweringAndMarks() throws Exception {
		SRDocumentPanel dp = edit("(Description-Singular)");
		((CorrectAnswer_DescriptionSing)dp.getDocumentData().getQNA(0).getCorrectAnswer()).getModelAnswerArrayList().add("Tokyo");
		setTimeLimit(dp, 3, "second");
		click("Mode", "Study mode");
		click("Study", "Answer All Questions with Time limit");
		JProgressBar bar = find(dp, JProgressBar.class, c -> true);
		// The maximum equals the 3-second limit, so the bar counts whole seconds.
		assertEquals(3, bar.getMaximum());
		// Polls at most 50 times 50 ms, 2.5 seconds, for the first tick.
		for(int i = 0; i < 50 && bar.getValue() == 0; i++) {
			Thread.sleep(50);
		}
		assertTrue(bar.getValue() > 0);
		assertEquals("Time is up. Marking starts.", message());
		assertTrue(dp.getDocumentData().getQNA(0).getUserAnswer().isMarked());
		// The unanswered single question is marked and scores 0 of its 5 points.
		assertEquals("0/5", label(dp, "/"));
	}

	@Test
	public void anImageLinkOpensTheImage() throws Exception {
		SRDocumentPanel dp = edit("(Essay)");
		JEditorPane pane = questionPane(dp);
		focus(pane);
		onEdt(() -> {
			pane.replaceSelection("See the map");
			// Selects characters 8 to 11, the word "map", as the link text.
			pane.select(8, 11);
		});
		File map = new File(tmp.getRoot(), "map.gif");
		ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "gif", map);
		clickLater("Text", "Link");
		chooseFile(map);
		click("Mode", "Study mode");
		select(dp, 0);
		// Position 9 lies inside the link; the click lands 2 pixels right of its left edge, at
		// mid-height.
		Rectangle r = onEdt(() -> pane.modelToView2D(9).getBounds());
		Runnable clickLink = () -> pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON1_DOWN_MASK,
			r.x + 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
		onEdt(clickLink);
		idle();
		ImageFrame image = showing(ImageFrame.class);
		assertEquals("map.gif", image.getTitle());
		assertEquals("map", find(image, JLabel.class, c -> true).getText());
		// Overwriting the copy in the document's images folder shows the link opens that copy; the
		// next click finds bytes that are not an image and shows no icon.
		java.nio.file.Files.write(new File(file.getParentFile(), "images/map.gif").toPath(), "not a picture".getBytes());
		onEdt(clickLink);
		idle();
		image = showing(ImageFrame.class);
		assertEquals("map.gif", image.getTitle());
		assertNull(find(image, JLabel.class, c -> true).getIcon());
	}

	@Test
	public void theLookAndFeelMenuSwitchesTheLook() throws Exception {
		JEditorPane pane = questionPane(edit("(Essay)"));
		focus(pane);
		onEdt(() -> pane.replaceSelection("Hello"));
		click("File", "Save Document");
		LookAndFeel old = UIManager.getLookAndFeel();
		try {
			click("Look & Feel", "Nimbus");
			assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
			idle();
			// Changing the look and feel must not mark the saved document as changed.
			assertFalse("the document is unchanged", menuItem("File", "Save Document").isEnabled());
		} finally {
			// Restores the previous look on the event thread and refreshes the frame, so later
			// tests run with it.
			onEdt(() -> {
				try {
					UIManager.setLookAndFeel(old);
				} catch(Exception e) {
					throw new RuntimeException(e);
				}
				javax.swing.SwingUtilities.updateComponentTreeUI(frame);
			});
		}
	}

	@Test
	public void aboutAndPreferencesAnswerTheApplicationMenu() throws Exception {
		onEdt(() -> frame.about());
		OKAboutBox about = showing(OKAboutBox.class);
		assertNotNull(find(about, JLabel.class, c -> "StudyRoad".equals(c.getText())));
		assertNotNull(find(about, JLabel.class, c -> "version 1.0".equals(c.getText())));
		// Queued rather than run directly, so this thread can go on to read the message it shows.
		javax.swing.SwingUtilities.invokeLater(() -> frame.preferences());
		assertEquals("Currently Unavailable", message());
	}
}
