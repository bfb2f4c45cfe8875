/*
 * showTable builds a three-row table on the event thread, with radio buttons in column 0, strings
 * in column 1 and rows 24 pixels high. The tests check that a component cell both renders and
 * receives clicks as the button itself, and they trace getInsertIndex through each part of a row.
 */
package jp.privira.framework.swing;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class OKTableTest {
	private OKTable table;
	private JRadioButton radioButton = new JRadioButton();

	private void showTable() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			table = new OKTable();
			table.setModel(new DefaultTableModel(new Object[][] {{radioButton, "a"}, {new JRadioButton(), "b"}, {new JRadioButton(), "c"}},
				new Object[] {"correct", "text"}));
			table.setRowHeight(24);
			// CorrectAnswerPanel_* のように、Object のレンダラーは結果を JLabel として使う
			table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
				public java.awt.Component getTableCellRendererComponent(javax.swing.JTable t, Object v,
						boolean s, boolean f, int r, int c) {
					return (JLabel)super.getTableCellRendererComponent(t, v, s, f, r, c);
				}
			});
			JFrame frame = new JFrame();
			frame.add(table);
			frame.pack();
			frame.setVisible(true);
		});
	}

	@Test
	public void clickOnAComponentCellReachesTheComponent() throws Exception {
		showTable();
		SwingUtilities.invokeAndWait(() -> {
			// The component cell renderer returns the button itself.
			assertSame(radioButton, table.getCellRenderer(0, 0).getTableCellRendererComponent(table, radioButton, false, false, 0, 0));
			Rectangle r = table.getCellRect(0, 0, false);
			int x = r.x + r.width / 2, y = r.y + r.height / 2;
			// These events reach the radio button through the component cell editor and select it.
			for(int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
				table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
			}
		});
		// Checked in a later event so that the clicks have been processed.
		SwingUtilities.invokeAndWait(() -> assertTrue(radioButton.isSelected()));
	}

	@Test
	public void insertIndexIsTheRowBeforeWhichADropGoes() throws Exception {
		showTable();
		// Rows start at 0, 24 and 48 with middles at 12, 36 and 60, so y = 3, 20, 50 and 70 give
		// 0, 1, 2 and 3; y = 500 is below the table and gives the row count, 3.
		assertEquals(0, table.getInsertIndex(new Point(5, 3)));
		assertEquals(1, table.getInsertIndex(new Point(5, 20)));
		assertEquals(2, table.getInsertIndex(new Point(5, 50)));
		assertEquals(3, table.getInsertIndex(new Point(5, 70)));
		assertEquals(3, table.getInsertIndex(new Point(5, 500)));
	}
}
