/*
 * The centered label sits in BorderLayout's center and fills the panel, so the text stays in the
 * middle as the panel resizes.
 */
package jp.privira.framework.swing;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * OKMessagePanel とは、メッセージを中央に表示するだけのパネルです。
 */
public class OKMessagePanel extends JPanel {
	public OKMessagePanel(String message) {
		super(new BorderLayout());
		add(new JLabel(message, SwingConstants.CENTER), BorderLayout.CENTER);
	}
}
