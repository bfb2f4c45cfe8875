/*
 * Lets the user pick a DocumentsPack folder, lists the first document file found in each of its
 * document subfolders, and records whether the pack should be editable. The browse handler fills
 * documentsFiles and then the table, and it enables OK only when at least one document folder was
 * found. The OK and Cancel handlers store a result in value and hide the dialog, and value is
 * reset to UNINITIALIZED_VALUE on every window activation. A caller shows the dialog modally, then
 * reads getValue, getDocumentFiles and getEditable once setVisible returns.
 */
package jp.privira.studyroad;

import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.table.DefaultTableModel;

import jp.privira.framework.util.resource.OKGUIResourceBundle;

/**
 * DocumentsPack編集可/不可の切り替えダイアログクラス.
 * 参照ボタンでDocumentsPackを読み込み、Documentsリストの一覧を表示する.
 * ラジオボタンの選択に合わせて編集可/不可状態を切り替える.
 */
public class SREditableSetterDialog extends JDialog {

	/**
	 * コンストラクタ.
	 */
	public SREditableSetterDialog(java.awt.Frame parent, boolean modal) {

		// Order matters here: initComponents must create okButton and documentsTable before the
		// default button and the table model below can be set.
		super(parent, modal);

		// リソースバンドルの取得
		this.resBundle = new OKGUIResourceBundle("jp.privira.studyroad.resources.SREditableSetterDialogResources");

		// コンポーネント初期化
		initComponents();
		// Pressing Enter triggers OK, but only once a browse has enabled okButton.
		getRootPane().setDefaultButton(okButton);

		// documentsTableのモデルクラスを設定
		DocumentsTableModel tableModel = new DocumentsTableModel(this.resBundle.getStringList("jtable.documents.columnnamelist").toArray(), 0);
		// The new model replaces the one set in initComponents; its column names come from the
		// resource string list, and the number of names fixes how many slots each row gets in
		// updateDocumentsTable.
		this.documentsTable.setModel(tableModel);

		// JTableのカラムの移動抑止
		this.documentsTable.getTableHeader().setReorderingAllowed(false);
	}

	/**
	 * テーブルモデルクラス.
	 */
	class DocumentsTableModel extends DefaultTableModel {

		// テーブルカラムインデックス
		static final int DOCUMENT_NAME_COLUMN_INDEX = 0;

		/**
		 * コンストラクタ.
		 */
		DocumentsTableModel(Object[] columnTitleArray, int rowCount) {

			// スーパークラス
			super(columnTitleArray, rowCount);
		}

		/**
		 * ユーザによるセルの編集を抑止する.
		 */
		public boolean isCellEditable(int row, int column) {
			// All cells are read only; rows change only through setRowCount and addRow in
			// updateDocumentsTable.
			return false;
		}
	}

	// リソースバンドル
	private OKGUIResourceBundle resBundle;

	// 各DocumentフォルダからDocumentsとして読み取ったDocumentFileの配列
	private File[] documentFiles;

