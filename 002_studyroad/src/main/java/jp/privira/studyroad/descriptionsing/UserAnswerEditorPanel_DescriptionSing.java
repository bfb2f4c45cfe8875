/*
 * Lets the learner type one answer into a one-row table, with the marking icon beside it.
 * initAnswerTable replaces the placeholder model with a two-column model. Column 0 holds the
 * answer and is editable only while componentsEditable is set; column 1 shows an Icon. It also
 * installs a text-field editor that writes changed text back to the owner's
 * UserAnswer_DescriptionSing when editing stops. updateUserAnswerEditorComponents rebuilds the
 * row, and updateJudgementComponents puts a right or wrong icon into row 0. Two flags shared by
 * the row and column selection listeners make a selection reached by keyboard start editing at
 * once, while a mouse selection does not.
 */
package jp.privira.studyroad.descriptionsing;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import jp.privira.framework.swing.OKRightOrWrongIcon;
import jp.privira.framework.util.resource.OKGUIResourceBundle;
import jp.privira.studyroad.QNA;
import jp.privira.studyroad.answer.UserAnswer;
import jp.privira.studyroad.answerpanel.UserAnswerEditorPanel;

public class UserAnswerEditorPanel_DescriptionSing
    extends UserAnswerEditorPanel {

    private jp.privira.framework.swing.OKTable answerTable;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane jScrollPane1;

    /**
     * Created in initAnswerTable and attached to the answer editor's text field.
     */
    AnswerTableEditorFocusListener answerTableEditorFocusListener;

    private OKGUIResourceBundle resBundle =
        new OKGUIResourceBundle(
            "jp.privira.studyroad.descriptionsing.resources.DescriptionSingResources");

    public UserAnswerEditorPanel_DescriptionSing() {
        initComponents();
    }

    public UserAnswerEditorPanel_DescriptionSing(QNA owner) {
        super(owner);
        initComponents();
        // initComponents must run first, because initAnswerTable configures the table it creates.
        initAnswerTable();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        jScrollPane1 = new javax.swing.JScrollPane();
        answerTable = new jp.privira.framework.swing.OKTable();
        jLabel1 = new javax.swing.JLabel();

        jScrollPane1.setBorder(null);
        // Placeholder model; initAnswerTable replaces it when the panel has an owner.
        answerTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object[][] {
                { null, null, null, null }, { null, null, null, null },
                { null, null, null, null }, { null, null, null, null } },
            new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
        answerTable.setFont(new java.awt.Font("Lucida Grande",
                                               java.awt.Font.PLAIN, 14));
        answerTable.setGridColor(new java.awt.Color(204, 204, 204));
        answerTable.setSurrendersFocusOnKeystroke(true);
        jScrollPane1.setViewportView(answerTable);

        jLabel1.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 14));
        jLabel1.setIcon(new
                        javax.swing.ImageIcon(getClass().getResource("/jp/privira/studyroad/images/QNAType(Description-Sing)24.gif"))); //NOI18N
        jLabel1.setText(java.util.ResourceBundle.getBundle(
            "jp/privira/studyroad/answerpanel/resources/AnswerPanelResources").
                        getString("jlabel.qnatypedescription-sing.text")); //NOI18N

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop
            .layout.GroupLayout.LEADING).add(layout
            .createSequentialGroup().add(jLabel1).addContainerGap()).add(
            jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 341,
            Short.MAX_VALUE));
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).
            add(layout.createSequentialGroup().add(jLabel1).addPreferredGap(
            org.jdesktop.layout.LayoutStyle.RELATED).add(jScrollPane1,
            org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 177, Short.MAX_VALUE))
            );
    }//GEN-END:initComponents

    private void initAnswerTable() {
        answerTable.setRowHeight(24);
        // A fresh selection model with its listener attached, so every row selection change
        // reaches AnswerTableListSelectionListener.
        ListSelectionModel lsm = new DefaultListSelectionModel();
        lsm.addListSelectionListener(new AnswerTableListSelectionListener());
        answerTable.setSelectionModel(lsm);
        // The title list must hold at least two entries, because columns 0 and 1 are looked up
        // below. Row count 0 keeps the table empty until updateAnswerTable runs.
        AnswerTableModel
            tableModel =
                new AnswerTableModel(resBundle.getStringList(
                    "oktable.useranswer.columnnamelist").
                                     toArray(), 0);

        answerTable.setModel(tableModel);
        // Fixed column order keeps view indices equal to the model index constants, which
        // editCellAt and the column lookups rely on.
        answerTable.getTableHeader().setReorderingAllowed(false);

        DefaultTableColumnModel
            tableColumnModel =
                (DefaultTableColumnModel) answerTable.
                getColumnModel();
        // Column selection changes arrive through the column model, so this listener is the column
        // half of the keyboard-editing logic.
        tableColumnModel.addColumnModelListener(new
            AnswerTableColumnModelListener());
        answerTableEditorFocusListener =
            new AnswerTableEditorFocusListener();

        TableColumn
            userAnswerColumn =
                tableColumnModel.getColumn(
                    AnswerTableModel.
                    USER_ANSWER_COLUMN_INDEX
                    );
        userAnswerColumn.setMinWidth(100);
        userAnswerColumn.setPreferredWidth(400);

        // The editor uses the table's font, and its focus listener selects all text on entry and
        // commits the edit when focus leaves.
        JTextField userSmallAnswerETF = new JTextField();
        userSmallAnswerETF.setFont(new Font("Lucida Grande",
                                            Font.PLAIN, 14));
        userSmallAnswerETF.addFocusListener(answerTableEditorFocusListener);
        userAnswerColumn.setCellEditor(new AnswerTableUserAnswerEditor(
            userSmallAnswerETF));

        TableColumn
            judgementColumn =
                tableColumnModel.getColumn(
                    AnswerTableModel.JUDGEMENT_COLUMN_INDEX
                    );
        // Equal minimum, maximum and preferred widths pin the judgement column at 40 pixels.
        judgementColumn.setMinWidth(40);
        judgementColumn.setMaxWidth(40);
        judgementColumn.setPreferredWidth(40);
    }

    /**
     * Set during adjusting selection events (as a mouse press produces) so that the final event of
     * that gesture does not start editing.
     */
    private boolean answerTableMousePressed = false;
    /**
     * Set when the column listener saw an adjusting event too. The row listener then leaves the
     * first flag for the column listener to clear.
     */
    private boolean answerTableColumnSelectionChangedIsCalledOnValueAdjusting =
        false;

    /**
     * Always leaves exactly one row, the row 0 that updateJudgementComponents writes into. With no
     * user answer, every cell of that row is null.
     */
    private void updateAnswerTable() {
        DefaultTableModel
            tableModel =
                (DefaultTableModel) answerTable.getModel();
        tableModel.setRowCount(0);

        UserAnswer_DescriptionSing ua =
            (UserAnswer_DescriptionSing)
            owner.getUserAnswer();

        Object[] array4Table = new Object[answerTable.getColumnCount()];
        if (ua != null) {
            array4Table[AnswerTableModel.
                USER_ANSWER_COLUMN_INDEX] =
                ua.getAnswer();
        }
        tableModel.addRow(array4Table);
    }

    /*
     *  (non-Javadoc)
     *
     * @see
     * jp.privira.studyroad.answerpanel.UserAnswerEditorPanel#updateUserAnswerEditorComponents
     * ()
     */
    public void updateUserAnswerEditorComponents() {
        updateAnswerTable();
    }

    /*
     *  (non-Javadoc)
     *
     * @see
     * jp.privira.studyroad.answerpanel.UserAnswerEditorPanel#updateJudgementComponents
     * ()
     */
    public void updateJudgementComponents() {
        // Does nothing without a user answer. An unmarked answer writes a null icon, which clears
        // any earlier mark. Row 0 must already exist, so updateAnswerTable has to have run first.
        UserAnswer ua = owner.getUserAnswer();

        if (ua == null) {
            return;
        }

        ImageIcon icon = null;
        if (ua.isMarked()) {
            if (ua.isRight(0)) { // 第1用法だけチェックすればOK
                icon = OKRightOrWrongIcon.
                    getRightIcon();
            } else {
                icon = OKRightOrWrongIcon.
                    getWrongIcon();
            }
        }

        // JTable.setValueAt passes straight to the model without checking isCellEditable, so the
        // read-only judgement column can still be written here.
        answerTable.setValueAt(icon, 0,
                               AnswerTableModel.
                               JUDGEMENT_COLUMN_INDEX);
    }

    /**
     * Remembers the answer present when editing begins so that setAnswer runs only when the text
     * really changed.
     */
    class AnswerTableUserAnswerEditor
        extends DefaultCellEditor {

        String oldUserAnswer;
        int row;

        AnswerTableUserAnswerEditor(JTextField textField) {
            super(textField);
            addCellEditorListener(new
                                  AnswerTableUserAnswerEditorListener());
        }

        public Component
            getTableCellEditorComponent(JTable table,
                                        Object value,
                                        boolean isSelected,
                                        int row,
                                        int column) {

            // Assumes the owner holds a non-null UserAnswer_DescriptionSing; otherwise the cast or
            // call throws.
            oldUserAnswer = ((UserAnswer_DescriptionSing) UserAnswerEditorPanel_DescriptionSing.this.
                             owner.
                             getUserAnswer()).getAnswer();

            return
                super.getTableCellEditorComponent(
                    table,
                    value,
                    isSelected,
                    row,
                    column
                    );
        }

        class AnswerTableUserAnswerEditorListener
            implements CellEditorListener {

            /**
             * Runs after stopCellEditing. An unchanged value skips setAnswer, so the answering
             * state is not set again. For example, old "cat" and typed "cat" do nothing, while
             * typed "" calls setAnswer("") and the state becomes empty.
             */
            public void editingStopped(ChangeEvent e) {
                DefaultCellEditor editor = (DefaultCellEditor) e.getSource();
                Object value = editor.getCellEditorValue();
                String newUserAnswer = (String) value;

                if (!newUserAnswer.equals(oldUserAnswer)) {
                    UserAnswer_DescriptionSing
                        ua =
                            (UserAnswer_DescriptionSing) UserAnswerEditorPanel_DescriptionSing.this.
                            owner.
                            getUserAnswer();
                    ua.setAnswer(newUserAnswer);
                }
            }

            /**
             * A cancelled edit leaves the user answer unchanged and only logs the event.
             */
            public void editingCanceled(ChangeEvent e) {
                System.out.println("User Answer Editor editingCanceled " +
                    e);
            }
        }
    }

    class AnswerTableModel
        extends DefaultTableModel {

        AnswerTableModel(Object[] columnTitleArray,
                         int row) {
            super(columnTitleArray, row);
        }

        static final int USER_ANSWER_COLUMN_INDEX = 0;
        static final int JUDGEMENT_COLUMN_INDEX = 1;

        /**
         * The answer cell follows the panel's componentsEditable flag; the judgement cell is never
         * editable.
         */
        public boolean isCellEditable(int row,
                                      int column) {
            if (column ==
                AnswerTableModel.USER_ANSWER_COLUMN_INDEX) {
                return UserAnswerEditorPanel_DescriptionSing.this.
                    componentsEditable;
            } else {
                return false;
            }
        }

        /**
         * Reporting Icon for column 1 makes JTable draw its value as an image; other columns keep
         * the model's default class.
         */
        public Class getColumnClass(int column) {
            if (column ==
                AnswerTableModel.JUDGEMENT_COLUMN_INDEX) {
                return Icon.class;
            }
            return super.getColumnClass(column);
        }
      }

    class AnswerTableEditorFocusListener
        implements FocusListener {

        /**
         * Selecting all lets new typing replace the previous answer at once.
         */
        public void focusGained(FocusEvent e) {
            if (e.getSource() instanceof JTextField) {
                ((JTextField) e.getSource()).
                    selectAll();
            }
        }

        /**
         * Commits the edit when focus goes anywhere outside the table; focus returning to the
         * table itself does not stop editing here.
         */
        public void focusLost(FocusEvent e) {
            if (e.getOppositeComponent() !=
                answerTable) {
                stopAnswerTableCellEditing();
            }
        }
    }

    /**
     * Commits a pending edit, firing editingStopped so the answer is saved. It does nothing when
     * no cell is being edited.
     */
    public void stopAnswerTableCellEditing() {
        TableCellEditor
            tce =
                answerTable
                .getCellEditor();
        if (tce != null) {
            tce.stopCellEditing();
        }
    }

    class AnswerTableListSelectionListener
        implements ListSelectionListener {

        public void valueChanged(ListSelectionEvent e) {
            // An adjusting event means a gesture such as a mouse press is in progress, so editing
            // is put off.
            if (e.getValueIsAdjusting()) {
                answerTableMousePressed =
                    true;
                return;
            }

            // End of an adjusting gesture. The flag is cleared here only if the column listener
            // did not also see that gesture; otherwise the column listener clears both flags.
            if (answerTableMousePressed) {
                if (!
                    answerTableColumnSelectionChangedIsCalledOnValueAdjusting) {
                    answerTableMousePressed =
                        false;
                }
            } else {
                // A selection that arrived without adjusting events, as arrow-key moves do, starts
                // editing the newly selected cell at once.
                int row =
                    answerTable.getSelectedRow();
                int column =
                    answerTable.
                    getSelectedColumn();
                answerTable.editCellAt(
                    row,
                    column
                    );
            }
        }
    }

    class AnswerTableColumnModelListener
        implements TableColumnModelListener {

        public void columnAdded(TableColumnModelEvent e) {

        }

        public void columnRemoved(TableColumnModelEvent e) {

        }

        public void columnMoved(TableColumnModelEvent e) {
        }

        public void columnMarginChanged(ChangeEvent e) {
        }

        public void columnSelectionChanged(ListSelectionEvent e) {
            // Marks a gesture in progress for both listeners, so neither one starts editing on its
            // final event.
            if (e.getValueIsAdjusting()) {
                answerTableMousePressed =
                    true;
                answerTableColumnSelectionChangedIsCalledOnValueAdjusting =
                    true;
                return;
            }

            // Final event of a gesture: both flags are reset so the next keyboard move starts
            // editing again.
            if (answerTableMousePressed) {
                answerTableMousePressed =
                    false;
                answerTableColumnSelectionChangedIsCalledOnValueAdjusting =
                    false;
            } else {
                int row =
                    answerTable.getSelectedRow();
                int column =
                    answerTable.
                    getSelectedColumn();
                answerTable.editCellAt(
                    row,
                    column
                    );
            }
        }
    }
}
