/*
 * Shows Save, Cancel and Don't Save buttons inside a JOptionPane. Each button's ValueAction stores
 * its string from OKDocumentsSaverDialog in value and hides the dialog. When the dialog is modal,
 * showSaveBeforeClosingDialog returns only after that, and the caller then reads getValue. Call
 * setUnsavedFile before showing, so the labels are filled and the dialog is sized to them.
 */
package jp.privira.framework.swing;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import jp.privira.framework.util.resource.OKGUIResourceBundle;

/**
 * OKOneDocumentSaverDialog とは、一つのドキュメントを閉じる前に、保存するかどうかを尋ねるダイアログです。
 * 値は OKDocumentsSaverDialog と同じ文字列です。
 */
public class OKOneDocumentSaverDialog extends JDialog {
	private JLabel messageLabel = new JLabel();
	private JLabel fileNameLabel = new JLabel();
	/**
	 * Holds the answer from the latest showing, and UNINITIALIZED_VALUE until a button is pressed.
	 */
	private String value = OKDocumentsSaverDialog.UNINITIALIZED_VALUE;

	private OKGUIResourceBundle resBundle = new OKGUIResourceBundle(
		"jp.privira.framework.swing.resources.OKOneDocumentSaverDialogResources");

	public OKOneDocumentSaverDialog(Frame parent, boolean modal) {
		super(parent, modal);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle(resBundle.getString("title", "Save Document before Closing?"));

		JButton saveButton = new JButton(resBundle.getString("jbutton.save.text", "Save"));
		JButton cancelButton = new JButton(resBundle.getString("jbutton.cancel.text", "Cancel"));
		JButton doNotSaveButton = new JButton(resBundle.getString("jbutton.donotsave.text", "Don't Save"));
		saveButton.addActionListener(new ValueAction(OKDocumentsSaverDialog.SAVE_VALUE));
		cancelButton.addActionListener(new ValueAction(OKDocumentsSaverDialog.CANCEL_VALUE));
		doNotSaveButton.addActionListener(new ValueAction(OKDocumentsSaverDialog.DO_NOT_SAVE_VALUE));

		// Each activation clears the last answer, so closing the window with its close box leaves
		// UNINITIALIZED_VALUE instead of an old answer.
		addWindowListener(new WindowAdapter() {
			public void windowActivated(WindowEvent evt) {
				value = OKDocumentsSaverDialog.UNINITIALIZED_VALUE;
			}
		});

		Object[] array = new Object[] {messageLabel, fileNameLabel};
		Object[] options = new Object[] {saveButton, cancelButton, doNotSaveButton};
		// The options array holds the buttons themselves, so the pane shows them in place of its
		// own buttons; their ValueAction listeners set the value, and the pane's own value is not
		// read. options[0], Save, is the initial value.
		JOptionPane optionPane = new JOptionPane(array, JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION, null, options, options[0]);
		// A 1x1 grid makes the option pane fill the whole dialog.
		getContentPane().setLayout(new GridLayout(1, 1));
		add(optionPane);
	}

	public void setUnsavedFile(File unsavedFile) {
		messageLabel.setText(resBundle.getString(
			"joptionpane.savedocumentbeforeclosing.message", "Save the document before closing?"));
		fileNameLabel.setText(unsavedFile.getName());
		// pack sizes the dialog again to fit the new file name.
		pack();
	}

	public void showSaveBeforeClosingDialog() {
		setVisible(true);
	}

	public String getValue() {
		return value;
	}

	class ValueAction implements ActionListener {
		private String actionValue;

		ValueAction(String actionValue) {
			this.actionValue = actionValue;
		}

		public void actionPerformed(ActionEvent e) {
			value = actionValue;
			// Hiding the dialog, rather than disposing of it, ends a modal setVisible(true) and
			// keeps the dialog for reuse.
			setVisible(false);
		}
	}
}
