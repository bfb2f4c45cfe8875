/*
 * Asks which unsaved documents to save, either before quitting or on request, and reports the
 * choice. setUnsavedFiles fills a table with one checked row per file and takes a snapshot of the
 * checkbox states. A show method sets the message and makes the dialog visible, and each of the
 * three buttons stores a result string in value and hides the dialog. When the dialog is modal,
 * the caller then reads getValue and, after Save, getChecked for each row; toggling a checkbox
 * updates the Save button's label and whether it is enabled.
 */
package jp.privira.framework.swing;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import jp.privira.framework.util.resource.OKGUIResourceBundle;

public class OKDocumentsSaverDialog extends JDialog {
	private JOptionPane optionPane;
	private JLabel messageLabel;
	private JScrollPane unsavedDocumentsTableScrollPane;
	private OKUnsavedDocumentsTable unsavedDocumentsTable;
	private JButton doNotSaveButton;
	private JButton cancelButton;
	private JButton saveButton;

	private String saveDocumentsBeforeQuittingMessage;
	private String saveSelectedDocumentsMessage;

	private String doNotSaveStr;
	private String cancelStr;
	private String saveAllStr;
	private String saveSelectedStr;

	private OKGUIResourceBundle resBundle = new OKGUIResourceBundle(
		"jp.privira.framework.swing.resources.OKDocumentsSaverDialogResources");

	/**
	 * Row i of the table describes unsavedFiles[i].
	 */
	private File[] unsavedFiles;
	/**
	 * Holds one of the four *_VALUE constants; window activation sets it, and so do the buttons.
	 */
	private String value;
	/**
	 * Snapshot of the check column with one entry per table row, taken by setChecked; it is null
	 * until setChecked first runs.
	 */
	private boolean[] checked;

	static final int CHECK_COLUMN_INDEX = 0;
	static final int DOCUMENT_NAME_COLUMN_INDEX = 1;
	static final int DOCUMENT_ABSOLUTE_PATH_COLUMN_INDEX = 2;

	public static final String UNINITIALIZED_VALUE = "uninitializedValue";
	public static final String SAVE_VALUE = "saveValue";
	public static final String CANCEL_VALUE = "cancelValue";
	public static final String DO_NOT_SAVE_VALUE = "doNotSaveValue";

