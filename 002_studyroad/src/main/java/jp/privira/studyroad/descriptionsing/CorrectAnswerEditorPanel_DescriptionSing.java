/*
 * Edits the correct answer of a question of the single description type through a table with one
 * row. The row's cell holds a panel from the sibling class that lists the model answers and opens
 * their editor. updateCorrectAnswerEditorComponents clears the table and adds that row again from
 * the owner's correct answer. A selection listener sets that panel's background from the table's
 * selection and background colours, because the panel is the cell's value.
 */
package jp.privira.studyroad.descriptionsing;

import java.util.ResourceBundle;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import jp.privira.framework.swing.OKDocumentPanel;
import jp.privira.framework.swing.OKTable;
import jp.privira.framework.util.resource.OKGUIResourceBundle;
import jp.privira.studyroad.QNA;
import jp.privira.studyroad.answerpanel.CorrectAnswerEditorPanel;

public class CorrectAnswerEditorPanel_DescriptionSing extends CorrectAnswerEditorPanel {

    private OKTable answerTable;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane jScrollPane1;
    private OKGUIResourceBundle resBundle = new OKGUIResourceBundle("jp.privira.studyroad.descriptionsing.resources.DescriptionSingResources");

    /**
     * Skips initAnswerTable, so the table keeps the four-by-four placeholder model from
     * initComponents.
     */
    public CorrectAnswerEditorPanel_DescriptionSing() {
        initComponents();
    }

    /**
     * コンストラクタ
     */
    public CorrectAnswerEditorPanel_DescriptionSing(OKDocumentPanel documentPanel, QNA owner) {
        super(documentPanel, owner);
        this.initComponents();
        // Comes after initComponents, which creates the answerTable this method configures.
        this.initAnswerTable();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        jScrollPane1 = new javax.swing.JScrollPane();
        answerTable = new OKTable();
        jLabel1 = new javax.swing.JLabel();

        jScrollPane1.setBorder(null);
        // The placeholder model is replaced by AnswerTableModel in initAnswerTable.
        answerTable.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String[]{
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }));
        answerTable.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 14));
        answerTable.setGridColor(new java.awt.Color(204, 204, 204));
        answerTable.setSurrendersFocusOnKeystroke(true);
        jScrollPane1.setViewportView(answerTable);

        jLabel1.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 14));
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jp/privira/studyroad/images/QNAType(Description-Sing)24.gif")));
        jLabel1.setText(ResourceBundle.getBundle("jp/privira/studyroad/answerpanel/resources/AnswerPanelResources").getString("jlabel.qnatypedescription-sing.text"));

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        // The icon label sits above the scroll pane, which prefers 390 by 241 and can grow without
        // limit in both directions.
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().add(jLabel1).addContainerGap()).add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 390, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().add(jLabel1).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 241, Short.MAX_VALUE)));

    }

    private void initAnswerTable() {
        // 24 pixels is taller than the 22-pixel button inside the cell panel.
        answerTable.setRowHeight(24);

        /**
         * リスト選択された時に背景を更新する。
         */
        ListSelectionModel lsm = new DefaultListSelectionModel();
        lsm.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                // After setRowCount(0) no row exists, and getValueAt(0, ...) would fail.
                if (answerTable.getRowCount() == 0) {
                    return;
                }
                // Only row 0 is read because updateAnswerTable adds at most one row.
                CorrectAnswerEditorPanelModelAnswersPanel_DescriptionSing panel = (CorrectAnswerEditorPanelModelAnswersPanel_DescriptionSing) answerTable.getValueAt(0, AnswerTableModel.MODEL_ANSWERS_COLUMN_INDEX);
                // For example, selecting row 0 gives the panel the selection background, and
                // clearing the selection gives it the table background.
                if (answerTable.isRowSelected(0)) {
                    panel.setBackground(answerTable.getSelectionBackground());
                } else {
                    panel.setBackground(answerTable.getBackground());
                }

            }
        });
        answerTable.setSelectionModel(lsm);

        /**
         * モデルを設定する。
         */
        AnswerTableModel tableModel = new AnswerTableModel(resBundle.getStringList("oktable.correctanswer.columnnamelist").toArray(), 0);
        answerTable.setModel(tableModel);

        // カラムの位置入れ替えを不可にする。
        answerTable.getTableHeader().setReorderingAllowed(false);
        // カラムモデルを取得する。
        DefaultTableColumnModel tableColumnModel = (DefaultTableColumnModel) answerTable.getColumnModel();
        // カラムを取得する。
        TableColumn ac;

        // Column 0 holds the model-answers panel and can shrink to 20 pixels but starts at 200.
        ac = tableColumnModel.getColumn(AnswerTableModel.MODEL_ANSWERS_COLUMN_INDEX);
        ac.setMinWidth(20);
        ac.setPreferredWidth(200);
    }

    private void updateAnswerTable() {
        DefaultTableModel tableModel = (DefaultTableModel) answerTable.getModel();
        // The old rows are cleared first, so repeated calls never pile up rows.
        tableModel.setRowCount(0);

        CorrectAnswer_DescriptionSing ca = (CorrectAnswer_DescriptionSing) this.owner.getCorrectAnswer();
        // With no correct answer, the table stays empty.
        if (ca == null) {
            return;
        }
        // The row array is sized to the column count, and every column except
        // MODEL_ANSWERS_COLUMN_INDEX stays null.
        Object[] array4Table = new Object[answerTable.getColumnCount()];
        array4Table[AnswerTableModel.MODEL_ANSWERS_COLUMN_INDEX] = new CorrectAnswerEditorPanelModelAnswersPanel_DescriptionSing(this.getDocumentPanel(), ca);
        tableModel.addRow(array4Table);
    }

    /**
     * Called through the CorrectAnswerEditorPanel type to refresh the table from the owner's
     * current correct answer.
     */
    @Override
    public void updateCorrectAnswerEditorComponents() {
        this.updateAnswerTable();
    }

    /**
     * 記述式の回答表示テーブルのモデルクラス
     */
    class AnswerTableModel extends DefaultTableModel {

        /**
         * Used both to store the panel in a new row and to read it back in the selection listener.
         */
        static final int MODEL_ANSWERS_COLUMN_INDEX = 0;

        AnswerTableModel(Object[] columnTitleArray, int rowCount) {
            super(columnTitleArray, rowCount);
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // Returns true for every row and column.
            return true;
        }
    }
}
