/*
 * Shows the owner's list of small answers in a two-column table, with titles in one column and
 * model-answer panels in the other, and lets the user edit titles, insert and delete rows, and
 * drag rows to reorder or copy them. Every change is made to the owner's small-answer list first.
 * updateSmallAnswersTable then rebuilds all rows from that list, the selection is set again, and
 * the document panel is marked as needing a save. Open cell edits are stopped around each change
 * so the title editor never holds a row that has moved. Two selection listeners share the
 * mouse-press flags, so selection changes that come without a mouse drag open the cell editor. The
 * drag listeners share componentBeingDragged to tell a move within this table from a copy out of
 * another component.
 */
package jp.privira.studyroad.descriptionpl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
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

import jp.privira.framework.io.OKSerializer;
import jp.privira.framework.swing.OKDocumentPanel;
import jp.privira.framework.swing.OKTable;
import jp.privira.framework.util.resource.OKGUIResourceBundle;
import jp.privira.studyroad.QNA;
import jp.privira.studyroad.answerpanel.CorrectAnswerEditorPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class CorrectAnswerEditorPanel_DescriptionPl extends CorrectAnswerEditorPanel {
    private JButton deleteSmallAnswerButton;
    private JButton insertSmallAnswerButton;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;
    private JToolBar jToolBar1;
    private OKTable smallAnswersTable;
    /**
     * Set to the table when a drag starts here and cleared when that drag ends; the drop listener
     * compares it with the target table to choose between a move and a copy.
     */
    private JComponent componentBeingDragged;
    /**
     * Shared with the title editor's text field, so focus moves can end or prepare an edit.
     */
    SmallAnswersTableEditorFocusListener smallAnswersTableEditorFocusListener;
    private SmallAnswersTableDragSourceListener smallAnswersTableDragSourceListener;
    private OKGUIResourceBundle resBundle;

    /**
     * Builds only the form, so the table keeps the placeholder model from initComponents and gets
     * no selection listeners, title editor or drag and drop.
     */
    public CorrectAnswerEditorPanel_DescriptionPl() {
        super();
        resBundle = new OKGUIResourceBundle(
                "jp.privira.studyroad.descriptionpl.resources.DescriptionPlResources");
        initComponents();
    }

    public CorrectAnswerEditorPanel_DescriptionPl(OKDocumentPanel documentPanel,
            QNA owner) {
        super(documentPanel, owner);
        resBundle = new OKGUIResourceBundle(
                "jp.privira.studyroad.descriptionpl.resources.DescriptionPlResources");
        initComponents();

        // initComponents must run first because it creates smallAnswersTable, which this setup and
        // the drag and drop registration below configure.
        initSmallAnswersTable();
        DragSource smallAnswersTableDragSource = DragSource.getDefaultDragSource();
        smallAnswersTableDragSource.createDefaultDragGestureRecognizer(
                smallAnswersTable, DnDConstants.ACTION_COPY_OR_MOVE,
                new SmallAnswersTableDragGestureListener());
        // Created here so it exists before the first drag gesture can pass it to startDrag.
        smallAnswersTableDragSourceListener = new
                SmallAnswersTableDragSourceListener();
        // Handles drops from this table and from other sources that offer the small-answers data
        // flavor.
        DropTarget smallAnswersTableDropTarget = new DropTarget(smallAnswersTable,
                new SmallAnswersTableDropTargetListener());
        smallAnswersTable.setDropTarget(smallAnswersTableDropTarget);
    }

/** This method is called from within the constructor to
 * initialize the form.
 */
    private void initComponents() {
        jToolBar1 = new JToolBar();
        insertSmallAnswerButton = new JButton();
        deleteSmallAnswerButton = new JButton();
        jScrollPane1 = new JScrollPane();
        smallAnswersTable = new OKTable();
        jLabel1 = new JLabel();

        jToolBar1.setFloatable(false);

        insertSmallAnswerButton.setIcon(new ImageIcon(getClass().getResource(
                "/jp/privira/studyroad/answerpanel/images/Insert24.gif")));
        insertSmallAnswerButton.setMaximumSize(new Dimension(24, 24));
        insertSmallAnswerButton.setMinimumSize(new Dimension(24, 24));
        insertSmallAnswerButton.setPreferredSize(new Dimension(24, 24));
        insertSmallAnswerButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                CorrectAnswerEditorPanel_DescriptionPl.this.insertSmallAnswerButtonActionPerformed(
                        evt);
            }
        });

        jToolBar1.add(insertSmallAnswerButton);

        deleteSmallAnswerButton.setIcon(new ImageIcon(getClass().getResource(
                "/jp/privira/studyroad/answerpanel/images/Delete24.gif")));
        deleteSmallAnswerButton.setEnabled(false);
        deleteSmallAnswerButton.setMaximumSize(new Dimension(24, 24));
        deleteSmallAnswerButton.setMinimumSize(new Dimension(24, 24));
        deleteSmallAnswerButton.setPreferredSize(new Dimension(24, 24));
        deleteSmallAnswerButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                CorrectAnswerEditorPanel_DescriptionPl.this.deleteSmallAnswerButtonActionPerformed(
                        evt);
            }
        });

        jToolBar1.add(deleteSmallAnswerButton);

        jScrollPane1.setBorder(null);
        // Placeholder model for the form; initSmallAnswersTable replaces it with a
        // SmallAnswersTableModel.
        smallAnswersTable.setModel(new DefaultTableModel(new Object[][]{
                    { null, null, null, null },
                    { null, null, null, null },
                    { null, null, null, null },
                    { null, null, null, null }
                },
                new String[]{
                    "Title 1", "Title 2", "Title 3", "Title 4"}));
        smallAnswersTable.setFont(new Font("Lucida Grande", Font.PLAIN, 14));
        smallAnswersTable.setGridColor(new Color(204, 204, 204));
        // Lets a keystroke give focus to the cell editor it starts, so typing goes straight into
        // the title field.
        smallAnswersTable.setSurrendersFocusOnKeystroke(true);
        jScrollPane1.setViewportView(smallAnswersTable);

        jLabel1.setFont(new Font("Lucida Grande", Font.PLAIN, 14));
        jLabel1.setIcon(new ImageIcon(getClass().getResource(
                "/jp/privira/studyroad/images/QNAType(Description-Pl)24.gif")));
        jLabel1.setText(ResourceBundle.getBundle(
                "jp/privira/studyroad/answerpanel/resources/AnswerPanelResources").getString(
                "jlabel.qnatypedescription-pl.text"));

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).
                add(
                jLabel1).add(
                jScrollPane1, GroupLayout.DEFAULT_SIZE, 390,
                Short.MAX_VALUE).add(
                jToolBar1, GroupLayout.DEFAULT_SIZE, 390,
                Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(
                layout.createSequentialGroup().add(jLabel1).addPreferredGap(
                LayoutStyle.RELATED).add(jToolBar1, GroupLayout.PREFERRED_SIZE,
                25, GroupLayout.PREFERRED_SIZE).addPreferredGap(
                LayoutStyle.RELATED).add(jScrollPane1,
                GroupLayout.DEFAULT_SIZE, 208,
                Short.MAX_VALUE)));
    }
    private void deleteSmallAnswerButtonActionPerformed(ActionEvent evt) {
        deleteSmallAnswer();
    }
    private void insertSmallAnswerButtonActionPerformed(ActionEvent evt) {
        insertSmallAnswer();
    }
    /**
     * Set while a selection change is still adjusting, which happens during a mouse press or drag,
     * so the final event of that gesture does not open an editor.
     */
    private boolean smallAnswersTableMousePressed = false;
    /**
     * Set when the column selection also saw an adjusting event, so the row listener leaves the
     * mouse-press flag for the column listener to clear.
     */
    private boolean smallAnswersTableColumnSelectionChangedIsCalledOnValueAdjusting = false;

    /**
     * Uses selected table rows directly as indexes into the owner's list, which holds because
     * updateSmallAnswersTable adds rows in list order. Returns the same objects the list holds, in
     * ascending row order, and an empty list when nothing is selected.
     */
    public ArrayList getSelectedSmallAnswerArrayList() {
        ArrayList al = new ArrayList();
        int rowCount = smallAnswersTable.getSelectedRowCount();
        int[] rows = smallAnswersTable.getSelectedRows();
        for (int i = 0; i < rowCount; i++) {
            al.add(((CorrectAnswer_DescriptionPl)owner.getCorrectAnswer()).
                    getSmallAnswer(rows[i]));
        }
        return al;
    }
    /**
     * Passes the selection through OKSerializer.deepClone for use in a transfer. Returns null when
     * serialization fails, and the drag gesture listener then starts no drag.
     */
    public ArrayList<CorrectAnswerSmallAnswer_DescriptionPl>
            getSelectedSmallAnswerArrayList4Transfer() {
        ArrayList al = getSelectedSmallAnswerArrayList();
        ArrayList<CorrectAnswerSmallAnswer_DescriptionPl> al4t;
        try {
            al4t = (ArrayList<CorrectAnswerSmallAnswer_DescriptionPl>)OKSerializer.deepClone(
                    al);
        } catch (IOException ex) {
            System.out.println(ex);
            return null;
        } catch (ClassNotFoundException ex) {
            System.out.println(ex);
            return null;
        }
        return al4t;
    }
    /**
     * Moves the selected rows so they start at the drop index. It inserts the same objects there
     * first and then removes the originals by position, so rows at or after the drop index are
     * shifted by alSize. Example: list A B C D E, selection rows 1 and 3, drop index 4. Nothing
     * shifts, lowerIndexCount is 2, and the insert gives A B C D B D E. Removing 3 and then 1
     * gives A C B D E, and rows 2 to 3 (B, D) are selected.
     */
    public void smallAnswersDroppedToMove(Point p) {
        int src = smallAnswersTable.getSelectedRowCount();
        int[] rows = smallAnswersTable.getSelectedRows();
        ArrayList al = getSelectedSmallAnswerArrayList();
        int alSize = al.size();
        int[] rowsToRemove = new int[src];
        // getInsertIndex turns the drop point into the list position the rows go in front of.
        int index = smallAnswersTable.getInsertIndex(p);
        int lowerIndexCount = 0;
        for (int i = 0; i < src; i++) {
            if (rows[i] >= index) {
                rowsToRemove[i] = rows[i] + alSize;
            } else {
                lowerIndexCount++;
                rowsToRemove[i] = rows[i];
            }
        }
        for (int i = 0; i < alSize; i++) {
            CorrectAnswerSmallAnswer_DescriptionPl smallAnswer =
                    (CorrectAnswerSmallAnswer_DescriptionPl)al.get(i);
            ((CorrectAnswer_DescriptionPl)owner.getCorrectAnswer()).
                    getSmallAnswerArrayList().add(index + i, smallAnswer);
        }
        // Removes from the highest index down so earlier indexes stay valid. remove takes an int
        // here, so it removes by position rather than by object, and the duplicate references just
        // added are not touched.
        for (int i = src - 1; i >= 0; i--) {
            ((CorrectAnswer_DescriptionPl)owner.getCorrectAnswer()).
                    getSmallAnswerArrayList().remove(rowsToRemove[i]);
        }
        updateSmallAnswersTable();
        // Moved rows that sat below the drop point have been removed, so the inserted block now
        // starts lowerIndexCount rows earlier.
        smallAnswersTable.setRowSelectionInterval(index - lowerIndexCount,
                index - lowerIndexCount + alSize - 1);
        getDocumentPanel().setDocumentShouldBeSaved(true);
    }
    /**
     * Inserts the transferred small answers at the drop index and keeps this table's existing
     * selection on the same items. Example: selection rows 1 and 3, drop index 2, two answers
     * dropped. Row 1 stays at 1, and row 3 becomes 5.
     */
    public void smallAnswersDroppedToCopy(
            ArrayList<CorrectAnswerSmallAnswer_DescriptionPl> al, Point p) {
        int src = smallAnswersTable.getSelectedRowCount();
        int[] rows = smallAnswersTable.getSelectedRows();
        int alSize = al.size();
        int[] rowsToReselect = new int[src];
        int index = smallAnswersTable.getInsertIndex(p);
        for (int i = 0; i < src; i++) {
            if (rows[i] >= index) {
                rowsToReselect[i] = rows[i] + alSize;
            } else {
                rowsToReselect[i] = rows[i];
            }
        }
        ((CorrectAnswer_DescriptionPl)owner.getCorrectAnswer()).
                getSmallAnswerArrayList().addAll(index, al);
        updateSmallAnswersTable();
        // restore the previous selection, shifted past the inserted rows
        if (rowsToReselect.length >= 1) {
            smallAnswersTable.setRowSelectionInterval(rowsToReselect[0],
                    rowsToReselect[0]);
        }
        if (rowsToReselect.length >= 2) {
            for (int i = 1; i < rowsToReselect.length; i++) {
                smallAnswersTable.addRowSelectionInterval(rowsToReselect[i],
                        rowsToReselect[i]);
            }
        }
        getDocumentPanel().setDocumentShouldBeSaved(true);
    }
    public void insertSmallAnswer() {
        /**
         * この処理では、ModelAnswersEditorのTableのエディタを
         * 終了させてからでないと、整合性が取れなくなる
         */
        stopSmallAnswersTableCellEditing();
        // The new answer has an empty title and no model answers. It goes in front of the lowest
        // selected row, or at the end when no row is selected, and is then selected.
        CorrectAnswer_DescriptionPl ca = (CorrectAnswer_DescriptionPl)owner.
                getCorrectAnswer();
        ArrayList<CorrectAnswerSmallAnswer_DescriptionPl> saal = ca.
                getSmallAnswerArrayList();
        // With no list to insert into, nothing is changed or marked for saving.
        if (saal == null) {
            return;
        }
        CorrectAnswerSmallAnswer_DescriptionPl casa = new CorrectAnswerSmallAnswer_DescriptionPl(
                "", new ArrayList<String>());
        int row = smallAnswersTable.getSelectedRow();
        if (row != -1) {
            saal.add(row, casa);
        } else {
            saal.add(casa);
        }
        updateSmallAnswersTable();
        if (row != -1) {
            smallAnswersTable.setRowSelectionInterval(row, row);
        } else {
            smallAnswersTable.setRowSelectionInterval(smallAnswersTable.
                    getRowCount() - 1,
                    smallAnswersTable.getRowCount() - 1);
        }
        getDocumentPanel().setDocumentShouldBeSaved(true);
        // The selection change above reaches the row selection listener as a non-adjusting event,
        // which can call editCellAt; stopping again closes that editor.
        stopSmallAnswersTableCellEditing();
    }
    /**
     * Removes every selected row. After a single-row delete, it selects the row that now holds the
     * next item, or the new last row when the last row was deleted. Example: three rows, delete
     * row 2, and row 1 is selected. After a multi-row delete, the selection is left as the rebuilt
     * table has it.
     */
    private void deleteSmallAnswer() {
        stopSmallAnswersTableCellEditing();
        int src = smallAnswersTable.getSelectedRowCount();
        int[] rows = smallAnswersTable.getSelectedRows();
        // The row count is taken before deleting, so rc - 1 is the old last row and rc - 2 the new
        // one.
        int rc = smallAnswersTable.getRowCount();
        int row = smallAnswersTable.getSelectedRow();
        CorrectAnswer_DescriptionPl ca = (CorrectAnswer_DescriptionPl)owner.
                getCorrectAnswer();
        ArrayList saal = ca.getSmallAnswerArrayList();
        // Removes in reverse of the ascending getSelectedRows order so the indexes still to be
        // removed do not shift.
        for (int i = src - 1; i >= 0; i--) {
            saal.remove(rows[i]);
        }
        updateSmallAnswersTable();
        if (src == 1) {
            if (row < rc - 1) {
                smallAnswersTable.setRowSelectionInterval(row, row);
            } else {
                if (rc > 1) {
                    smallAnswersTable.setRowSelectionInterval(rc - 2, rc - 2);
                }
            }
        }
        getDocumentPanel().setDocumentShouldBeSaved(true);
        stopSmallAnswersTableCellEditing();
    }
    /**
     * Committing the edit runs the title editor's editingStopped, which writes the typed title
     * into the small answer. Nothing happens when no cell is being edited.
     */
    public void stopSmallAnswersTableCellEditing() {
        TableCellEditor editor = smallAnswersTable.getCellEditor();
        if (editor != null) {
            editor.stopCellEditing();
        }
    }
    /**
     * Replaces the placeholder model with one whose column names come from the resource bundle,
     * and sets up the selection listeners and the title column editor. Header reordering is turned
     * off, so the column indexes used here and in updateSmallAnswersTable always refer to the same
     * columns.
     */
    private void initSmallAnswersTable() {
        smallAnswersTable.setRowHeight(24);
        /**
         * SmallAnswersTable の設定
         */
        ListSelectionModel lsm = new DefaultListSelectionModel();
        lsm.addListSelectionListener(new SmallAnswersTableListSelectionListener());
        // The model-answer cells hold panel objects, so this listener sets each panel's background
        // to the table's selection or normal color to follow the row selection.
        lsm.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                updateToolBar();
                int count = smallAnswersTable.getRowCount();
                for (int i = 0; i < count; i++) {
                    CorrectAnswerEditorPanelSmallAnswerModelAnswersPanel_DescriptionPl panel = (CorrectAnswerEditorPanelSmallAnswerModelAnswersPanel_DescriptionPl)
                    smallAnswersTable.getValueAt(i, SmallAnswersTableModel.MODEL_ANSWERS_COLUMN_INDEX);
                    if (smallAnswersTable.isRowSelected(i)) {
                        panel.setBackground(smallAnswersTable.
                                getSelectionBackground());
                    } else {
                        panel.setBackground(smallAnswersTable.getBackground());
                    }
                }
            }
        });
        smallAnswersTable.setSelectionModel(lsm);
        // The row arrays in updateSmallAnswersTable are sized by the column count and filled at
        // indexes 0 and 1, so this name list must supply at least two columns.
        SmallAnswersTableModel tableModel =
                new SmallAnswersTableModel(
                resBundle.getStringList(
                "oktable.correctanswersmallanswers.columnnamelist").toArray(), 0);
        smallAnswersTable.setModel(tableModel);
        smallAnswersTable.getTableHeader().setReorderingAllowed(false);
        DefaultTableColumnModel tableColumnModel =
                (DefaultTableColumnModel)smallAnswersTable.getColumnModel();
        tableColumnModel.addColumnModelListener(new SmallAnswersTableColumnModelListener());
        smallAnswersTableEditorFocusListener =
                new SmallAnswersTableEditorFocusListener();
        /**
         * SmallAnswerTitle TableColumn
         */
        TableColumn atc = tableColumnModel.getColumn(SmallAnswersTableModel.SMALL_ANSWER_TITLE_COLUMN_INDEX);
        atc.setMinWidth(70);
        atc.setPreferredWidth(70);
        // A separate field whose focus listener selects its text on focus and ends the edit when
        // focus leaves for something other than the table.
        JTextField titleETF = new JTextField();
        titleETF.setFont(new Font("Lucida Grande", Font.PLAIN, 14));
        titleETF.addFocusListener(smallAnswersTableEditorFocusListener);
        atc.setCellEditor(new SmallAnswersTableTitleEditor(titleETF));
        /**
         * AnswerColumn
         */
        TableColumn ac = tableColumnModel.getColumn(SmallAnswersTableModel.MODEL_ANSWERS_COLUMN_INDEX);
        ac.setMinWidth(100);
        ac.setPreferredWidth(400);
    }
    /**
     * The delete button is enabled only while at least one row is selected.
     */
    private void updateToolBar() {
        if (smallAnswersTable.getSelectedRowCount() > 0) {
            deleteSmallAnswerButton.setEnabled(true);
        } else {
            deleteSmallAnswerButton.setEnabled(false);
        }
    }
    /**
     * Discards all rows and adds one per small answer, in list order, with its title and a new
     * model-answers panel for it. The table is left empty when the owner has no correct answer.
     */
    private void updateSmallAnswersTable() {
        DefaultTableModel tableModel = (DefaultTableModel)
                smallAnswersTable.getModel();
        tableModel.setRowCount(0);
        CorrectAnswer_DescriptionPl ca = (CorrectAnswer_DescriptionPl)owner.
                getCorrectAnswer();
        if (ca == null) {
            return;
        }
        for (int i = 0; i < ca.getSmallAnswerArrayList().size(); i++) {
            CorrectAnswerSmallAnswer_DescriptionPl sa = ca.getSmallAnswer(i);
            Object[] array4Table = new Object[smallAnswersTable.getColumnCount()];
            array4Table[0] = sa.getTitle();
            array4Table[1] = new CorrectAnswerEditorPanelSmallAnswerModelAnswersPanel_DescriptionPl(
                    getDocumentPanel(), sa);
            tableModel.addRow(array4Table);
        }
    }
    /**
     * Refreshes the toolbar first and then the rows from the owner's correct answer.
     */
    @Override
    public void updateCorrectAnswerEditorComponents() {
        updateToolBar();
        updateSmallAnswersTable();
    }
    /**
     * Looks up the small answer for the row when editing starts, so editingStopped writes the
     * title into that object.
     */
    class SmallAnswersTableTitleEditor extends DefaultCellEditor {

        int row;
        CorrectAnswerSmallAnswer_DescriptionPl smallAnswer;

        SmallAnswersTableTitleEditor(JTextField tF) {
            super(tF);
            addCellEditorListener(new
                    SmallAnswersTableTitleEditorListener());
        }

        class SmallAnswersTableTitleEditorListener implements CellEditorListener {

            /**
             * Only a changed title is stored and marks the document for saving, so committing an
             * unchanged title leaves the document state as it was.
             */
            public void editingStopped(ChangeEvent e) {
                DefaultCellEditor editor = (DefaultCellEditor)e.getSource();
                Object value = editor.getCellEditorValue();
                String newTitle = (String)value;
                if (!newTitle.equals(smallAnswer.getTitle())) {
                    smallAnswer.setTitle(newTitle);
                    getDocumentPanel().setDocumentShouldBeSaved(true);
                }
            }

            /**
             * A cancelled edit only prints the event, and the small answer keeps its old title.
             */
            public void editingCanceled(ChangeEvent e) {
                System.out.println(
                        "Small Answer Title Editor editingCanceled " + e);
            }
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column) {
            this.row = row;

            smallAnswer =
                    ((CorrectAnswer_DescriptionPl)owner.
                    getCorrectAnswer()).
                    getSmallAnswer(row);
            return super.getTableCellEditorComponent(table, value, isSelected, row,
                    column);
        }
    }
    /**
     * Column indexes match the positions updateSmallAnswersTable fills in each row array. Every
     * cell reports as editable, including the model-answers column.
     */
    class SmallAnswersTableModel extends DefaultTableModel {
        final static int SMALL_ANSWER_TITLE_COLUMN_INDEX = 0;
        final static int MODEL_ANSWERS_COLUMN_INDEX = 1;

        SmallAnswersTableModel(Object[] columnTitleArray , int rowCount) {
            super(columnTitleArray, rowCount);
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return true;
        }
    }
    class SmallAnswersTableEditorFocusListener implements FocusListener {
        /**
         * Leaving for the table itself keeps the edit open, since the table's own selection
         * handling manages it; leaving for any other component commits the edit.
         */
        public void focusLost(FocusEvent e) {
            if (e.getOppositeComponent() != smallAnswersTable) {
                stopSmallAnswersTableCellEditing();
            }
        }

        public void focusGained(FocusEvent e) {
            if (e.getSource() instanceof JTextField) {
                ((JTextField)e.getSource()).selectAll();
            }
        }
    }
    /**
     * Opens the editor at the selected cell when the row selection changes without an adjusting
     * phase, such as changes from the keyboard or from code. An adjusting event only records a
     * mouse press and waits for the final event.
     */
    class SmallAnswersTableListSelectionListener implements ListSelectionListener {

        public void valueChanged(ListSelectionEvent e) {
            if (e.getValueIsAdjusting()) {
                smallAnswersTableMousePressed = true;
                return;
            }
            // After a mouse gesture no editor is opened. The flag is cleared here unless the
            // column listener also saw the gesture, in which case that listener clears it.
            if (smallAnswersTableMousePressed) {
                if (!smallAnswersTableColumnSelectionChangedIsCalledOnValueAdjusting) {
                    smallAnswersTableMousePressed = false;
                }
            } else {
                int row = smallAnswersTable.getSelectedRow();
                int column = smallAnswersTable.getSelectedColumn();
                smallAnswersTable.editCellAt(row, column);
            }
        }
    }
    /**
     * Only column selection changes matter; the other column model events are ignored.
     */
    class SmallAnswersTableColumnModelListener implements TableColumnModelListener {

        public SmallAnswersTableColumnModelListener() {
        }

        public void columnAdded(TableColumnModelEvent e) {
        }

        public void columnRemoved(TableColumnModelEvent e) {
        }

        public void columnMoved(TableColumnModelEvent e) {
        }

        public void columnMarginChanged(ChangeEvent e) {
        }

        /**
         * Works like the row selection listener, except that its final event after a mouse gesture
         * clears both flags.
         */
        public void columnSelectionChanged(ListSelectionEvent e) {
            if (e.getValueIsAdjusting()) {
                smallAnswersTableMousePressed = true;
                smallAnswersTableColumnSelectionChangedIsCalledOnValueAdjusting =
                        true;
                return;
            }
            if (smallAnswersTableMousePressed) {
                smallAnswersTableMousePressed = false;
                smallAnswersTableColumnSelectionChangedIsCalledOnValueAdjusting =
                        false;
            } else {
                int row = smallAnswersTable.getSelectedRow();
                int column = smallAnswersTable.getSelectedColumn();
                smallAnswersTable.editCellAt(row, column);
            }
        }
    }
    class SmallAnswersTableDragGestureListener implements DragGestureListener {
        /**
         * Builds a transferable from the copied selection and starts the drag with a copy or move
         * cursor. Any other drag action, or a failed copy, starts no drag.
         */
        public void dragGestureRecognized(DragGestureEvent e) {
            OKTable table = (OKTable)e.getComponent();

            CorrectAnswerTransferableSmallAnswers_DescriptionPl t = new CorrectAnswerTransferableSmallAnswers_DescriptionPl();
            ArrayList<CorrectAnswerSmallAnswer_DescriptionPl> al =
                    getSelectedSmallAnswerArrayList4Transfer();
            if (al == null) {
                return;
            }
            t.setSmallAnswerArrayList(al);
            Cursor cursor = null;
            switch (e.getDragAction()) {
                case DnDConstants.ACTION_COPY: {
                    cursor = DragSource.DefaultCopyDrop;
                    break;
                }
                case DnDConstants.ACTION_MOVE: {
                    cursor = DragSource.DefaultMoveDrop;
                    break;
                }
                default:
                    return;
            }
            // Recorded before the drag starts, so a drop back onto this table is treated as a
            // move. The open edit is committed so the dragged rows carry the current title.
            componentBeingDragged = table;
            stopSmallAnswersTableCellEditing();
            e.startDrag(cursor, t, smallAnswersTableDragSourceListener);
        }
    }
    class SmallAnswersTableDragSourceListener implements DragSourceListener {

        /**
         * Cleared whether or not the drop succeeded, so a later drop from elsewhere is treated as
         * a copy.
         */
        public void dragDropEnd(DragSourceDropEvent e) {
            componentBeingDragged = null;
        }

        public void dragEnter(DragSourceDragEvent e) {
        }

        public void dragExit(DragSourceEvent e) {
        }

        public void dropActionChanged(DragSourceDragEvent e) {
        }

        public void dragOver(DragSourceDragEvent e) {
        }
    }
    class SmallAnswersTableDropTargetListener implements DropTargetListener {

        /**
         * Accepts only the small-answers flavor. The drop highlight is cleared before the rows
         * change. If the data cannot be read, the drop completes as failed and the list is left
         * unchanged.
         */
        public void drop(DropTargetDropEvent e) {
            OKTable table = (OKTable)((DropTarget)e.getSource()).getComponent();
            if (e.isDataFlavorSupported(
                    CorrectAnswerTransferableSmallAnswers_DescriptionPl.transferableSmallAnswersFlavor)) {
                e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                table.setDropTargetDragging(false);
                table.repaint();
                CorrectAnswerTransferableSmallAnswers_DescriptionPl t = null;
                try {
                    t = (CorrectAnswerTransferableSmallAnswers_DescriptionPl)e.
                            getTransferable().
                            getTransferData(
                            CorrectAnswerTransferableSmallAnswers_DescriptionPl.transferableSmallAnswersFlavor);
                } catch (Exception ex) {
                    e.dropComplete(false);
                    return;
                }
                ArrayList<CorrectAnswerSmallAnswer_DescriptionPl> al =
                        t.getSmallAnswerArrayList();
                Point p = e.getLocation();
                // A drop from this same table moves the selected rows themselves, so the
                // transferred copies are not used. A drop from any other component inserts the
                // transferred objects.
                if (componentBeingDragged == table) {
                    smallAnswersDroppedToMove(p);
                } else {
                    smallAnswersDroppedToCopy(al, p);
                }
                e.dropComplete(true);
            } else {
                e.rejectDrop();
            }
        }

        /**
         * Turns on the table's drop highlight only for data in the small-answers flavor.
         */
        public void dragEnter(DropTargetDragEvent e) {
            OKTable table = (OKTable)((DropTarget)e.getSource()).getComponent();
            if (e.isDataFlavorSupported(
                    CorrectAnswerTransferableSmallAnswers_DescriptionPl.transferableSmallAnswersFlavor)) {
                e.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
                table.setDropTargetDragging(true);
            }
        }

        /**
         * Keeps the table's insert index in step with the pointer, so the drop lands where the
         * marker shows.
         */
        public void dragOver(DropTargetDragEvent e) {
            OKTable table = (OKTable)((DropTarget)e.getSource()).getComponent();
            if (e.isDataFlavorSupported(
                    CorrectAnswerTransferableSmallAnswers_DescriptionPl.transferableSmallAnswersFlavor)) {
                Point p = e.getLocation();
                table.updateInsertIndex(p);
            }
        }

        public void dropActionChanged(DropTargetDragEvent e) {
        }

        /**
         * Turns off the drop highlight only if dragEnter turned it on, and repaints to remove it.
         */
        public void dragExit(DropTargetEvent e) {
            OKTable table = (OKTable)((DropTarget)e.getSource()).getComponent();
            if (table.getDropTargetDragging()) {
                table.setDropTargetDragging(false);
                table.repaint();
            }
        }
    }


}
