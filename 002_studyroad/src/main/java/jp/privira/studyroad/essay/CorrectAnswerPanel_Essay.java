/*
 * Displays an essay question's model answer in the same one-row table layout as the editor panel,
 * with red text and a table model that reports no editable cell. It attaches no document listener,
 * so nothing here marks anything for saving. The owner constructor builds the widgets and then
 * installs the model titled from the essay resource list. Each updateCorrectAnswerComponents call
 * rebuilds the single row from the owner's current correct answer and binds the text area to that
 * answer's PlainDocument.
 */
package jp.privira.studyroad.essay;

import java.awt.Color;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import jp.privira.framework.swing.OKTable;
import jp.privira.framework.util.resource.OKGUIResourceBundle;
import jp.privira.studyroad.QNA;
import jp.privira.studyroad.answerpanel.CorrectAnswerPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class CorrectAnswerPanel_Essay extends CorrectAnswerPanel {
    private JScrollPane answerScrollPane;
    private OKTable answerTable;
    private JTextArea answerTextArea;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;
    private OKGUIResourceBundle resBundle = new OKGUIResourceBundle("jp.privira.studyroad.essay.resources.EssayResources");
    
    /**
     * Builds only the widgets, so the four-row, four-column model from initComponents remains and
     * no column widths are set.
     */
    public CorrectAnswerPanel_Essay() {
        super();
        initComponents();
    }
    
    /**
     * initComponents must run first, because initAnswerTable configures the answerTable that it
     * creates.
     */
    public CorrectAnswerPanel_Essay(QNA owner) {
        super(owner);
        initComponents();
        initAnswerTable();
    }
    
    /**
     * Here the label and the table's scroll pane are both added straight to the horizontal
     * parallel group, with the scroll pane stretching to fill the width.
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
        // The red foreground (255, 0, 0) sets the model answer's text apart in this view; the
        // editor panel keeps the default colour.
        answerTextArea.setForeground(new Color(255, 0, 0));
        answerTextArea.setLineWrap(true);
        answerTextArea.setRows(8);
        // This scroll pane is not part of the layout; it becomes the value of the single table
        // cell in updateAnswerTable.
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
        answerTable.setSurrendersFocusOnKeystroke(true);
        jScrollPane1.setViewportView(answerTable);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabel1)
            .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 390, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 241, Short.MAX_VALUE))
        );
    }//GEN-END:initComponents
    
    private void initAnswerTable() {
        // A row height of 206 px matches the editor panel, so the embedded text area shows at the
        // same size.
        answerTable.setRowHeight(206);
        // This reads the same column-name key as the editor panel, so both views show the same
        // headers.
        AnswerTableModel tableModel = new AnswerTableModel(resBundle.getStringList("oktable.correctanswer.columnnamelist").toArray(), 0);
        answerTable.setModel(tableModel);
        
        answerTable.getTableHeader().setReorderingAllowed(false); // set false so that cannot change column orders.
        DefaultTableColumnModel tableColumnModel = (DefaultTableColumnModel)answerTable.getColumnModel();
        // The model-answer column at index 0 keeps at least 20 px and prefers 200 px.
        TableColumn ac = tableColumnModel.getColumn(AnswerTableModel.MODEL_ANSWER_COLUMN_INDEX);
        ac.setMinWidth(20);
        ac.setPreferredWidth(200);
    }
    
    /**
     * Each call empties the table first. A null correct answer leaves it with no rows; otherwise
     * exactly one row is added, with the scroll pane in column 0 and null in any other column.
     */
    private void updateAnswerTable() {
        DefaultTableModel tableModel = (DefaultTableModel)answerTable.getModel();
        tableModel.setRowCount(0);
        
        // The cast requires the owner's correct answer to be an essay answer.
        CorrectAnswer_Essay ca = (CorrectAnswer_Essay)owner.getCorrectAnswer();
        if (ca == null) {
            return;
        }
        
        Object[] array4Table = new Object[answerTable.getColumnCount()];
        // When an editor panel for the same answer is also bound, both text areas share this one
        // document, so text typed there appears here without any copying.
        answerTextArea.setDocument(ca.getModelAnswerPlainDocument());
        array4Table[AnswerTableModel.MODEL_ANSWER_COLUMN_INDEX] = answerScrollPane;
        tableModel.addRow(array4Table);
    }
    
    @Override
    public void updateCorrectAnswerComponents() {
        // Every call rebuilds the row from scratch rather than patching it.
        updateAnswerTable();
    }
    
    /**
     * Reports every cell as not editable, the one point where it differs from the editor panel's
     * model.
     */
    class AnswerTableModel extends DefaultTableModel {
        static final int MODEL_ANSWER_COLUMN_INDEX = 0;
        
        AnswerTableModel(Object[] columnTitleArray, int rowCount) {
            super(columnTitleArray, rowCount);
        }
        
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    }
}
