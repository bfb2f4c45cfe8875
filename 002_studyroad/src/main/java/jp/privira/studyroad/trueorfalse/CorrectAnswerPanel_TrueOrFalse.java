/*
 * Shows the correct answer of a true-or-false question as a read-only two-column table, with one
 * radio button per choice marking whether it is correct and a true or false icon beside it. The
 * QNA constructor builds the widgets and then has initChoicesTable install ChoicesTableModel, a
 * row-highlighting selection model and the icon renderer. The no-arg constructor skips that second
 * step and keeps the four-column placeholder model. updateCorrectAnswerComponents rebuilds every
 * row from the owner's CorrectAnswer_TrueOrFalse actual choice list, so that list must already
 * exist. TrueOrFalseIcon supplies the icons.
 */
package jp.privira.studyroad.trueorfalse;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import jp.privira.framework.swing.OKTable;
import jp.privira.framework.util.resource.OKGUIResourceBundle;
import jp.privira.studyroad.QNA;
import jp.privira.studyroad.answerpanel.CorrectAnswerPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * TrueorFalse型QNAの正解を表示するJpanel。
 * 
 */
public class CorrectAnswerPanel_TrueOrFalse extends CorrectAnswerPanel {
  private OKTable choicesTable;

  /**
   * Never placed in the layout. Each rebuild adds it first to the new ButtonGroup and selects it,
   * so when no choice is correct, no visible row button is selected.
   */
  private JRadioButton emptyChoiceRadioButton;

  private JLabel jLabel1;

  private JScrollPane jScrollPane1;

  /**
   * Supplies the column header names read in initChoicesTable.
   */
  private OKGUIResourceBundle resBundle = new OKGUIResourceBundle(
      "jp.privira.studyroad.trueorfalse.resources.TrueOrFalseResources");

  /** デフォルトコンストラクタ */
  public CorrectAnswerPanel_TrueOrFalse() {
    initComponents();
  }

  /**
   * コンストラクタ
   * 
   * @param owner この正解panelのowner QNA
   */
  public CorrectAnswerPanel_TrueOrFalse(QNA owner) {
    super(owner);
    initComponents();
    initChoicesTable();
  }

  /** コンポーネントの配置と設定を行う。 */
  private void initComponents() {
    emptyChoiceRadioButton = new JRadioButton();
    jLabel1 = new JLabel();
    jScrollPane1 = new JScrollPane();
    choicesTable = new OKTable();

    // ======== this ========
    // ---- emptyChoiceRadioButton ----
    emptyChoiceRadioButton.setText("jRadioButton1");
    emptyChoiceRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    emptyChoiceRadioButton.setMargin(new Insets(0, 0, 0, 0));

    // ---- jLabel1 ----
    jLabel1.setFont(new Font("Lucida Grande", Font.PLAIN, 14));
    jLabel1.setIcon(new ImageIcon(getClass()
        .getResource("/jp/privira/studyroad/images/QNAType(TrueOrFalse)24.gif")));
    // The label text comes from the shared answer panel bundle, not from resBundle.
    jLabel1.setText(ResourceBundle.getBundle(
        "jp/privira/studyroad/answerpanel/resources/AnswerPanelResources").getString(
        "jlabel.qnatypetrueorfalse"));

    // ======== jScrollPane1 ========
    {
      // The 4x4 placeholder model set below stays in place only when initChoicesTable is not
      // called, as with the no-arg constructor.
      jScrollPane1.setBorder(null);

      // ---- choicesTable ----
      choicesTable.setModel(new DefaultTableModel(new Object[][] {
          { null, null, null, null }, { null, null, null, null },
          { null, null, null, null }, { null, null, null, null },
      }, new String[] { "Title 1", "Title 2", "Title 3", "Title 4", }));
      choicesTable.setFont(new Font("Lucida Grande", Font.PLAIN, 14));
      choicesTable.setGridColor(new Color(204, 204, 204));
      choicesTable.setSurrendersFocusOnKeystroke(true);
      jScrollPane1.setViewportView(choicesTable);
    }

    // The label sits top-left with the scroll pane below it, and both stretch horizontally.
    // Vertically only the scroll pane grows (preferred 224) to take the remaining height.
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(
        layout.createSequentialGroup().add(jLabel1).addContainerGap(250, Short.MAX_VALUE)).add(
        jScrollPane1, GroupLayout.DEFAULT_SIZE, 368, Short.MAX_VALUE));

    layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(
        layout.createSequentialGroup().add(jLabel1).addPreferredGap(LayoutStyle.RELATED).add(
            jScrollPane1, GroupLayout.DEFAULT_SIZE, 224, Short.MAX_VALUE)));
  }

  /** choicesTableを初期化する。 */
  private void initChoicesTable() {

    // rowの高さを設定
    choicesTable.setRowHeight(24);

    //
    // 選択行列の設定
    //
    ListSelectionModel selectionModel = new DefaultListSelectionModel();

    // Recolours each row's radio button on every selection change, because the button keeps its
    // own background and would not otherwise follow the row highlight. It assumes column 0 of
    // every row holds a JRadioButton, which updateChoicesTable puts there.
    selectionModel.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // 選択されたrowだけ選択された色になるようにする。
        int count = choicesTable.getRowCount();

        for (int i = 0; i < count; i++) {

          JRadioButton rb = (JRadioButton) choicesTable.getValueAt(i, ChoicesTableModel.CORRECT_OR_NOT_COLUMN_INDEX);

          if (choicesTable.isRowSelected(i)) {
            rb.setBackground(choicesTable.getSelectionBackground());
          } else {
            rb.setBackground(choicesTable.getBackground());
          }
        }
      }
    });

    // Installed before setModel, since replacing the model keeps this selection model and its
    // listener.
    choicesTable.setSelectionModel(selectionModel);

    //
    // モデルの設定
    //
    ChoicesTableModel tableModel = new ChoicesTableModel(resBundle.getStringList(
        "oktable.correctanswerchoices.columnnamelist").toArray(), 0);
    // The model starts with zero rows. With the default column auto-creation, setting it rebuilds
    // the columns from the bundle's name list, which must hold at least two names for the
    // getColumn calls below.
    choicesTable.setModel(tableModel);

    //
    // コラムの幅を設定
    //
    choicesTable.getTableHeader().setReorderingAllowed(false);
    DefaultTableColumnModel tableColumnModel = (DefaultTableColumnModel) choicesTable.getColumnModel();

    // チェック欄のコラム
    TableColumn firstColumn = tableColumnModel.getColumn(ChoicesTableModel.CORRECT_OR_NOT_COLUMN_INDEX);
    // 70 pixels is both the minimum and the preferred width of the radio button column. The choice
    // column prefers 420 and shrinks to no less than 100.
    firstColumn.setMinWidth(70);
    firstColumn.setPreferredWidth(70);

    // 選択肢
    TableColumn choiceColumn = tableColumnModel.getColumn(ChoicesTableModel.CHOICE_ICON_COLUMN_INDEX);
    choiceColumn.setMinWidth(100);
    choiceColumn.setPreferredWidth(420);
    choiceColumn.setCellRenderer(new ChoicesTableChoicesIconColumnCellRenderer());
  }

  /**
   * 正解関係のコンポーネントを現在のownerのcorrectAnswerの状況に合わせてアップデートする。
   */
  @Override
  public void updateCorrectAnswerComponents() {

    updateChoicesTable();
  }

  /** choicesTableをアップデートする。 */
  private void updateChoicesTable() {

    // 一旦全choiceを削除
    DefaultTableModel tableModel = (DefaultTableModel) choicesTable.getModel();
    // Clearing first means a null correct answer below leaves an empty table rather than stale
    // rows.
    tableModel.setRowCount(0);

    // getActualChoiceArrayList below must be non-null, which initBeforeAnswering or
    // initOnStudyMode ensures.
    CorrectAnswer_TrueOrFalse correctAnswer = (CorrectAnswer_TrueOrFalse) owner.getCorrectAnswer();

    if (correctAnswer == null) {
      return;
    }

    // ButtonGroupを整理
    ButtonGroup choiceButtonGroup = new ButtonGroup();
    choiceButtonGroup.add(emptyChoiceRadioButton);
    emptyChoiceRadioButton.setSelected(true);

    // 各choiceを表すarrayをcorrectAnswerのactualChoiceArrayListを元に作る。
    for (int i = 0; i < correctAnswer.getActualChoiceArrayList().size(); i++) {

      // correctAnswerからchoiceを1つ取得
      CorrectAnswerChoice_TrueOrFalse choice = correctAnswer.getActualChoice(i);

      // choiceTable用のObject arrayを作成
      Object[] array4Table = new Object[choicesTable.getColumnCount()];

      // JRadioButton(正解かどうかを表すボタン)
      JRadioButton choiceRadioButton = new JRadioButton("");
      // Within the group, selecting a correct choice deselects emptyChoiceRadioButton. If two
      // choices were marked correct, only the later row would stay selected.
      choiceButtonGroup.add(choiceRadioButton);
      if (choice.isCorrect()) {
        choiceRadioButton.setSelected(choice.isCorrect());
      }
      choiceRadioButton.setHorizontalAlignment(SwingConstants.CENTER);
      // Starts with the unselected background; the selection listener switches it while the row is
      // selected.
      choiceRadioButton.setBackground(choicesTable.getBackground());

      // array4Table is sized to the column count, so any columns past index 1 stay null.
      array4Table[ChoicesTableModel.CORRECT_OR_NOT_COLUMN_INDEX] = choiceRadioButton;

      // 選択肢(true or falseの表示)

      // choiceの選択種類の判断(trueかfalseかの判断)
      if (choice.getTrueOrFalse()) {
        // correctか否かを判断
        if (choice.isCorrect()) {
          // The red icon marks the correct choice. For example, a true choice that is correct gets
          // the red true icon, and a false choice that is not correct gets the plain false icon.
          array4Table[ChoicesTableModel.CHOICE_ICON_COLUMN_INDEX] = TrueOrFalseIcon.getTrueRedIcon();
        } else {
          array4Table[ChoicesTableModel.CHOICE_ICON_COLUMN_INDEX] = TrueOrFalseIcon.getTrueIcon();
        }
      } else {
        // correctか否かを判断
        if (choice.isCorrect()) {
          array4Table[ChoicesTableModel.CHOICE_ICON_COLUMN_INDEX] = TrueOrFalseIcon.getFalseRedIcon();
        } else {
          array4Table[ChoicesTableModel.CHOICE_ICON_COLUMN_INDEX] = TrueOrFalseIcon.getFalseIcon();
        }
      }

      // choiceTableに行追加
      tableModel.addRow(array4Table);
    }
  }

  //
  // inner class
  //

  /**
   * ChoicesTableのモデルクラス。
   */
  class ChoicesTableModel extends DefaultTableModel {

    /**
     * Fixed column positions shared by initChoicesTable, updateChoicesTable and the selection
     * listener.
     */
    static final int CORRECT_OR_NOT_COLUMN_INDEX = 0;

    static final int CHOICE_ICON_COLUMN_INDEX = 1;

    // コンストラクタ
    ChoicesTableModel(Object[] columnTitleArray, int rowCount) {
      super(columnTitleArray, rowCount);
    }

    /**
     * セルの編集可不可を判定するメソッド。全セル編集不可。
     */
    public boolean isCellEditable(int row, int column) {
      // No cell is editable, so table editing never toggles the radio buttons and the panel only
      // displays the answer.
      return false;
    }
  }

  /**
   * 選択肢テーブル「choice」columnのレンダラークラス
   */
  class ChoicesTableChoicesIconColumnCellRenderer extends DefaultTableCellRenderer {
    /**
     * テーブルの「choice」columnクラス（選択肢）に一覧表示されるcellのrenderer
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
        boolean hasFocus, int row, int column) {

      // The cell value must be an Icon or null. super is not called, so no text is taken from the
      // value and the cell shows only the icon.
      setIcon((Icon) value);
      this.setHorizontalAlignment(SwingConstants.LEFT);

      Color foreground;
      Color background;

      if (isSelected) {
        foreground = table.getSelectionForeground();
        background = table.getSelectionBackground();
      } else {
        // Unselected cells use fixed black on near-white instead of the table's own colours.
        foreground = Color.BLACK;
        background = new Color(255, 255, 253);
      }

      setForeground(foreground);
      setBackground(background);

      return this;
    }
  }
}
