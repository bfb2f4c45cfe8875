package jp.privira.framework.swing.table;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * OKPlainTableCellRenderer とは、飾りのない JLabel でセルを描画するレンダラーです。
 * サブクラスは、getTableCellRendererComponent の結果を JLabel として使えます。
 */
public class OKPlainTableCellRenderer extends DefaultTableCellRenderer {
}
