/*
 * Builds the save dialog on the event thread, unticks the only file's checkbox with synthetic
 * mouse events, then checks the state of the save button. Each step runs in its own invokeAndWait.
 */
package jp.privira.framework.swing;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class OKDocumentsSaverDialogTest {
	/**
	 * Searches depth first in component order and returns the first match, or null.
	 */
	private static <T extends Component> T find(Component root, Class<T> type, Predicate<T> p) {
		if(type.isInstance(root) && p.test(type.cast(root))) {
			return type.cast(root);
		}
		for(Component c : (root instanceof Container) ? ((Container)root).getComponents() : new Component[0]) {
			T t = find(c, type, p);
			if(t != null) {
				return t;
			}
		}
		return null;
	}

	@Test
	public void newUnsavedFilesAreAllCheckedAndCanBeSaved() throws Exception {
		// A one-element array lets the lambda assign the dialog.
		OKDocumentsSaverDialog[] dialog = new OKDocumentsSaverDialog[1];
		SwingUtilities.invokeAndWait(() -> {
			dialog[0] = new OKDocumentsSaverDialog(null, false);
			dialog[0].setUnsavedFiles(new File[] {new File("First.xml")});
			dialog[0].setVisible(true);
		});
		JTable table = find(dialog[0], JTable.class, c -> true);
		// 利用者がチェックを外す
		SwingUtilities.invokeAndWait(() -> {
			Rectangle r = table.getCellRect(0, 0, false);
			// Press, release and click at the middle of row 0, column 0 act like one user click on
			// the checkbox.
			for(int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
				table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK,
					r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
			}
		});
		// A separate invokeAndWait ensures that the mouse events above have been handled first.
		SwingUtilities.invokeAndWait(() -> {
			assertFalse(dialog[0].getChecked(0));
			JButton save = find(dialog[0], JButton.class, c -> c.getText().startsWith("Save"));
			// With the only file unticked, the button reads Save Selected and is disabled; new
			// files are all ticked, so the label goes back to Save All and the button is enabled.
			assertEquals("Save Selected", save.getText());
			assertFalse(save.isEnabled());
			dialog[0].setUnsavedFiles(new File[] {new File("First.xml"), new File("Second.xml")});
			assertEquals("Save All", save.getText());
			assertTrue(save.isEnabled());
			dialog[0].dispose();
		});
	}
}
