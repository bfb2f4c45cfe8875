/*
 * Drives the correct-answer editor of each question type through the Swing UI of a document in
 * edit mode, then reads the answer back through reopen() to check what was stored. The static
 * helpers act as a user would: toolButton clicks a tool bar button on the event thread,
 * clickDotsButton sends a mouse click to the "..." button drawn inside a table cell and returns
 * the dialog it opens, modelAnswers fills that dialog, and dropWithNoRowSelected calls a panel's
 * drop handler directly. The tests chain these in a user's order, so later steps depend on the
 * rows and selections that earlier steps leave.
 */
package jp.privira.studyroad;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BiConsumer;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.Test;

import jp.privira.framework.swing.OKTable;
import jp.privira.studyroad.descriptionpl.CorrectAnswerSmallAnswerModelAnswersEditorPanel_DescriptionPl;
import jp.privira.studyroad.descriptionpl.CorrectAnswer_DescriptionPl;
import jp.privira.studyroad.descriptionsing.CorrectAnswerModelAnswersEditorPanel_DescriptionSing;
import jp.privira.studyroad.descriptionsing.CorrectAnswer_DescriptionSing;
import jp.privira.studyroad.essay.CorrectAnswer_Essay;
import jp.privira.studyroad.multiplechoice.CorrectAnswer_MultipleChoice;
import jp.privira.studyroad.trueorfalse.CorrectAnswerEditorPanel_TrueOrFalse;
import jp.privira.studyroad.trueorfalse.CorrectAnswer_TrueOrFalse;

/**
 * The correct-answer editor of each question type, in edit mode.
 */
public class CorrectAnswerEditorsTest extends AppTestSupport {
	/** The n-th button of the first tool bar under root: 0 inserts, 1 deletes. */
	static void toolButton(Component root, int n) throws Exception {
		// Only a showing tool bar is accepted, so the tool bar of a hidden editor under the same
		// root is passed over; the n-th child is cast to a button, and a ClassCastException
		// follows if it is not one.
		AbstractButton b = (AbstractButton)find(root, JToolBar.class, c -> c.isShowing()).getComponent(n);
		// doClick(0) fires the action at once, without the pressed-look pause, and runs on the
		// event thread as Swing requires.
		onEdt(() -> b.doClick(0));
		idle();
	}

