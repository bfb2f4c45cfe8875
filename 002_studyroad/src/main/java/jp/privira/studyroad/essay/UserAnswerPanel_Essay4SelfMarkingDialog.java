/*
 * Shows an essay answer on the self-marking dialog as a single table row whose first cell holds a
 * scroll pane wrapping a text area. initComponents builds the label, the text area and a table
 * with a placeholder model. The QNA constructor then calls initAnswerTable, which swaps in an
 * AnswerTableModel whose columns come from a resource list. Each updateUserAnswerComponents call
 * rebuilds that row and points the text area at the current answer's own PlainDocument, so the
 * panel shows the answer's live text without copying it.
 */
package jp.privira.studyroad.essay;

import java.util.ResourceBundle;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import jp.privira.framework.swing.OKTable;
import jp.privira.framework.util.resource.OKGUIResourceBundle;
import jp.privira.studyroad.QNA;
import jp.privira.studyroad.answerpanel.UserAnswerPanel4SelfMarkingDialog;

public class UserAnswerPanel_Essay4SelfMarkingDialog extends UserAnswerPanel4SelfMarkingDialog {
    
    /**
     * Supplies the column-name list that initAnswerTable reads to build the table model.
     */
    private OKGUIResourceBundle resBundle = new OKGUIResourceBundle("jp.privira.studyroad.essay.resources.EssayResources");
    
    /**
     * Table model in which the answer column is the only editable one; every other column is
     * read-only.
     */
    class AnswerTableModel extends DefaultTableModel {
        /**
         * View and model index of the cell that holds answerScrollPane; initAnswerTable also uses
         * it to size that column.
         */
        static final int USER_ANSWER_COLUMN_INDEX = 0;
        
        AnswerTableModel (Object[] columnTitleArray, int rowCount) {
            super (columnTitleArray, rowCount);
        }
        
        @Override
        public boolean isCellEditable (int rowIndex, int columnIndex) {
            if (columnIndex == USER_ANSWER_COLUMN_INDEX) {
                // only the user answer column is editable
                return true;
            }
            return false;
        }
    }
    
    /**
     * Created in initComponents with a placeholder model, which initAnswerTable replaces.
     */
    private OKTable answerTable;
    
    /** Creates new form UserAnswerPanel_Essay4SelfMarkingDialog */
    public UserAnswerPanel_Essay4SelfMarkingDialog() {
        initComponents();
    }
    
    /**
     * initComponents must run before initAnswerTable, because initAnswerTable configures
     * answerTable and answerTextArea, which initComponents creates.
     */
    public UserAnswerPanel_Essay4SelfMarkingDialog(QNA owner){
        super(owner);
        initComponents();
        initAnswerTable();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        answerScrollPane = new javax.swing.JScrollPane();
        answerTextArea = new javax.swing.JTextArea();
        jLabel1 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        answerTable = new OKTable();

        answerScrollPane.setBorder(null);

        answerTextArea.setColumns(20);
        answerTextArea.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 14));
        answerTextArea.setLineWrap(true);
        answerTextArea.setRows(8);
        answerScrollPane.setViewportView(answerTextArea);

        jLabel1.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 14));
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jp/privira/studyroad/images/QNAType(Essay)24.gif")));
        jLabel1.setText(ResourceBundle.getBundle("jp/privira/studyroad/answerpanel/resources/AnswerPanelResources").getString("jlabel.qnatypeessay.text"));

        jScrollPane1.setBorder(null);

        // Placeholder 4x4 model; it stays in use only when initAnswerTable is not called.
        answerTable.setModel(new javax.swing.table.DefaultTableModel(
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
        answerTable.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 14));
        answerTable.setGridColor(new java.awt.Color(204, 204, 204));
        answerTable.setSelectionBackground(new java.awt.Color(255, 255, 255));
        answerTable.setSurrendersFocusOnKeystroke(true);
        jScrollPane1.setViewportView(answerTable);

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jLabel1)
            .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 352, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jLabel1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 206, Short.MAX_VALUE))
        );
    }
    
    private void initAnswerTable(){
        // The row height equals the 206 preferred height that the layout gives jScrollPane1, so
        // the single answer row fills the visible table area.
        answerTable.setRowHeight(206);
        
        // Starts with zero rows; the number of columns is the length of the resource list, and
        // updateAnswerTable adds the only row.
        AnswerTableModel tableModel = new AnswerTableModel(resBundle.getStringList("oktable.useranswer4selfmarkingdialog.columnnamelist").toArray(),0);
        
        // The panel only displays the answer, so the text area cannot change the shared document.
        answerTextArea.setEditable(false);
        answerTable.setModel(tableModel);
        // With reordering off, view column 0 always stays the answer column that getColumn below
        // and updateAnswerTable rely on.
        answerTable.getTableHeader().setReorderingAllowed(false);
        
        DefaultTableColumnModel tableColumnModel = (DefaultTableColumnModel) answerTable.getColumnModel();
        
        TableColumn ac = tableColumnModel.getColumn(AnswerTableModel.USER_ANSWER_COLUMN_INDEX);
        ac.setMinWidth(20);
        ac.setPreferredWidth(200);
        
    }
    
    /**
     * Clearing the rows first keeps exactly one row however many times this runs.
     */
    private void updateAnswerTable(){
        
        DefaultTableModel tableModel = (DefaultTableModel) answerTable.getModel();
        tableModel.setRowCount(0);
        
        // The owner's user answer must be a UserAnswer_Essay or the cast throws; when it is null,
        // the text area keeps whatever document it had before.
        UserAnswer_Essay ua = (UserAnswer_Essay)owner.getUserAnswer();
        // Sized to the table's column count, which must be at least one; every cell except the
        // first stays null.
        Object[] array4Table = new Object[answerTable.getColumnCount()];
        array4Table[0]=answerScrollPane;
        
        if(ua != null){
            answerTextArea.setDocument(ua.getAnswerPlainDocument());
        }
        tableModel.addRow(array4Table);
    }
    
    @Override
    public void updateUserAnswerComponents(){
        updateAnswerTable();
    }
    
    
    /**
     * Created in initComponents; answerScrollPane is the object placed in the table's answer cell.
     */
    private javax.swing.JScrollPane answerScrollPane;
    private javax.swing.JTextArea answerTextArea;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane jScrollPane1;
    
}
