/*
 * For any cell whose value is a Component, getCellRenderer and getCellEditor both return the one
 * shared ComponentCell, which returns the component itself, so mouse events in an editable cell
 * reach that component. During a row drag, outside code sets dropTargetDragging and feeds points
 * to updateInsertIndex; that method stores the getInsertIndex result and repaints, and
 * paintComponent draws the line from these two fields. processKeyBinding holds back a typed key
 * while a text editor has no focus, and sends it again when focus arrives.
 */
package jp.privira.framework.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.JTextComponent;

/**
 * OKTable とは、次のことができる JTable です。
 * <ul>
 * <li>値が Component のセルは、その Component そのものを表示し、編集可能なら、その Component を直接操作させます。
 * <li>行のドラッグ・アンド・ドロップで、ドロップした行を挿入する位置を求め、ドラッグ中はその位置に線を描きます。
 * <li>キー入力で編集を始めたとき、テキストのエディターにフォーカスが届く前に打たれた文字を、届いてから渡します。
 * </ul>
 */
public class OKTable extends JTable {
	private boolean dropTargetDragging = false;
	/**
	 * -1 means no insert position, and paintComponent then draws no line.
	 */
	private int insertIndex = -1;
	/**
	 * One instance serves every component cell; its only state is the component being edited.
	 */
	private ComponentCell componentCell = new ComponentCell();

	public TableCellRenderer getCellRenderer(int row, int column) {
		if(getValueAt(row, column) instanceof Component) {
			return componentCell;
		}
		return super.getCellRenderer(row, column);
	}

	public TableCellEditor getCellEditor(int row, int column) {
		if(getValueAt(row, column) instanceof Component) {
			return componentCell;
		}
		return super.getCellEditor(row, column);
	}

	/**
	 * エディターの FocusListener がフォーカスを得て全選択したあとに文字が入るので、打った値がセルの古い値を置き換えます。
	 */
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
		Component editor = getEditorComponent();
		// Applies only to KEY_TYPED keys, only for text editors, only when the table passes focus
		// to the editor on a keystroke, and only while the editor still lacks focus.
		if(e.getID() == KeyEvent.KEY_TYPED && editor instanceof JTextComponent
				&& getSurrendersFocusOnKeystroke() && !editor.isFocusOwner()) {
			// The listener removes itself on the first focus gain, so each held key is sent again
			// exactly once, as a copy aimed at the editor.
			editor.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent fe) {
					editor.removeFocusListener(this);
					editor.dispatchEvent(new KeyEvent(editor, e.getID(), e.getWhen(), e.getModifiersEx(),
						e.getKeyCode(), e.getKeyChar()));
				}
			});
			// Returning true marks the key as handled, so the table does not also act on it now.
			return true;
		}
		return super.processKeyBinding(ks, e, condition, pressed);
	}

	public void setDropTargetDragging(boolean dropTargetDragging) {
		this.dropTargetDragging = dropTargetDragging;
	}

	public boolean getDropTargetDragging() {
		return dropTargetDragging;
	}

	/**
	 * ドラッグ中の位置 p から挿入位置を更新し、挿入位置の線を描き直します。
	 */
	public void updateInsertIndex(Point p) {
		insertIndex = getInsertIndex(p);
		repaint();
	}

	/**
	 * 位置 p にドロップした行を、どの行の前に挿入するかを返します（0 から getRowCount() まで）。
	 */
	public int getInsertIndex(Point p) {
		int row = rowAtPoint(p);
		if(row < 0) {
			// For a point outside every row, a point above the top (p.y < 0) gives 0 and any other
			// point, such as one below the last row, gives getRowCount().
			return (p.y < 0) ? 0 : getRowCount();
		}
		Rectangle r = getCellRect(row, 0, true);
		// With rows 24 high, p.y = 20 is in row 0, whose middle is 12, so the result is 1; p.y =
		// 50 is in row 2 (48 to 71), above its middle at 60, so the result is 2.
		return (p.y < r.y + r.height / 2) ? row : row + 1;
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if(dropTargetDragging && insertIndex >= 0) {
			int y;
			if(insertIndex < getRowCount()) {
				y = getCellRect(insertIndex, 0, true).y;
			} else {
				// No cell lies after the last row, so y comes from the row height: 3 rows of 24
				// give y = 72.
				y = getRowCount() * getRowHeight();
			}
			g.setColor(Color.BLUE);
			// The 2-pixel line starts at y - 1 so that it straddles the row boundary; clamping at
			// 0 keeps it visible at the top of row 0.
			g.fillRect(0, Math.max(y - 1, 0), getWidth(), 2);
		}
	}

	/**
	 * 値の Component を、そのまま描画と編集に使うセルです。
	 * 編集中のボタンの選択が変わると、表全体を描き直します。ButtonGroup が外した、描画だけのほかの行のボタンも描き直されます。
	 */
	class ComponentCell extends AbstractCellEditor implements TableCellRenderer, TableCellEditor, ItemListener {
		/**
		 * The component of the cell being edited. It is returned as the editor value, so the model
		 * keeps the same object.
		 */
		private Component component;

		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			return (Component)value;
		}

		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) {
			component = (Component)value;
			// Removing the listener before adding it keeps a single registration when the same
			// button is edited again.
			if(component instanceof AbstractButton) {
				((AbstractButton)component).removeItemListener(this);
				((AbstractButton)component).addItemListener(this);
			}
			return component;
		}

		public void itemStateChanged(ItemEvent e) {
			repaint();
		}

		public Object getCellEditorValue() {
			return component;
		}
	}
}