	/** Clicks the "..." button inside a table cell, as the mouse does. */
	static Dialog clickDotsButton(JTable table, int row, int column) throws Exception {
		// Posted with invokeLater instead of run and waited on, so the test thread is free to pick
		// up, through dialog(), the dialog the click opens.
		SwingUtilities.invokeLater(() -> {
			// The button exists only inside the renderer component, which the table paints but
			// never holds as a child, so the renderer is prepared and laid out at the cell's
			// bounds to learn where the button sits.
			Component cell = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
			Rectangle r = table.getCellRect(row, column, false);
			cell.setBounds(r);
			cell.doLayout();
			AbstractButton b = find(cell, AbstractButton.class, c -> "...".equals(c.getText()));
			// The centre of the button in table coordinates is the cell origin plus the button
			// offset plus half its size; a cell at x=100 with a 20-wide button at x=60 gives
			// x=170.
			int x = r.x + b.getX() + b.getWidth() / 2, y = r.y + b.getY() + b.getHeight() / 2;
			// Press, release and click go out in that order, as from a real mouse, so whichever of
			// the three the cell listens for is delivered.
			for(int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
				table.dispatchEvent(new MouseEvent(table, id, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
			}
		});
		return dialog();
	}

	/** In the model answers dialog, inserts each answer above the one before, then presses OK. */
	static void modelAnswers(Dialog d, String... answers) throws Exception {
		OKTable table = find(d, OKTable.class, c -> true);
		for(String answer : answers) {
			// Each insert selects the new row, which is why editCell targets getSelectedRow();
			// inserting above the previous answer reverses the order, so Kyoto, Edo, Tokyo are
			// stored as Tokyo, Edo, Kyoto.
			toolButton(d, 0);
			editCell(table, table.getSelectedRow(), 0, answer);
		}
		press(d, "OK");
	}

	/**
	 * In the model answers dialog, with none of its rows selected, drops an answer at the top as if it
	 * came from another table, then presses OK.
	 */
	static void dropWithNoRowSelected(Dialog d, String answer, BiConsumer<ArrayList<String>, Point> drop) throws Exception {
		OKTable table = find(d, OKTable.class, c -> true);
		onEdt(() -> {
			// The selection is cleared to test the drop path with no selected row; Point(5, 5)
			// lies in the first row, so the dropped answer is expected at index 0.
			table.clearSelection();
			drop.accept(new ArrayList<String>(Arrays.asList(answer)), new Point(5, 5));
		});
		press(d, "OK");
	}

	@Test
	public void descriptionSingModelAnswersAreEditedInTheirDialog() throws Exception {
		SRDocumentPanel dp = edit("(Description-Singular)");
		// After OK, the cell label shows the first model answer followed by the others in
		// parentheses, in the reversed order modelAnswers produces.
		modelAnswers(clickDotsButton(table(dp), 0, 0), "Kyoto", "Edo", "Tokyo");
		assertEquals("Tokyo ( Edo , Kyoto )", find((Component)table(dp).getValueAt(0, 0), javax.swing.JLabel.class, c -> true).getText());
		Dialog d = clickDotsButton(table(dp), 0, 0);
		// The method reference binds the drop handler of the panel inside this dialog; Osaka
		// dropped at the top gives four answers and pushes Kyoto to index 3.
		dropWithNoRowSelected(d, "Osaka", find(d, CorrectAnswerModelAnswersEditorPanel_DescriptionSing.class, c -> true)::modelAnswersDroppedToCopy);
		CorrectAnswer_DescriptionSing ca = (CorrectAnswer_DescriptionSing)reopen().getDocumentData().getQNA(0).getCorrectAnswer();
		assertEquals(4, ca.getModelAnswerArrayList().size());
		assertEquals("Osaka", ca.getModelAnswer(0));
		assertEquals("Kyoto", ca.getModelAnswer(3));
	}

	@Test
	public void descriptionPlSmallAnswersHaveTitlesAndModelAnswers() throws Exception {
		SRDocumentPanel dp = edit("(Description-Plural)");
		// Two inserts give rows 0 and 1; row 1 is then titled water and given the model answer H2O
		// through the "..." button in column 1.
		toolButton(dp, 0);
		toolButton(dp, 0);
		editCell(table(dp), 1, 0, "water");
		modelAnswers(clickDotsButton(table(dp), 1, 1), "H2O");
		Dialog d = clickDotsButton(table(dp), 1, 1);
		dropWithNoRowSelected(d, "HHO", find(d, CorrectAnswerSmallAnswerModelAnswersEditorPanel_DescriptionPl.class, c -> true)::modelAnswersDroppedToCopy);
		// Row 0, left empty, is selected and deleted, so the water small answer is the only one
		// left and moves to index 0.
		onEdt(() -> table(dp).setRowSelectionInterval(0, 0));
		toolButton(dp, 1);
		CorrectAnswer_DescriptionPl ca = (CorrectAnswer_DescriptionPl)reopen().getDocumentData().getQNA(0).getCorrectAnswer();
		assertEquals(1, ca.getSmallAnswerArrayList().size());
		assertEquals("water", ca.getSmallAnswer(0).getTitle());
		// HHO was dropped at the top of the dialog, so it comes before H2O.
		assertEquals("HHO", ca.getSmallAnswer(0).getModelAnswer(0));
		assertEquals("H2O", ca.getSmallAnswer(0).getModelAnswer(1));
	}

	@Test
	public void theEssayModelAnswerIsTyped() throws Exception {
		SRDocumentPanel dp = edit("(Essay)");
		// Clicking the cell shows the JTextArea in which the essay model answer is typed.
		clickCell(table(dp), 0, 0);
		JTextArea area = find(dp, JTextArea.class, c -> c.isShowing());
		onEdt(() -> area.replaceSelection("model"));
		// Typing marks the document as changed, which enables Save Document.
		assertTrue(menuItem("File", "Save Document").isEnabled());
		assertEquals("model", ((CorrectAnswer_Essay)reopen().getDocumentData().getQNA(0).getCorrectAnswer()).getModelAnswer());
	}

	@Test
	public void multipleChoiceSingHasOneCorrectChoiceByRadio() throws Exception {
		SRDocumentPanel dp = edit("( Multiple Choice - Singular )");
		toolButton(dp, 0);
		toolButton(dp, 0);
		editCell(table(dp), 0, 1, "first");
		editCell(table(dp), 1, 1, "second");
		CorrectAnswer_MultipleChoice ca = (CorrectAnswer_MultipleChoice)dp.getDocumentData().getQNA(0).getCorrectAnswer();
		clickCell(table(dp), 1, 0);
		assertTrue(ca.getOriginalChoice(1).isCorrect());
		// The radio cell toggles: a second click on row 1 clears it, and the click on row 0 then
		// makes that the one correct choice.
		clickCell(table(dp), 1, 0);
		assertFalse(ca.getOriginalChoice(1).isCorrect());
		clickCell(table(dp), 0, 0);
		// One press of Shuffle leaves shouldBeShuffled true after saving, while the original
		// choice order is kept, as the text of choice 1 shows.
		press(dp, "Shuffle");
		ca = (CorrectAnswer_MultipleChoice)reopen().getDocumentData().getQNA(0).getCorrectAnswer();
		assertEquals("second", ca.getOriginalChoice(1).getText());
		assertTrue(ca.getOriginalChoice(0).isCorrect());
		assertFalse(ca.getOriginalChoice(1).isCorrect());
		assertTrue(ca.getShouldBeShuffled());
	}

	@Test
	public void multipleChoicePlHasCorrectChoicesByCheckBox() throws Exception {
		SRDocumentPanel dp = edit("( Multiple Choice - Plural )");
		for(int i = 0; i < 3; i++) {
			// Three inserts give choices 0 to 2; the clicks below tick rows 0 and 2 and leave row
			// 1 unticked.
			toolButton(dp, 0);
		}
		clickCell(table(dp), 0, 0);
		clickCell(table(dp), 2, 0);
		assertTrue(((JCheckBox)table(dp).getValueAt(2, 0)).isSelected());
		CorrectAnswer_MultipleChoice ca = (CorrectAnswer_MultipleChoice)reopen().getDocumentData().getQNA(0).getCorrectAnswer();
		assertTrue(ca.getOriginalChoice(0).isCorrect());
		assertFalse(ca.getOriginalChoice(1).isCorrect());
		assertTrue(ca.getOriginalChoice(2).isCorrect());
	}

	@Test
	public void trueOrFalseHasOneCorrectChoiceByRadio() throws Exception {
		SRDocumentPanel dp = edit("( True or False )");
		clickCell(table(dp), 1, 0);
		press(dp, "Shuffle");
		CorrectAnswerEditorPanel_TrueOrFalse editor = find(dp, CorrectAnswerEditorPanel_TrueOrFalse.class, c -> true);
		onEdt(() -> {
			table(dp).setRowSelectionInterval(0, 0);
			// Row 0 dropped below the table's last row moves to the end, so the choice that was at
			// index 1 and was marked correct becomes choice 0; the assertions expect it to be the
			// false choice.
			editor.choicesDroppedToMove(new Point(5, table(dp).getHeight() + 5));
		});
		CorrectAnswer_TrueOrFalse ca = (CorrectAnswer_TrueOrFalse)reopen().getDocumentData().getQNA(0).getCorrectAnswer();
		assertFalse(ca.getOriginalChoice(0).getTrueOrFalse());
		assertTrue(ca.getOriginalChoice(0).isCorrect());
		assertFalse(ca.getOriginalChoice(1).isCorrect());
		assertTrue(ca.getShouldBeShuffled());
	}
}
