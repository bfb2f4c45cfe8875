/*
 * Adds a single flag to JPanel, false at first, telling whether the shown document has unsaved
 * changes.
 */
package jp.privira.framework.swing;

import javax.swing.JPanel;

/**
 * OKDocumentPanel とは、一つのドキュメントを表示するパネルです。
 * ドキュメントを保存すべきかどうか（未保存の変更があるかどうか）を持ちます。
 */
public class OKDocumentPanel extends JPanel {
	private boolean documentShouldBeSaved = false;

	public void setDocumentShouldBeSaved(boolean documentShouldBeSaved) {
		this.documentShouldBeSaved = documentShouldBeSaved;
	}

	public boolean getDocumentShouldBeSaved() {
		return documentShouldBeSaved;
	}
}
