/*
 * Shows the accepted answers to a single-description question as a read-only table under a
 * labelled icon. The owner constructor builds the layout and then swaps the placeholder model for
 * AnswerTableModel. Its column titles come from a resource list, and the table starts with no
 * rows. Each call to updateCorrectAnswerComponents clears the table. If the owner has a correct
 * answer, it adds one row whose column 0 holds all model answers joined by SRStringUtil.
 * AnswerTableCellRenderer paints that column's text red.
 */
package jp.privira.studyroad.descriptionsing;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import jp.privira.framework.swing.table.OKPlainTableCellRenderer;
import jp.privira.framework.util.resource.OKGUIResourceBundle;
import jp.privira.studyroad.QNA;
import jp.privira.studyroad.SRStringUtil;
import jp.privira.studyroad.answerpanel.CorrectAnswerPanel;

public class CorrectAnswerPanel_DescriptionSing extends CorrectAnswerPanel {

    private jp.privira.framework.swing.OKTable answerTable;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane jScrollPane1;

    /**
     * Supplies the column title list read by initAnswerTable; the label text is read from a
     * separate bundle in initComponents.
     */
    private OKGUIResourceBundle resBundle = new OKGUIResourceBundle(
        "jp.privira.studyroad.descriptionsing.resources" +
        ".DescriptionSingResources");

    /**
     * Without an owner, initAnswerTable is not run, so the table keeps the four placeholder
     * columns set in initComponents.
     */
    public CorrectAnswerPanel_DescriptionSing() {
        initComponents();
    }

    public CorrectAnswerPanel_DescriptionSing(QNA owner) {
        super(owner);
        // initComponents must run first: initAnswerTable configures answerTable, which only exists
        // once initComponents has created it.
        initComponents();
        initAnswerTable();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        jScrollPane1 = new javax.swing.JScrollPane();
        answerTable = new jp.privira.framework.swing.OKTable();
        jLabel1 = new javax.swing.JLabel();

        jScrollPane1.setBorder(null);
        // Placeholder four-by-four model; initAnswerTable replaces it when the panel has an owner.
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
        answerTable.setFont(new java.awt.Font("Lucida Grande",
            java.awt.Font.PLAIN, 14));
        answerTable.setGridColor(new java.awt.Color(204, 204, 204));
        answerTable.setSurrendersFocusOnKeystroke(true);
        jScrollPane1.setViewportView(answerTable);

        jLabel1.setFont(new java.awt.Font("Lucida Grande",
            java.awt.Font.PLAIN, 14));
        jLabel1.setIcon(new
            javax.swing.ImageIcon(getClass().getResource(
            "/jp/privira/studyroad/images/QNAType(Description-Sing)24.gif")));//NOI18N
        jLabel1.setText(java.util.ResourceBundle.getBundle(
            "jp/privira/studyroad/answerpanel/resources" +
            "/AnswerPanelResources").getString(
            "jlabel.qnatypedescription-sing.text"));//NOI18N

        // The label sits on top and the scroll pane fills the rest. DEFAULT_SIZE with a
        // Short.MAX_VALUE maximum lets the table stretch in both directions from its 339 by 181
        // preferred size.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(
            this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop
            .layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
            .add(jLabel1)
            .addContainerGap())
            .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 339,
            Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.
            GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
            .add(jLabel1)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 181,
            Short.MAX_VALUE))
        );
    }//GEN-END:initComponents

    private void initAnswerTable() {
        answerTable.setRowHeight(24);
        // Row count 0 leaves the table empty until updateAnswerTable runs. The column count equals
        // the length of the resource list, which must hold at least one title or getColumn(0)
        // below throws.
        AnswerTableModel tableModel = new AnswerTableModel(resBundle.
            getStringList("oktable.correctanswer.columnnamelist").toArray(), 0);

        answerTable.setModel(tableModel);
        // With reordering off, view and model column indices stay equal. The renderer depends on
        // this, because it compares the view index it receives with MODEL_ANSWERS_COLUMN_INDEX.
        answerTable.getTableHeader().setReorderingAllowed(false);
        DefaultTableColumnModel tableColumnModel = (DefaultTableColumnModel)
            answerTable.getColumnModel();
        TableColumn modelAnswerColumn = tableColumnModel.getColumn(AnswerTableModel.MODEL_ANSWERS_COLUMN_INDEX);
        modelAnswerColumn.setMinWidth(20);
        modelAnswerColumn.setPreferredWidth(200);
        // DefaultTableModel reports Object for every column, so this renderer draws every cell,
        // not only the answers column.
        answerTable.setDefaultRenderer(Object.class,
            new AnswerTableCellRenderer());
    }

    /**
     * Rebuilds the table from the owner's current correct answer. It clears rows first so repeated
     * calls never pile up rows; with no correct answer the table is left empty. For model answers
     * "a" and "b", the single row holds their joined string in column 0 and null elsewhere.
     */
    private void updateAnswerTable() {
        DefaultTableModel tableModel = (DefaultTableModel) answerTable.
            getModel();
        tableModel.setRowCount(0);

        // The cast throws ClassCastException if the owner holds another kind of correct answer.
        CorrectAnswer_DescriptionSing ca = (CorrectAnswer_DescriptionSing)
            owner.getCorrectAnswer();

        if (ca == null) {
            return;
        }

        // Sized from the live column count so addRow fits the model; columns other than the
        // answers column stay null.
        Object[] array4Table = new Object[answerTable.getColumnCount()];
        String modelAnswers = SRStringUtil.connectedModelAnswers(ca.
            getModelAnswerArrayList());
        array4Table[AnswerTableModel.MODEL_ANSWERS_COLUMN_INDEX] =
            modelAnswers;
        tableModel.addRow(array4Table);
    }

    /*
     *  (non-Javadoc)
     *
     * @see
     * jp.privira.studyroad.answerpanel.CorrectAnswerPanel#updateCorrectAnswerComponents
     * ()
     */
    public void updateCorrectAnswerComponents() {
        updateAnswerTable();
    }

    /**
     * Keeps every cell read-only, so the correct answers can be viewed but never edited.
     */
    class AnswerTableModel extends DefaultTableModel {
        static final int MODEL_ANSWERS_COLUMN_INDEX = 0;

        AnswerTableModel(Object[] columnTitleArray, int rowCount) {
            super(columnTitleArray, rowCount);
        }

        public boolean isCellEditable(int row, int column) {
            return false;
        }
    }

    class AnswerTableCellRenderer extends OKPlainTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row,
            int column) {
            Component c = super.getTableCellRendererComponent(table, value,
                isSelected, hasFocus, row, column);

            // The cast relies on the superclass returning a JLabel and throws otherwise.
            JLabel label = (JLabel) c;

            if (column == AnswerTableModel.MODEL_ANSWERS_COLUMN_INDEX) {
                label.setForeground(Color.red);
            }

            return c;
        }
    }
}