	public OKDocumentsSaverDialog(Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();

		String title = resBundle.getString("title", "Save Documents before Quitting?");
		setTitle(title);
		saveDocumentsBeforeQuittingMessage = resBundle.getString(
			"joptionpane.savedocumentsbeforequitting.message", "Save documents before quitting?");
		saveSelectedDocumentsMessage = resBundle.getString(
			"joptionpane.saveselecteddocuments.message", "Select files to save.");

		// The column names come from the bundle list, and the index constants assume that list has
		// at least three entries.
		DefaultTableModel tm = new DefaultTableModel(resBundle.getStringList(
			"jtable.unsaveddocuments.columnnamelist").toArray(), 0);
		unsavedDocumentsTable = new OKUnsavedDocumentsTable(tm);
		unsavedDocumentsTable.getTableHeader().setReorderingAllowed(false);
		unsavedDocumentsTable.setRowHeight(20);

		DefaultTableColumnModel tcm =
			(DefaultTableColumnModel)unsavedDocumentsTable.getColumnModel();
		TableColumn checkColumn = tcm.getColumn(CHECK_COLUMN_INDEX);
		checkColumn.setMinWidth(40);
		checkColumn.setPreferredWidth(40);
		TableColumn documentNameColumn = tcm.getColumn(DOCUMENT_NAME_COLUMN_INDEX);
		documentNameColumn.setMinWidth(100);
		documentNameColumn.setPreferredWidth(100);
		TableColumn documentFullPathColumn = tcm.getColumn(DOCUMENT_ABSOLUTE_PATH_COLUMN_INDEX);
		documentFullPathColumn.setMinWidth(280);
		documentFullPathColumn.setPreferredWidth(280);
		unsavedDocumentsTableScrollPane = new JScrollPane(unsavedDocumentsTable);

		messageLabel = new JLabel();
		Object[] array = new Object[] {messageLabel, unsavedDocumentsTableScrollPane};

		doNotSaveStr = resBundle.getString("jbutton.donotsave.text", "Don't Save");
		doNotSaveButton = new JButton(doNotSaveStr);
		cancelStr = resBundle.getString("jbutton.cancel.text", "Cancel");
		cancelButton = new JButton(cancelStr);

		saveAllStr = resBundle.getString("jbutton.saveall.text", "Save All");
		saveSelectedStr = resBundle.getString("jbutton.saveselected.text", "Save Selected");
		saveButton = new JButton(saveAllStr);


		// The buttons themselves are passed as options, so the pane's own selected value is never
		// read; the listeners below record the result in value, and options[0] makes Save the
		// initial choice.
		Object[] options = new Object[] {saveButton, cancelButton, doNotSaveButton};
		// Save All, Save Selected
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				value = SAVE_VALUE;
				// Takes the snapshot again so that getChecked reflects the boxes as they stand at
				// the moment of saving.
				setChecked();
				setVisible(false);
			}
		});

		// キャンセルの場合はこのウィンドウを閉じるだけ。
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				value = CANCEL_VALUE;
				setVisible(false);
			}
		});

		// ぜんぶ保存しない
		doNotSaveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				value = DO_NOT_SAVE_VALUE;
				setVisible(false);
			}
		});

		optionPane = new JOptionPane(array, JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION, null, options, options[0]);

		// Replaces the GroupLayout set in initComponents so that the single option pane fills the
		// whole dialog.
		getContentPane().setLayout(new GridLayout(1, 1));
		add(optionPane);
	}

	private void initComponents() {
		// Closing the window from its frame disposes it without touching value, so value stays
		// UNINITIALIZED_VALUE, as set on activation.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowActivated(java.awt.event.WindowEvent evt) {
				formWindowActivated(evt);
			}
		});

		org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(0, 645, Short.MAX_VALUE)
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(0, 338, Short.MAX_VALUE)
		);
		pack();
	}

	private void formWindowActivated(WindowEvent evt) {
		// Each activation resets the result, so a choice from an earlier showing is not reported
		// again.
		value = UNINITIALIZED_VALUE;
	}

	public String getValue() {
		return value;
	}

	/**
	 * i is a table row; it matches unsavedFiles[i] because rows are added in array order.
	 */
	public boolean getChecked(int i) {
		return checked[i];
	}

	/**
	 * Call this before a show method so the table and checked are filled. With every row checked,
	 * Save reads "Save All" and is enabled; an empty array leaves it disabled.
	 */
	public void setUnsavedFiles(File[] unsavedFiles) {
		this.unsavedFiles = unsavedFiles;
		initUnsavedDocumentsTable();
		setChecked();
		updateSaveButtonText();
	}

	public void setChecked() {
		int count = unsavedDocumentsTable.getRowCount();
		checked = new boolean[count];
		for(int i = 0; i < count; i++) {
			// The cast holds because rows start as Boolean.TRUE and getColumnClass reports
			// Boolean, so the checkbox editor writes Boolean values.
			checked[i] = (Boolean)unsavedDocumentsTable.getValueAt(i, CHECK_COLUMN_INDEX);
		}
	}

	public void initUnsavedDocumentsTable() {
		((DefaultTableModel)unsavedDocumentsTable.getModel()).setRowCount(0);
		for(int i = 0; i < unsavedFiles.length; i++) {
			File f =  unsavedFiles[i];
			Object[] array4Row = new Object[unsavedDocumentsTable.getColumnCount()];
			array4Row[CHECK_COLUMN_INDEX] = Boolean.TRUE;
			array4Row[DOCUMENT_NAME_COLUMN_INDEX] = f.getName();
			array4Row[DOCUMENT_ABSOLUTE_PATH_COLUMN_INDEX] = f.getAbsolutePath();
			((DefaultTableModel)unsavedDocumentsTable.getModel()).addRow(array4Row);
		}
	}


	/**
	 * For example, {true, false, true} shows "Save Selected" and is enabled, {true, true} shows
	 * "Save All", and {false, false} shows "Save Selected" but is disabled because nothing would
	 * be saved.
	 */
	private void updateSaveButtonText() {
		String s = saveAllStr;
		for(int i = 0; i < checked.length; i++) {
			if(checked[i] == false) {
				s = saveSelectedStr;
				break;
			}
		}
		saveButton.setText(s);

		int checkedNum = 0;
		for(int i = 0; i < checked.length; i++) {
			if(checked[i]) {
				checkedNum++;
			}
		}
		if(checkedNum == 0) {
			saveButton.setEnabled(false);
		} else {
			saveButton.setEnabled(true);
		}
	}

	public void showSaveBeforeQuittingDialog() {
		messageLabel.setText(saveDocumentsBeforeQuittingMessage);
		setVisible(true);
	}

	public void showSaveSelectedDialog() {
		messageLabel.setText(saveSelectedDocumentsMessage);
		setVisible(true);
	}

	class OKUnsavedDocumentsTable extends JTable {
		public OKUnsavedDocumentsTable(TableModel tm) {
			super(tm);
		}

		/**
		 * Reporting Boolean for the check column makes JTable draw and edit it as a checkbox; the
		 * other columns keep the model's class.
		 */
		public Class getColumnClass(int column) {
			if(column == CHECK_COLUMN_INDEX) {
				return Boolean.class;
			} else if(column == DOCUMENT_NAME_COLUMN_INDEX) {
				return super.getColumnClass(column);
			} else {
				return super.getColumnClass(column);
			}
		}

		/**
		 * Only the checkboxes can be changed; the names and paths are read-only.
		 */
		public boolean isCellEditable(int row, int column) {
			if(column == CHECK_COLUMN_INDEX) {
				return true;
			} else {
				return false;
			}
		}

		public void editingStopped(ChangeEvent e) {
			// The edit is first committed to the model, so the new snapshot and button state
			// include the box that was just toggled.
			super.editingStopped(e);

			int column = getSelectedColumn();

			if(column == CHECK_COLUMN_INDEX) {
				setChecked();
				updateSaveButtonText();
			}
		}
	}
}
