/*
 * Panel in which the learner types an essay answer and sees whether it was judged right or wrong,
 * laid out as a one-row table. Column 0 holds a scroll pane wrapping a text area bound to the user
 * answer's PlainDocument, and column 1 holds a judgement icon. updateUserAnswerEditorComponents
 * must have created that row before updateJudgementComponents writes into it.
 * setComponentsEditable switches the text area's editability along with the superclass state.
 */
package jp.privira.studyroad.essay;

import java.awt.Color;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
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

public class UserAnswerEditorPanel_Essay extends UserAnswerEditorPanel {
    private JScrollPane answerScrollPane;
    private OKTable answerTable;
    private JTextArea answerTextArea;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;
    private OKGUIResourceBundle resBundle = new OKGUIResourceBundle("jp.privira.studyroad.essay.resources.EssayResources");
    
    /**
     * Builds only the widgets, so the four-row, four-column model remains and the judgement column
     * is not configured.
     */
    public UserAnswerEditorPanel_Essay() {
        super();
        initComponents();
    }
    
    /**
     * initComponents must create answerTable before initAnswerTable replaces its model and sizes
     * its columns.
     */
    public UserAnswerEditorPanel_Essay(QNA owner) {
        super(owner);
        initComponents();
        initAnswerTable();
    }
    
    /**
     * Stacks the label above the table's scroll pane, which stretches in both directions.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        answerScrollPane = new JScrollPane();
        answerTextArea = new JTextArea();
        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        answerTable = new OKTable();

        answerScrollPane.setBorder(null);
        answerTextArea.setColumns(20);
        answerTextArea.setFont(new Font("Lucida Grande", Font.PLAIN, 14));
        answerTextArea.setLineWrap(true);
        answerTextArea.setRows(8);
        // This scroll pane is kept out of the layout and goes into cell (0, 0) of the table
        // instead.
        answerScrollPane.setViewportView(answerTextArea);

        jLabel1.setFont(new Font("Lucida Grande", Font.PLAIN, 14));
        jLabel1.setIcon(new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/QNAType(Essay)24.gif")));
        jLabel1.setText(ResourceBundle.getBundle("jp/privira/studyroad/answerpanel/resources/AnswerPanelResources").getString("jlabel.qnatypeessay.text"));

        jScrollPane1.setBorder(null);
        answerTable.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        answerTable.setFont(new Font("Lucida Grande", Font.PLAIN, 14));
        answerTable.setGridColor(new Color(204, 204, 204));
        // A white selection background keeps a selected row from showing a highlight colour.
        answerTable.setSelectionBackground(new Color(255, 255, 255));
        answerTable.setSurrendersFocusOnKeystroke(true);
        jScrollPane1.setViewportView(answerTable);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabel1)
            .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 352, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 206, Short.MAX_VALUE))
        );
    }//GEN-END:initComponents
    
    private void initAnswerTable() {
        answerTable.setRowHeight(206);
        // The "useranswer" title list must have at least two entries, because both column 0 and
        // column 1 are fetched from the column model just below.
        AnswerTableModel tableModel = new AnswerTableModel(resBundle.getStringList("oktable.useranswer.columnnamelist").toArray(), 0);
        answerTable.setModel(tableModel);
        
        answerTable.getTableHeader().setReorderingAllowed(false); // set false so that cannot change column orders.
        DefaultTableColumnModel tableColumnModel = (DefaultTableColumnModel)answerTable.getColumnModel();
        TableColumn ac = tableColumnModel.getColumn(AnswerTableModel.USER_ANSWER_COLUMN_INDEX);
        // The answer column may shrink to 100 px and prefers 420 px.
        ac.setMinWidth(100);
        ac.setPreferredWidth(420);
        
        // Judgement
        TableColumn jc = tableColumnModel.getColumn(AnswerTableModel.JUDGEMENT_COLUMN_INDEX);
        // Setting minimum, maximum and preferred widths to the same 40 px fixes the judgement
        // column's width.
        jc.setMinWidth(40);
        jc.setMaxWidth(40);
        jc.setPreferredWidth(40);
    }
    
    /**
     * Unlike the correct-answer panels, this always adds the row, even when there is no user
     * answer. In that case the text area keeps whatever document it already had, and the judgement
     * cell starts as null.
     */
    private void updateAnswerTable() {
        DefaultTableModel tableModel = (DefaultTableModel)answerTable.getModel();
        tableModel.setRowCount(0);
        
        UserAnswer_Essay ua = (UserAnswer_Essay)owner.getUserAnswer();
        
        Object[] array4Table = new Object[answerTable.getColumnCount()];
        array4Table[AnswerTableModel.USER_ANSWER_COLUMN_INDEX] = answerScrollPane;
        if (ua != null) {
            answerTextArea.setDocument(ua.getAnswerPlainDocument());
        }
        tableModel.addRow(array4Table);
    }
    
    @Override
    public void setComponentsEditable(boolean componentsEditable) {
        // Only the text area's own editability changes here; whether a table cell is editable is
        // still decided by AnswerTableModel.
        super.setComponentsEditable(componentsEditable);
        answerTextArea.setEditable(componentsEditable);
    }
    
    /**
     * Update the answer table.
     */
    @Override
    public void updateUserAnswerEditorComponents() {
        updateAnswerTable();
    }
    
    @Override
    public void updateJudgementComponents() {
        // Without a user answer, the judgement cell is left as it was.
        UserAnswer ua = owner.getUserAnswer();
        if (ua == null) {
            return;
        }
        ImageIcon icon;
        
        if (ua.isMarked()) {
            // Only the result at index 0 is consulted.
            if (ua.isRight(0)) {
                icon = OKRightOrWrongIcon.getRightIcon();
            } else {
                icon = OKRightOrWrongIcon.getWrongIcon();
            }
        } else {
            icon = null; // pass null so that icon is erased
        }
        // Row 0 must already exist: if no updateAnswerTable call has added it to the model
        // installed at construction, DefaultTableModel throws an index exception here.
        answerTable.setValueAt(icon, 0, AnswerTableModel.JUDGEMENT_COLUMN_INDEX);
    }
    
    
    class AnswerTableModel extends DefaultTableModel {
        static final int USER_ANSWER_COLUMN_INDEX = 0;
        static final int JUDGEMENT_COLUMN_INDEX = 1;
        
        AnswerTableModel(Object[] columnTitleArray, int rowCount) {
            super(columnTitleArray, rowCount);
        }
        
        @Override
        public boolean isCellEditable(int row, int column) {
            // Only the answer column accepts editing, so the judgement icon cannot be changed from
            // the table.
            if (column == USER_ANSWER_COLUMN_INDEX) {
                return true;
            } else {
                return false;
            }
        }
        
        @Override
        public Class getColumnClass(int column) {
            // Reporting Icon.class makes JTable render the judgement value as a picture rather
            // than as text. Every other column falls back to the inherited Object class.
            if (column == JUDGEMENT_COLUMN_INDEX) {
                return Icon.class;
            } else {
                return super.getColumnClass(column);
            }
        }
    }
    
}