	/**
	 * フォーム内コンポーネント設定メソッド.
	 */
	private void initComponents() {

		// setup
		this.buttonGroup1 = new javax.swing.ButtonGroup();
		this.documentsPackTextField = new javax.swing.JTextField();
		this.referenceButton = new javax.swing.JButton();
		this.jScrollPane1 = new javax.swing.JScrollPane();
		this.documentsTable = new javax.swing.JTable();
		this.editableRadioButton = new javax.swing.JRadioButton();
		this.uneditableRadioButton = new javax.swing.JRadioButton();
		this.cancelButton = new javax.swing.JButton();
		this.okButton = new javax.swing.JButton();
		this.documentsPackTitleLabel = new javax.swing.JLabel();
		this.documentsTableTitleLabel = new javax.swing.JLabel();

		// Closing through the window frame disposes the dialog without setting value, so value
		// keeps the UNINITIALIZED_VALUE from the last activation.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		// These texts are read through java.util.ResourceBundle with the same base name as
		// resBundle, so a missing key throws MissingResourceException instead of falling back to a
		// default.
		setTitle(ResourceBundle.getBundle("jp/privira/studyroad/resources/SREditableSetterDialogResources").getString("title"));
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowActivated(java.awt.event.WindowEvent evt) {
				// Activation also happens when the dialog regains focus after the file chooser
				// closes; the reset does no harm because only OK and Cancel set value, and both
				// hide the dialog.
				formWindowActivated(evt);
			}
		});

		// The user cannot type a path; the field only shows the name of the folder picked with the
		// browse button.
		this.documentsPackTextField.setEditable(false);

		this.referenceButton.setText(ResourceBundle.getBundle("jp/privira/studyroad/resources/SREditableSetterDialogResources").getString("jbutton.browse.text")); // NOI18N
		this.referenceButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				referenceButtonActionPerformed(evt);
			}
		});

		// The constructor replaces this four-column model with a DocumentsTableModel once
		// initComponents returns.
		this.documentsTable.setModel(new javax.swing.table.DefaultTableModel(
			new Object [][] {

			},
			new String [] {
				"タイトル 1", "タイトル 2", "タイトル 3", "タイトル 4"
			}
		));
		this.jScrollPane1.setViewportView(this.documentsTable);

		// Both radio buttons share buttonGroup1, so selecting one deselects the other.
		this.buttonGroup1.add(this.editableRadioButton);
		this.editableRadioButton.setText(ResourceBundle.getBundle("jp/privira/studyroad/resources/SREditableSetterDialogResources").getString("jradiobutton.editable.text")); // NOI18N
		this.editableRadioButton.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		this.editableRadioButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		this.editableRadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				editableRadioButtonActionPerformed(evt);
			}
		});

		this.buttonGroup1.add(this.uneditableRadioButton);
		// Starts selected, which matches the initial false of the editable field.
		this.uneditableRadioButton.setSelected(true);
		this.uneditableRadioButton.setText(ResourceBundle.getBundle("jp/privira/studyroad/resources/SREditableSetterDialogResources").getString("jradiobutton.uneditable.text")); // NOI18N
		this.uneditableRadioButton.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		this.uneditableRadioButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		this.uneditableRadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				uneditableRadioButtonActionPerformed(evt);
			}
		});

		this.cancelButton.setText(ResourceBundle.getBundle("jp/privira/studyroad/resources/SREditableSetterDialogResources").getString("jbutton.cancel.text")); // NOI18N
		this.cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});

		this.okButton.setText(ResourceBundle.getBundle("jp/privira/studyroad/resources/SREditableSetterDialogResources").getString("jbutton.ok.text")); // NOI18N
		// Stays disabled until a browse finds at least one document folder.
		this.okButton.setEnabled(false);
		this.okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});

		this.documentsPackTitleLabel.setText(ResourceBundle.getBundle("jp/privira/studyroad/resources/SREditableSetterDialogResources").getString("jlabel.documentspacktitle.text")); // NOI18N

		this.documentsTableTitleLabel.setText(ResourceBundle.getBundle("jp/privira/studyroad/resources/SREditableSetterDialogResources").getString("jlabel.documentstabletitle.text")); // NOI18N

		// layout
		org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// Horizontally every row is left-aligned in one column; Cancel and OK sit together on the
		// right, and the browse button follows the pack label and text field after a fixed 9-pixel
		// gap.
		layout.setHorizontalGroup(
			layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
					.add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 464, Short.MAX_VALUE)
					.add(editableRadioButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 178, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.add(uneditableRadioButton)
					.add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
						.add(cancelButton)
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(okButton))
					.add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
						.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
							.add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup()
								.add(documentsPackTitleLabel)
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
								.add(documentsPackTextField, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 256, Short.MAX_VALUE)
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED))
							.add(org.jdesktop.layout.GroupLayout.LEADING, documentsTableTitleLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 371, Short.MAX_VALUE))
						.add(9, 9, 9)
						.add(referenceButton)))
				.addContainerGap())
		);
		// Vertically the browse button shares the top row with the pack label and field, followed
		// by the table label, the table (the only part that grows), the two radio buttons and the
		// OK/Cancel row.
		layout.setVerticalGroup(
			layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
					.add(referenceButton)
					.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
						.add(documentsPackTitleLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 30, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(documentsPackTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(documentsTableTitleLabel)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 187, Short.MAX_VALUE)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(editableRadioButton)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(uneditableRadioButton)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
					.add(okButton)
					.add(cancelButton))
				.addContainerGap())
		);
		pack();
	}

	// 取消ボタンの押下アクション
	private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// Value is set before hiding because hiding makes the caller's modal setVisible(true)
		// return, and the caller reads value right after.
		this.value = CANCEL_VALUE;
		setVisible(false);
	}

	// OKボタンの押下アクション
	private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// Set before hiding for the same reason as Cancel; the caller then reads documentFiles and
		// editable.
		this.value = OK_VALUE;
		setVisible(false);
	}

	// フォームアクティブ時の選択値の初期化
	private void formWindowActivated(java.awt.event.WindowEvent evt) {
		// Until the first activation value is null; after it, only OK or Cancel change it again.
		this.value = UNINITIALIZED_VALUE;
	}

	// 「編集不可」ラジオボタンの選択アクション
	private void uneditableRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {

		// 編集可否フラグの設定
		this.editable = false;
	}

	// 「編集可能」ラジオボタンの選択アクション
	private void editableRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {

		// 編集可否フラグの設定
		this.editable = true;
	}

	// 参照ボタンの押下アクション
	private void referenceButtonActionPerformed(java.awt.event.ActionEvent evt) {

		// ファイル選択コントロールの生成
		JFileChooser fc = new JFileChooser();

		// ファイル選択モード設定
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		// カレントディレクトリの設定
		fc.setCurrentDirectory(this.getMainFrame().getEditableSetterDialogCurrentBrowseDirectory());

		// The chooser accepts only directories and opens in the folder the main frame kept from
		// the last browse, so repeated browses reopen where the user left off.
		int ret;

		// ダイアログ表示
		ret = fc.showOpenDialog(this);
		// Cancelling or closing the chooser returns here, leaving documentFiles, the table and the
		// OK button state as they were.
		if (ret != JFileChooser.APPROVE_OPTION)
			return;

		// 選択されたファイル（ディレクトリ）を返す
		File file = fc.getSelectedFile();
		// After a real selection the chooser's directory is saved, the field shows only the
		// folder's name, and documentFiles is rebuilt with one entry per subfolder accepted by
		// SRDocumentFolderFilter, each holding the first file in that subfolder accepted by
		// SRDocumentFileFilter; listFiles guarantees no order, so which file counts as first
		// depends on the file system. For example, a pack with three document folders gives three
		// table rows and enables OK, while a pack with none gives an empty table and disables OK.
		if (file == null)
			return;

		// カレントディレクトリの保存
		this.getMainFrame().setEditableSetterDialogCurrentBrowseDirectory(fc.getCurrentDirectory());

		// DocumentsPackテキストフィールドの更新
		this.documentsPackTextField.setText(file.getName());

		// DocumentsPackフォルダ直下のDocumentフォルダを取得
		File[] documentFolders = file.listFiles(new SRDocumentFolderFilter());

		// DocumentFileの配列を作成して初期化
		documentFiles = new File[documentFolders.length];

		// ここで各DocumentFolderの中身を探索して、DocumentFileの配列に入れる
		for (int i = 0; i < documentFolders.length; i++) {

			// 各DocumentFolder内からDocumentFileを取得
			File[] filesList = documentFolders[i].listFiles(new SRDocumentFileFilter());

			// 先頭のDocumentファイルを設定
			documentFiles[i] = filesList[0];
		}

		// documentsTableの更新
		updateDocumentsTable();

		// Documentファイルがあれば「OK」ボタンを有効にする
		if (documentFiles.length > 0)
			this.okButton.setEnabled(true);
		else
			this.okButton.setEnabled(false);
	}

	/**
	 * コンポーネント定義.
	 */
	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.JButton cancelButton;
	private javax.swing.JTextField documentsPackTextField;
	private javax.swing.JLabel documentsPackTitleLabel;
	/**
	 * After construction this holds a DocumentsTableModel, which updateDocumentsTable uses through
	 * the DefaultTableModel type.
	 */
	private javax.swing.JTable documentsTable;
	private javax.swing.JLabel documentsTableTitleLabel;
	private javax.swing.JRadioButton editableRadioButton;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JButton okButton;
	private javax.swing.JButton referenceButton;
	private javax.swing.JRadioButton uneditableRadioButton;

	/**
	 * テストメイン.
	 */
	public static void main(String args[]) {
		// Builds and shows the dialog on the event dispatch thread, owned by a new JFrame that is
		// never shown.
		java.awt.EventQueue.invokeLater(new Runnable() {

			public void run() {
				new SREditableSetterDialog(new javax.swing.JFrame(), true).setVisible(true);
			}
		});
	}

	// DocumentsPack編集可否フラグ
	private boolean editable = false;

	// ダイアログの選択ボタンの値.フォームがアクティブになったら「UNINITIALIZED_VALUE」に初期化する.
	//   「OK」ボタンが選択されたら「OK_VALUE」、「取消」ボタンが選択されたら「CANCEL_VALUE」を設定する.
	public static final String UNINITIALIZED_VALUE = "uninitializedValue";
	public static final String CANCEL_VALUE = "cancelValue";
	public static final String OK_VALUE = "okValue";
	/**
	 * Null before the first activation, then one of the three constants above.
	 */
	private String value;

	/**
	 * The browse directory is kept on the MainFrame singleton, so every instance of this dialog
	 * shares it.
	 */
	private MainFrame getMainFrame() {
		return MainFrame.getInstance();
	}

	/**
	 * DocumentsPack内のDocumentFileの配列を返す.
	 */
	public File[] getDocumentFiles() {
		// Null until the first successful browse; afterwards one File per document folder, in the
		// same order as the table rows.
		return documentFiles;
	}

	/**
	 * 編集可否フラグを返す.
	 */
	public boolean getEditable() {
		// True only when the editable radio button was the last one chosen.
		return editable;
	}

	/**
	 * 選択ボタンの値を返す.
	 */
	public String getValue() {
		return value;
	}

	/**
	 * documentsTableの更新
	 */
	private void updateDocumentsTable() {

		// テーブル行を一旦クリアする
		((DefaultTableModel) documentsTable.getModel()).setRowCount(0);

		// Rows are cleared before the null check, so a call with no documentFiles leaves an empty
		// table. Each new row has as many slots as the table has columns but only slot 0 gets the
		// file name; with two column names, for example, a row is the name followed by null.
		if (documentFiles == null)
			return;

		// テーブルのデータ行を登録する
		for (int i = 0; i < documentFiles.length; i++) {

			// DocumentFile
			File file = documentFiles[i];

			// テーブル行バッファの生成
			Object[] array4Row = new Object[documentsTable.getColumnCount()];

			// テーブル行バッファの設定 0 <- ファイル名
			array4Row[0] = file.getName();

			// テーブルの行の追加
			((DefaultTableModel) documentsTable.getModel()).addRow(array4Row);
		}
	}

}
