/*
 * Gives odd rows a light blue background and even rows the table's own background.
 */
package jp.privira.framework.swing.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * OKEvenOddTableCellRenderer とは、偶数行と奇数行を違う背景色で描画するレンダラーです。
 */
public class OKEvenOddTableCellRenderer extends DefaultTableCellRenderer {
	private static final Color ODD_ROW_BACKGROUND = new Color(237, 243, 254);

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// null の背景は、テーブルの背景色になります。
		setBackground((row % 2 == 0) ? null : ODD_ROW_BACKGROUND);
		// setBackground above sets the unselected background that super then applies, so rows 0, 2
		// and 4 get null and rows 1 and 3 the light color; selected cells still use the selection
		// color.
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
}
