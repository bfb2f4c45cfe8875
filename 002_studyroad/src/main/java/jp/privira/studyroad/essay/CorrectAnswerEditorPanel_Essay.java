/*
 * Shows and edits an essay question's model answer inside a one-row table whose first cell holds a
 * scroll pane wrapping a text area. The owner constructor builds the widgets, swaps in a table
 * model titled from the essay resource list, then attaches a listener to the answer's
 * PlainDocument so that every edit marks the enclosing document panel as needing a save.
 * updateCorrectAnswerEditorComponents rebuilds the row from the owner's current correct answer and
 * binds the text area straight to that answer's document, so typing changes the answer with no
 * copy-back step.
 */
package jp.privira.studyroad.essay;

import java.awt.Color;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.text.PlainDocument;

import jp.privira.framework.swing.OKDocumentPanel;
import jp.privira.framework.swing.OKTable;
import jp.privira.framework.util.resource.OKGUIResourceBundle;
import jp.privira.studyroad.QNA;
import jp.privira.studyroad.answerpanel.CorrectAnswerEditorPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class CorrectAnswerEditorPanel_Essay extends CorrectAnswerEditorPanel {
    private JScrollPane answerScrollPane;
    private OKTable answerTable;
    private JTextArea answerTextArea;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;
    private OKGUIResourceBundle resBundle = new OKGUIResourceBundle("jp.privira.studyroad.essay.resources.EssayResources");
    
    /**
     * Builds only the widgets: the four-row, four-column model from initComponents stays in place
     * and no document listener is attached.
     */
    public CorrectAnswerEditorPanel_Essay() {
        super();
        initComponents();
    }
    
    /**
     * The order matters: initComponents must create answerTable before initAnswerTable replaces
     * its model. The listener hookup then reads the owner's correct answer, which must already be
     * a non-null CorrectAnswer_Essay, or the cast or the document lookup fails.
     */
    public CorrectAnswerEditorPanel_Essay(OKDocumentPanel documentPanel, QNA owner) {
        super(documentPanel, owner);
        initComponents();
        initAnswerTable();
        addCorrectAnswerEditorPanel_EssayDocumentListenerToCorrectAnswerDocument();
    }
    
    
    /**
     * Stacks the label above the table's scroll pane, which grows in both directions; the
     * four-by-four model set here is replaced by initAnswerTable whenever an owner is given.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        answerScrollPane = new JScrollPane();
        answerTextArea = new JTextArea();
        jScrollPane1 = new JScrollPane();
        answerTable = new OKTable();
        jLabel1 = new JLabel();

        answerScrollPane.setBorder(null);
        answerTextArea.setColumns(20);
        answerTextArea.setFont(new Font("Lucida Grande", Font.PLAIN, 14));
        answerTextArea.setLineWrap(true);
        answerTextArea.setRows(8);
        // answerScrollPane is never added to the layout; updateAnswerTable places it as the value
        // of the table's single cell instead.
        answerScrollPane.setViewportView(answerTextArea);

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

        jLabel1.setFont(new Font("Lucida Grande", Font.PLAIN, 14));
        jLabel1.setIcon(new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/QNAType(Essay)24.gif")));
        jLabel1.setText(ResourceBundle.getBundle("jp/privira/studyroad/answerpanel/resources/AnswerPanelResources").getString("jlabel.qnatypeessay.text"));

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jLabel1)
                .addContainerGap())
            .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 381, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 218, Short.MAX_VALUE))
        );
    }//GEN-END:initComponents
    
    private void initAnswerTable() {
        // 206 px rows give the one embedded text area a usable height inside its cell.
        answerTable.setRowHeight(206);
        // Starting with zero rows leaves it to updateAnswerTable to add the only row.
        AnswerTableModel tableModel = new AnswerTableModel(resBundle.getStringList("oktable.correctanswer.columnnamelist").toArray(), 0);
        answerTable.setModel(tableModel);
        
        answerTable.getTableHeader().setReorderingAllowed(false); // set false so that cannot change column orders.
        DefaultTableColumnModel tableColumnModel = (DefaultTableColumnModel)answerTable.getColumnModel();
        // The model-answer column at index 0 may shrink to 20 px and prefers 200 px.
        TableColumn ac = tableColumnModel.getColumn(AnswerTableModel.MODEL_ANSWER_COLUMN_INDEX);
        ac.setMinWidth(20);
        ac.setPreferredWidth(200);
    }
    
    private void addCorrectAnswerEditorPanel_EssayDocumentListenerToCorrectAnswerDocument() {
        // The cast assumes the owner holds an essay correct answer.
        CorrectAnswer_Essay ca = (CorrectAnswer_Essay)owner.getCorrectAnswer();
        PlainDocument mad = ca.getModelAnswerPlainDocument();
        // remove other listeners from the model answer document and add CorrectAnswerEditorPanel_EssayDocumentListener
        // for marking the document as modified.
        ca.removeListeners();
        // removeListeners spares only CorrectAnswer_Essay instances, so the answer keeps mirroring
        // its modelAnswer string, while listeners added before this call, such as one from an
        // earlier editor panel for the same answer, are dropped before this panel's listener goes
        // on.
        mad.addDocumentListener(new CorrectAnswerEditorPanel_EssayDocumentListener());
    }
    
    /**
     * Clearing every row first means repeated updates never stack rows. When the owner has no
     * correct answer, the table is left empty.
     */
    private void updateAnswerTable() {
        DefaultTableModel tableModel = (DefaultTableModel)answerTable.getModel();
        tableModel.setRowCount(0);
        
        CorrectAnswer_Essay ca = (CorrectAnswer_Essay)owner.getCorrectAnswer();
        if (ca == null) {
            return;
        }
        
        // The row is sized to the column count. With two title entries, for example, the row
        // becomes {answerScrollPane, null}, and only column 0 gets a value.
        Object[] array4Table = new Object[answerTable.getColumnCount()];
        // Rebinding to the answer's own document means the text area edits the stored answer
        // directly, and the listener attached at construction sees those edits.
        answerTextArea.setDocument(ca.getModelAnswerPlainDocument());
        array4Table[AnswerTableModel.MODEL_ANSWER_COLUMN_INDEX] = answerScrollPane;
        tableModel.addRow(array4Table);
    }
    
    /**
     * Update the answer table.
     */
    @Override
    public void updateCorrectAnswerEditorComponents() {
        updateAnswerTable();
    }
    
    
    /**
     * Column 0 is the only column any code here fills, and every cell reports itself editable,
     * unlike the model in CorrectAnswerPanel_Essay, which reports none.
     */
    class AnswerTableModel extends DefaultTableModel {
        static final int MODEL_ANSWER_COLUMN_INDEX = 0;
        
        AnswerTableModel(Object[] columnTitleArray, int rowCount) {
            super(columnTitleArray, rowCount);
        }
        
        @Override
        public boolean isCellEditable(int row, int column) {
            return true;
        }
        
    }
    
    /**
     * Insertions, removals and attribute changes alike set the save flag; the listener never
     * clears it.
     */
    class CorrectAnswerEditorPanel_EssayDocumentListener implements DocumentListener {
        public void insertUpdate(DocumentEvent e) {
            getDocumentPanel().setDocumentShouldBeSaved(true);
        }
        public void removeUpdate(DocumentEvent e) {
            getDocumentPanel().setDocumentShouldBeSaved(true);
        }
        public void changedUpdate(DocumentEvent e) {
            getDocumentPanel().setDocumentShouldBeSaved(true);
        }
    }
}
