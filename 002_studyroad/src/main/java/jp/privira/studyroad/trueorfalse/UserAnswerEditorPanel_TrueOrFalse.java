/*
 * Shows a true-or-false question's choices as table rows, where the learner picks at most one row
 * with a radio button, and shows right or wrong marks after judging. The owner constructor builds
 * the layout and then replaces the placeholder model with ChoicesTableModel. updateChoicesTable
 * rebuilds the rows from the owner's correct answer, putting every row button and
 * emptyChoiceRadioButton (never placed on the panel) in one ButtonGroup. The change listener
 * copies each button's state into the user answer. The action listener tracks
 * oldSelectedChoiceIndex so that a second click on the selected row clears it.
 * updateJudgementComponents fills the judgement column once the answer is marked.
 */
package jp.privira.studyroad.trueorfalse;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import jp.privira.framework.swing.OKRightOrWrongIcon;
import jp.privira.framework.swing.OKTable;
import jp.privira.framework.util.resource.OKGUIResourceBundle;
import jp.privira.studyroad.QNA;
import jp.privira.studyroad.answer.UserAnswer;
import jp.privira.studyroad.answerpanel.UserAnswerEditorPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class UserAnswerEditorPanel_TrueOrFalse extends UserAnswerEditorPanel{

  private OKTable choicesTable;
  private JRadioButton emptyChoiceRadioButton;
  private JLabel jLabel1;
  private JScrollPane jScrollPane1;
  
  private ChoicesTableCorrectOrNotRadioButtonChangeListener choicesTableCorrectOrNotRadioButtonChangeListener;
  private ChoicesTableCorrectOrNotRadioButtonActionListener choicesTableCorrectOrNotRadioButtonActionListener;
  
  private OKGUIResourceBundle resBundle = new OKGUIResourceBundle("jp.privira.studyroad.trueorfalse.resources.TrueOrFalseResources");

  /**
   * Builds only the layout: initChoicesTable is not run, so the table keeps the four-column
   * placeholder model and both radio button listener fields stay null.
   */
  public UserAnswerEditorPanel_TrueOrFalse() {
    
    
    initComponents();
  }
  
  
  /**
   * initComponents must run first, because it creates choicesTable, which initChoicesTable then
   * configures.
   */
  public UserAnswerEditorPanel_TrueOrFalse(QNA owner) {
    super(owner);
  
    initComponents();
    initChoicesTable();
  }
  
  
  private void initComponents() {

    emptyChoiceRadioButton = new JRadioButton();
    jLabel1 = new JLabel();
    jScrollPane1 = new JScrollPane();
    choicesTable = new OKTable();

    emptyChoiceRadioButton.setText("jRadioButton1");
    emptyChoiceRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    emptyChoiceRadioButton.setMargin(new Insets(0, 0, 0, 0));

    jLabel1.setFont(new Font("Lucida Grande", Font.PLAIN, 14));
    jLabel1.setIcon(new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/QNAType(TrueOrFalse)24.gif")));
    jLabel1.setText(
      ResourceBundle.getBundle("jp/privira/studyroad/answerpanel/resources/AnswerPanelResources").getString("jlabel.qnatypetrueorfalse"));

    jScrollPane1.setBorder(null);

    // Placeholder model; initChoicesTable replaces it with a ChoicesTableModel that starts with
    // zero rows.
    choicesTable.setModel(new DefaultTableModel(
      new Object [][] { { null, null, null, null },
                        { null, null, null, null },
                        { null, null, null, null },
                        { null, null, null, null } },
      new String [] { "Title 1", "Title 2", "Title 3", "Title 4" }));
    choicesTable.setFont(new Font("Lucida Grande", Font.PLAIN, 14));
    choicesTable.setGridColor(new Color(204, 204, 204));
    choicesTable.setSurrendersFocusOnKeystroke(true);
    jScrollPane1.setViewportView(choicesTable);

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
        .add(layout.createSequentialGroup()
          .add(jLabel1)
          .addContainerGap(201, Short.MAX_VALUE))
          .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 319, Short.MAX_VALUE)
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
        .add(layout.createSequentialGroup()
          .add(jLabel1)
          .addPreferredGap(LayoutStyle.RELATED)
          .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 181, Short.MAX_VALUE))
    );
  }


  /**
   * Read by ChoicesTableModel.isCellEditable each time the radio column is queried; while it is
   * false, the radio column cannot be edited.
   */
  private boolean userAnswerEditable = false;
  /**
   * Row index of the currently selected radio button, or -1 when nothing is selected; the action
   * listener compares a click against it to detect a second click on the same row.
   */
  private int oldSelectedChoiceIndex = -1;

  /**
   * ChoicesTableの初期化
   */
  private void initChoicesTable() {
    //テーブルの行の幅を定義
    choicesTable.setRowHeight(24);

    //セルが選択された時に選択されている行のJRadioButtonの背景色を変える
    ListSelectionModel lsm = new DefaultListSelectionModel();
    // The radio buttons are stored as cell values, so on every selection change each row's button
    // gets the table's selection or normal background to match its row.
    lsm.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        int count = choicesTable.getRowCount();
        for (int i = 0; i < count; i++) {
          JRadioButton rb = (JRadioButton) choicesTable.getValueAt(i, ChoicesTableModel.CORRECT_OR_NOT_COLUMN_INDEX);
          if (choicesTable.isRowSelected(i)) {
            //選択状態
            rb.setBackground(choicesTable.getSelectionBackground());
          } else {
            //非選択状態
            rb.setBackground(choicesTable.getBackground());
          }
        }
      }
    });
    choicesTable.setSelectionModel(lsm);

    
    //コンストラクタには列名リストと行数0を渡す
    ChoicesTableModel tableModel = new ChoicesTableModel(resBundle.getStringList("oktable.useranswerchoices.columnnamelist").toArray() , 0);
    choicesTable.setModel(tableModel);
    choicesTable.getTableHeader().setReorderingAllowed(false);

    DefaultTableColumnModel tableColumnModel = (DefaultTableColumnModel) choicesTable.getColumnModel();
    
    //正否ラジオボタンカラムの表示
    TableColumn conc = tableColumnModel.getColumn(ChoicesTableModel.CORRECT_OR_NOT_COLUMN_INDEX);
    conc.setMinWidth(70);
    conc.setPreferredWidth(70);

    // One instance of each listener is shared by all row buttons and attached again to the new
    // buttons on every rebuild.
    choicesTableCorrectOrNotRadioButtonChangeListener = new ChoicesTableCorrectOrNotRadioButtonChangeListener();
    choicesTableCorrectOrNotRadioButtonActionListener = new ChoicesTableCorrectOrNotRadioButtonActionListener();
    
    //選択肢カラムの表示
    TableColumn ctc = tableColumnModel.getColumn(
        ChoicesTableModel.CHOICE_ICON_COLUMN_INDEX);
    ctc.setMinWidth(100);
    ctc.setPreferredWidth(350);
    ctc.setCellRenderer(new ChoicesTableChoicesIconColumnCellRenderer());

    //判定カラムの表示
    TableColumn jc = tableColumnModel.getColumn(ChoicesTableModel.JUDGEMENT_COLUMN_INDEX);
    
    jc.setMinWidth(40);
    jc.setMaxWidth(40);
    jc.setPreferredWidth(40);
    
  }

  /**
   * ChoicesTableのデータを更新します
   */
  private void updateChoicesTable() {
    // The cast holds because the model set in initChoicesTable is a ChoicesTableModel, which
    // extends DefaultTableModel.
    DefaultTableModel tableModel = (DefaultTableModel) choicesTable.getModel();
    //テーブルをクリアします
    tableModel.setRowCount(0);

    UserAnswer_TrueOrFalse ua = (UserAnswer_TrueOrFalse)owner.getUserAnswer();

    CorrectAnswer_TrueOrFalse ca = (CorrectAnswer_TrueOrFalse)owner.getCorrectAnswer();
    
    // With no correct answer, the table stays empty after the clear above.
    if(ca == null){
      return;
    }
    
    // A new group is made on each rebuild, and the empty button joins it; selecting that button
    // deselects every row button, which is how "no choice" is represented.
    ButtonGroup bg = new ButtonGroup();
    //ボタングループに選択無しボタンを追加
    bg.add(emptyChoiceRadioButton);
    emptyChoiceRadioButton.setSelected(true);
    // Reset before the loop; the loop sets it to the last row that the user answer already marks
    // as selected.
    oldSelectedChoiceIndex = -1;
    
    for (int i = 0; i < ca.getActualChoiceArrayList().size(); i++) {
      CorrectAnswerChoice_TrueOrFalse ac = ca.getActualChoice(i);
      Object[] array4Table = new Object[choicesTable.getColumnCount()];
      JRadioButton rb  = new JRadioButton("");  //正否

      bg.add(rb); //同一のボタングループに追加
      if(ua != null){
        // The button is preselected before any listener is attached, so restoring the saved state
        // does not write back into the user answer.
        if(ua.isSelected(i)){
          //すでに選択済みの場合には初期状態でチェックしておく
          rb.setSelected(ua.isSelected(i));
          oldSelectedChoiceIndex = i;
        }
      }

      rb.setHorizontalAlignment(SwingConstants.CENTER);
      rb.setBackground(choicesTable.getBackground());
      // The JRadioButton object itself is the cell value; the listeners find a button's row by
      // comparing identity with getValueAt.
      array4Table[ChoicesTableModel.CORRECT_OR_NOT_COLUMN_INDEX] = rb;

      //選択肢アイコンを設定する
      if(ac.getTrueOrFalse()){
        array4Table[ChoicesTableModel.CHOICE_ICON_COLUMN_INDEX] = TrueOrFalseIcon.getTrueIcon();
      }else{
        array4Table[ChoicesTableModel.CHOICE_ICON_COLUMN_INDEX] = TrueOrFalseIcon.getFalseIcon();
      }
      
      tableModel.addRow(array4Table);
    }

    //各JRadioButtonにイベントリスナーをセットします
    for (int i = 0; i < ca.getOriginalChoiceArrayList().size(); i++) {
      // Listeners are attached only after every row exists, so none of the setSelected calls
      // during the build reach them.
      JRadioButton rb  = (JRadioButton) choicesTable.getValueAt(i, ChoicesTableModel.CORRECT_OR_NOT_COLUMN_INDEX);
      rb.addChangeListener(choicesTableCorrectOrNotRadioButtonChangeListener);
      rb.addActionListener(choicesTableCorrectOrNotRadioButtonActionListener);
    }

  }

  public void updateUserAnswerEditorComponents(){
    updateChoicesTable();
  }

  /**
   * Each row gets the right or wrong icon once the answer is marked, and null otherwise, which
   * clears old marks. Example: marked with isRight(0) true and isRight(1) false puts the right
   * icon in row 0 and the wrong icon in row 1.
   */
  public void updateJudgementComponents(){
    UserAnswer ua = owner.getUserAnswer();
    if(ua == null){
      return;
    }

    CorrectAnswer_TrueOrFalse ca = (CorrectAnswer_TrueOrFalse)owner.getCorrectAnswer();
    
    ImageIcon icon;
    for (int i = 0; i < ca.getActualChoiceArrayList().size(); i++) {
      if(ua.isMarked()){
        if ((ua.isRight(i))) {
          icon = OKRightOrWrongIcon.getRightIcon();
        } else {
          icon = OKRightOrWrongIcon.getWrongIcon();
        }
      }else{
        icon = null;
      }
      choicesTable.setValueAt(icon, i, ChoicesTableModel.JUDGEMENT_COLUMN_INDEX);
    }
    
  }

  /**
   * Only stores the flag; the table picks it up the next time it asks whether a cell is editable.
   */
  public void setComponentsEditable(boolean userAnswerEditable){
    this.userAnswerEditable = userAnswerEditable;
  }
  
  
  /**
   * ChoicesTableのモデル
   */
  class ChoicesTableModel extends DefaultTableModel{
    static final int CORRECT_OR_NOT_COLUMN_INDEX = 0;
    static final int CHOICE_ICON_COLUMN_INDEX = 1;
    static final int JUDGEMENT_COLUMN_INDEX = 2;
    
    ChoicesTableModel(Object[] columnTitleArray, int rowCount){
      super(columnTitleArray, rowCount);
    }
    
    /**
     * Only the radio button column can ever be editable, and only while userAnswerEditable is
     * true.
     */
    public boolean isCellEditable(int row, int column) {
      if(column == CORRECT_OR_NOT_COLUMN_INDEX){
        return UserAnswerEditorPanel_TrueOrFalse.this.userAnswerEditable;
      }else if(column == CHOICE_ICON_COLUMN_INDEX 
        || column == JUDGEMENT_COLUMN_INDEX){
        return false;
      }else{
        return false;
      }
    }

    /**
     * Declaring Icon for the judgement column lets JTable's default Icon renderer draw the mark;
     * the choice icon column uses its own renderer instead.
     */
    public Class getColumnClass(int column) {
      if(column == JUDGEMENT_COLUMN_INDEX){
        return Icon.class;
      }else{
        return super.getColumnClass(column);
      }
    }

  }
  
  
  
  /**
   * choicesTableのchoicesカラムのセルレンダラ
   */
  class ChoicesTableChoicesIconColumnCellRenderer extends DefaultTableCellRenderer{
    
    /**
     * A null value shows no icon. Unselected rows use black text on a fixed near-white background
     * instead of the table's own colours.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      setIcon((Icon)value);
      setHorizontalAlignment(LEFT);
      Color foreground, background;
      if (isSelected) {
        foreground = table.getSelectionForeground();
        background = table.getSelectionBackground();
      } else {
        foreground = Color.BLACK;
        background = new Color(255, 255, 253);
      }
      setForeground(foreground);
      setBackground(background);
  
      return this;
    }
  }

  
  /**
   * ラジオボタンの選択状態をユーザ回答に反映するリスナー
   */
  class ChoicesTableCorrectOrNotRadioButtonChangeListener implements ChangeListener{

    /**
     * Fires on both select and deselect: when the selection moves from row A to row B, the group
     * deselects A and selects B, so both rows are written to the user answer. The loop stops at
     * the first button that matches.
     */
    public void stateChanged(ChangeEvent e) {
      UserAnswer_TrueOrFalse ua = (UserAnswer_TrueOrFalse)owner.getUserAnswer();
      
      JRadioButton rb = (JRadioButton)e.getSource();
      
      for (int i = 0; i < ua.getUserChoiceArrayList().size(); i++) {
        //チェックがon/offになったら、ユーザ回答の選択状態も更新する
        if(rb == choicesTable.getValueAt(i, ChoicesTableModel.CORRECT_OR_NOT_COLUMN_INDEX)){
          ua.setSelected(i, rb.isSelected());
          break;
        }
      }
      //フォーカスを更新する
      choicesTable.requestFocusInWindow();
      rb.requestFocusInWindow();

    }
  }

  /**
   * 選択済みのラジオボタンを再度押した場合に選択を解除するリスナー
   */
  class ChoicesTableCorrectOrNotRadioButtonActionListener implements ActionListener{

    /**
     * A ButtonGroup never deselects a button that is clicked again, so this listener does it by
     * selecting the empty button, whose change deselects the row and so clears that row in the
     * user answer. Example: two clicks on row 1 set oldSelectedChoiceIndex to 1 and then back to
     * -1 with no row selected.
     */
    public void actionPerformed(ActionEvent e) {
      CorrectAnswer_TrueOrFalse ca = (CorrectAnswer_TrueOrFalse)owner.getCorrectAnswer();

      JRadioButton rb = (JRadioButton)e.getSource();
      
      for (int i = 0; i < ca.getOriginalChoiceArrayList().size(); i++) {
        if(rb == choicesTable.getValueAt(i, ChoicesTableModel.CORRECT_OR_NOT_COLUMN_INDEX)){
          if(oldSelectedChoiceIndex == i){
            //もしすでに選択していた場合には、選択無しボタンを選択する
            emptyChoiceRadioButton.setSelected(true);
            oldSelectedChoiceIndex = -1;
          }else{
            oldSelectedChoiceIndex = i;
          }
        }
      }

    }
  }

}
