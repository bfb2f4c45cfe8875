/*
 * A singleton Swing panel that edits an ordered list of model-answer strings, one per table row,
 * with toolbar buttons to insert and delete rows, in-cell text editing and drag-and-drop to
 * reorder rows or copy rows in from another table. The list passed to setModelAnswerArrayList is
 * the source of truth: inserts, deletes, edits and drops change the list, then
 * updateModelAnswersTable rebuilds the table from it, so table row i always shows list entry i. A
 * row selection listener and a column selection listener share two flags so that settled keyboard
 * or programmatic selections open the cell editor. The drag gesture records the source table in
 * componentBeingDragged, and the drop listener compares against it to choose between moving and
 * copying.
 */
package jp.privira.studyroad.descriptionsing;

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

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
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
import jp.privira.framework.swing.OKTable;
import jp.privira.framework.util.resource.OKGUIResourceBundle;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * パネルです
 */
public class CorrectAnswerModelAnswersEditorPanel_DescriptionSing extends JPanel {
    /** このパネルのインスタンスです */
    private static CorrectAnswerModelAnswersEditorPanel_DescriptionSing correctAnswerModelAnswersEditorPanel = new CorrectAnswerModelAnswersEditorPanel_DescriptionSing();
    /** モデル回答のリストです */
    private ArrayList<String> modelAnswerArrayList;

    /**
     * インスタンスを生成します
     */
    private CorrectAnswerModelAnswersEditorPanel_DescriptionSing() {
        // The bundle must be loaded before initModelAnswersTable runs, because that method reads
        // the table's column names from it.
        resBundle = new OKGUIResourceBundle("jp.privira.studyroad.descriptionsing.resources.DescriptionSingResources");
        // initComponents creates the table and buttons; initModelAnswersTable then replaces the
        // placeholder model and installs listeners, so this order cannot be swapped.
        initComponents();
        initModelAnswersTable();
        // ドラッガーのセットアップです
        DragSource modelAnswersTableDragSource = DragSource.getDefaultDragSource();
        // Any copy or move drag gesture on the table goes to the gesture listener, which packages
        // the selected answers and starts the drag.
        modelAnswersTableDragSource.createDefaultDragGestureRecognizer(modelAnswersTable, DnDConstants.ACTION_COPY_OR_MOVE, new ModelAnswersTableDragGestureListener());
        // Kept in a field so the gesture listener can hand the same source listener to every
        // startDrag call; it clears componentBeingDragged when a drop ends.
        modelAnswersTableDragSourceListener = new ModelAnswersTableDragSourceListener();
        // ドロップターゲットのセットアップです
        DropTarget modelAnswersTableDropTarget = new DropTarget(modelAnswersTable, new ModelAnswersTableDropTargetListener());
        // Drops onto this table go to the drop target listener, which moves rows when the drag
        // started here and copies them otherwise.
        modelAnswersTable.setDropTarget(modelAnswersTableDropTarget);
    }
    
    /**
     * Builds a non-floating toolbar holding two fixed 24x24 icon buttons, and a table inside a
     * scroll pane; the 4x4 placeholder model set here is replaced in initModelAnswersTable.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jToolBar1 = new JToolBar();
        insertModelAnswerButton = new JButton();
        deleteModelAnswerButton = new JButton();
        jScrollPane1 = new JScrollPane();
        modelAnswersTable = new OKTable();
        
        jToolBar1.setFloatable(false);
        insertModelAnswerButton.setIcon(new ImageIcon(getClass().getResource("/jp/privira/studyroad/answerpanel/images/Insert24.gif")));
        insertModelAnswerButton.setMaximumSize(new Dimension(24, 24));
        insertModelAnswerButton.setMinimumSize(new Dimension(24, 24));
        insertModelAnswerButton.setPreferredSize(new Dimension(24, 24));
        insertModelAnswerButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                insertModelAnswerButtonActionPerformed(evt);
            }
        });
        
        jToolBar1.add(insertModelAnswerButton);
        
        deleteModelAnswerButton.setIcon(new ImageIcon(getClass().getResource("/jp/privira/studyroad/answerpanel/images/Delete24.gif")));
        // Starts disabled; the selection listener enables it only while at least one row is
        // selected.
        deleteModelAnswerButton.setEnabled(false);
        deleteModelAnswerButton.setMaximumSize(new Dimension(24, 24));
        deleteModelAnswerButton.setMinimumSize(new Dimension(24, 24));
        deleteModelAnswerButton.setPreferredSize(new Dimension(24, 24));
        deleteModelAnswerButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteModelAnswerButtonActionPerformed(evt);
            }
        });
        
        jToolBar1.add(deleteModelAnswerButton);
        
        // Placeholder only: initModelAnswersTable sets a ModelAnswersTableModel with zero rows and
        // bundle column names in its place.
        modelAnswersTable.setModel(new DefaultTableModel(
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
        modelAnswersTable.setFont(new Font("Lucida Grande", Font.PLAIN, 14));
        modelAnswersTable.setGridColor(new Color(204, 204, 204));
        // Typing into a selected cell moves focus into the editor's text field, so the editor
        // focus listener's select-all and focus-lost handling apply to keyboard edits.
        modelAnswersTable.setSurrendersFocusOnKeystroke(true);
        jScrollPane1.setViewportView(modelAnswersTable);
        
        // The toolbar spans the full width, preferring 318 px; the scroll pane is fixed at 278 px
        // wide, with 20 px gaps on each side.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(jToolBar1, GroupLayout.DEFAULT_SIZE, 318, Short.MAX_VALUE)
            .add(layout.createSequentialGroup()
                .add(20, 20, 20)
                .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 278, GroupLayout.PREFERRED_SIZE)
                .add(20, 20, 20))
        );
        // Vertically the toolbar is fixed at 25 px, the scroll pane at 252 px after a related gap,
        // and any extra height goes below them.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jToolBar1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 252, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }//GEN-END:initComponents
    
    private void deleteModelAnswerButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteModelAnswerButtonActionPerformed
        deleteModelAnswer();
    }//GEN-LAST:event_deleteModelAnswerButtonActionPerformed
    
    private void insertModelAnswerButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_insertModelAnswerButtonActionPerformed
        insertModelAnswer();
    }//GEN-LAST:event_insertModelAnswerButtonActionPerformed
    
    /**
     * コンポーネントのセットアップを行ないます
     */
    private void initModelAnswersTable() {
        // Rows are 24 px high, matching the toolbar icon size.
        modelAnswersTable.setRowHeight(24);
        // 選択のリスナーです
        ListSelectionModel lsm = new DefaultListSelectionModel();
        lsm.addListSelectionListener(new ModelAnswersTableListSelectionListener());
        lsm.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // モデル回答の削除ボタンの可否を決定します
                if (modelAnswersTable.getSelectedRowCount() > 0) {
                    // For example, after a multi-row delete clears the selection, the count drops
                    // to 0 and the button is disabled again.
                    deleteModelAnswerButton.setEnabled(true);
                } else {
                    deleteModelAnswerButton.setEnabled(false);
                }
            }
        });
        modelAnswersTable.setSelectionModel(lsm);
        // TableModel のセットアップです
        ModelAnswersTableModel tableModel = new ModelAnswersTableModel(resBundle.getStringList("oktable.modelanswers.columnnamelist").toArray(), 0);
        modelAnswersTable.setModel(tableModel);
        // Column reordering is turned off, so column 0 stays the model answer column in both the
        // view and the model and the editor lookup below stays valid.
        modelAnswersTable.getTableHeader().setReorderingAllowed(false);
        // カラムモデルのセットアップです
        DefaultTableColumnModel tableColumnModel = (DefaultTableColumnModel)modelAnswersTable.getColumnModel();
        // This listener works with the row selection listener through the shared mousePressed and
        // column-adjusting flags.
        tableColumnModel.addColumnModelListener(new ModelAnswersTableColumnModelListener());
        // エディターのセットアップです
        modelAnswersTableEditorFocusListener = new ModelAnswersTableEditorFocusListener();
        TableColumn sac = tableColumnModel.getColumn(ModelAnswersTableModel.MODEL_ANSWER_COLUMN_INDEX);
        JTextField modelAnswerETF = new JTextField();
        modelAnswerETF.setFont(new Font("Lucida Grande", Font.PLAIN, 14));
        // Only the column 0 editor field gets the focus listener and the custom editor, whose
        // editingStopped writes the new text back into the list.
        modelAnswerETF.addFocusListener(modelAnswersTableEditorFocusListener);
        sac.setCellEditor(new ModelAnswersTableModelAnswerEditor(modelAnswerETF));
    }
    
    /**
     * 選択されているモデル回答を、ArrayList 形式で返します
     */
    public ArrayList<String> getSelectedModelAnswerArrayList() {
        // Table row indices are used directly as list indices, which holds because
        // updateModelAnswersTable adds one row per list entry in list order and the table is never
        // sorted. With no selection the result is an empty list.
        ArrayList<String> al = new ArrayList<String>();
        int rowCount = modelAnswersTable.getSelectedRowCount();
        int[] rows = modelAnswersTable.getSelectedRows();
        for (int i=0; i < rowCount; i++) {
                String modelAnswer = modelAnswerArrayList.get(rows[i]);
                al.add(modelAnswer);
        }
        return al;
    }
    
    /**
     * 選択されているモデル回答を、 Transfer のための ArrayList 形式で返します
     */
    public ArrayList<String> getSelectedModelAnswerArrayList4Transfer() {
        ArrayList<String> al = getSelectedModelAnswerArrayList();
        ArrayList<String> al4t;
        // 深いコピーの caller ですぜ!!!
        try {
                // The selected answers are deep-copied by serialization, so the transferred list
                // shares no objects with this panel's list.
                al4t = (ArrayList<String>)OKSerializer.deepClone(al);
        } catch (IOException ex) {
                System.out.println(ex);
                // On a copy failure the exception is printed and null is returned; the drag
                // gesture listener then starts no drag.
                return null;
        } catch (ClassNotFoundException ex) {
                System.out.println(ex);
                return null;
        }
        return al4t;
    }
    
    /**
     * モデル回答が自身のウインドウ内でドロップされている場合の動きです
     */
    public void modelAnswersDroppedToMove(Point p) {
        // 前準備です
        int src = modelAnswersTable.getSelectedRowCount();
        // Selected rows come in ascending order. Because al is built from the same selection, src
        // and alSize are equal.
        int[] rows = modelAnswersTable.getSelectedRows();
        ArrayList<String> al = getSelectedModelAnswerArrayList();
        int alSize = al.size();
        int[] rowsToRemove = new int[src];
        // insert これなんですぜ!!!
        int index = modelAnswersTable.getInsertIndex(p);
        // インデックス調整のカウンターです
        int lowerIndexCount = 0;
        // remove すべき Index を取得するんですぜ!!!
        for (int i=0; i < src; i++) {
                // Rows at or after the insert point shift down by alSize once the copies are
                // inserted, so their removal index is shifted too. Rows before the point keep
                // their index and are counted in lowerIndexCount.
                if (rows[i] >= index) {
                        rowsToRemove[i] = rows[i] + alSize;
                } else {
                        lowerIndexCount++;
                        rowsToRemove[i] = rows[i];
                }
        }
        // モデル回答を insert すんですぜ!!!
        for (int i=0; i < alSize; i++) {
            String modelAnswer = al.get(i);
            // Example: list [a,b,c,d,e] with rows 1 and 3 selected, dropped at index 2: inserting
            // b,d gives [a,b,b,d,c,d,e], and the removal indices are 1 and 3+2=5.
            modelAnswerArrayList.add(index+i, modelAnswer);
        }
        // なんか、移動し終わったものを削除すんですぜ!!!
        for (int i=src-1; i >= 0; i--) {
                // Removal runs from the highest index down so earlier removals do not shift later
                // ones; in the example, removing 5 then 1 leaves [a,b,d,c,e].
                modelAnswerArrayList.remove(rowsToRemove[i]);
        }
        // テーブルおアドデートすんですぜ!!!
        updateModelAnswersTable();
        // Every removed row that lay before the insert point moves the inserted block up by one.
        // In the example 2-1=1, so rows 1 to 2 (b,d) end up selected.
        modelAnswersTable.setRowSelectionInterval((index-lowerIndexCount), (index-lowerIndexCount)+alSize-1);
    }
    
    /**
     * モデル回答がドロップされた場合の動きです
     */
    public void modelAnswersDroppedToCopy(ArrayList<String> al, Point p) {
        // 前準備です
        int src = modelAnswersTable.getSelectedRowCount();
        // The rows selected before the drop are reselected afterwards at their shifted positions.
        // The inserted rows themselves are not selected.
        int[] rows = modelAnswersTable.getSelectedRows();
        int alSize = al.size();
        int[] rowsToReselect = new int[src];
        // insert これなんですぜ!!!
        int index = modelAnswersTable.getInsertIndex(p);
        // 再選択する行を求めて insert すんですぜ!!!
        for (int i=0; i < src; i++) {
                if (rows[i] >= index) {
                        // Example: rows 0 and 4 selected and 3 answers dropped at index 2: row 0
                        // stays at 0 and row 4 becomes 7.
                        rowsToReselect[i] = rows[i] + alSize;
                } else {
                        rowsToReselect[i] = rows[i];
                }
        }
        // The copied answers go into the list in one block at the insert index, keeping their
        // order.
        modelAnswerArrayList.addAll(index, al);
        // テーブルをアップデート
        updateModelAnswersTable();
        if (rowsToReselect.length >= 1) {
                // The first setRowSelectionInterval replaces any selection left after the rebuild;
                // the later calls only add rows. With nothing selected beforehand, nothing is
                // reselected.
                modelAnswersTable.setRowSelectionInterval(rowsToReselect[0], rowsToReselect[0]);
        }
        if (rowsToReselect.length >= 2) {
                for (int i=1;i<rowsToReselect.length;i++) {
                        modelAnswersTable.addRowSelectionInterval(rowsToReselect[i], rowsToReselect[i]);
                }
        }
    }
    
    /**
     * TableModel の定義です
     */
    class ModelAnswersTableModel extends DefaultTableModel {
        /** モデル回答のカラム Index */
        static final int MODEL_ANSWER_COLUMN_INDEX = 0;

        /**
         * コンストラクタです
         */
        ModelAnswersTableModel(Object[] columnTitleArray, int rowCount) {
            // Column titles come from the bundle and the row count is 0. isCellEditable returns
            // true for every cell, so a settled selection can open an editor in any column, but
            // only column 0 has the list-updating editor.
            super(columnTitleArray, rowCount);
        }

        /**
         * セルが編集可能か否かです
         */
        public boolean isCellEditable(int row, int column) {
            // 全部可能です
            return true;
        }
    } // end class ModelAnswersTableModel
    
    /**
     * モデル回答に使う JTextField エディターの定義です
     */
    class ModelAnswersTableModelAnswerEditor extends DefaultCellEditor {
        /**
         * 今編集しているセルの行です
         */
        int row;
        /**
         * 古いモデル回答です
         */
        String oldModelAnswer;

        /**
         * コンストラクタです
         */
        ModelAnswersTableModelAnswerEditor(JTextField tF) {
            // The editor registers its own listener, so every stopped edit in column 0 is compared
            // with the old value and written into the list.
            super(tF);
            addCellEditorListener(new ModelAnswersTableModelAnswerEditorListener());
        }

        /**
         * 値を入れます
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // The row and the list value are recorded when editing starts, so editingStopped knows
            // which list entry to update and what it held before.
            this.row = row;
            oldModelAnswer = modelAnswerArrayList.get(row);
            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }

        /**
         * リスナークラスです
         */
        class ModelAnswersTableModelAnswerEditorListener implements CellEditorListener {
            /**
             * 編集が終わったときの動きです
             */
            public void editingStopped(ChangeEvent e) {
                // 値を取り出すんですぜ!!!
                DefaultCellEditor editor = (DefaultCellEditor)e.getSource();
                // For a JTextField-based DefaultCellEditor the value is the field's text, so the
                // String cast holds.
                Object value = editor.getCellEditorValue();
                // 新しいモデル回答が、古いモデル回答と異なる場合
                String newModelAnswer = (String)value;
                // The list is written only when the text changed. This write keeps an edit across
                // rebuilds, because updateModelAnswersTable refills rows from the list, not from
                // the table model.
                if (!newModelAnswer.equals(oldModelAnswer)) {
                    // モデル回答のリストにセットするんですぜ!!!
                    modelAnswerArrayList.set(row, newModelAnswer);
                }
            }

            /**
             * 編集がキャンセルされた場合の動きです
             */
            public void editingCanceled(ChangeEvent e) {
                // A cancelled edit only logs the event; the list keeps the old answer.
                System.out.println("Answer Num Editor editingCanceled " + e);
            }
        } // end class ModelAnswersTableModelAnswerEditorListener
    } // end class ModelAnswersTableModelAnswerEditor
    
    /**
     * モデル回答テーブルの JTextField エディターの FocusListener です
     */
    class ModelAnswersTableEditorFocusListener implements FocusListener {
        /**
         * focus コンポーネントが Lost になったときの動きです
         */
        public void focusLost(FocusEvent e) {
            // focus コンポーネントがモデル回答テーブルでない場合
            if (e.getOppositeComponent() != modelAnswersTable) {
                // Leaving the editor for any component other than the table stops editing, which
                // commits the typed text to the list through editingStopped. Focus moving back to
                // the table itself is left to JTable.
                stopModelAnswersTableCellEditing();
            }
        }

        /*
         * focus コンポーネントが Gain になったときの動きです
         */
        public void focusGained(FocusEvent e) {
            // Selection を全部選択するんですぜ!!!
            if (e.getSource() instanceof JTextField) {
                ((JTextField)e.getSource()).selectAll();
            }
        }
    } // end class ModelAnswersTableEditorFocusListener
    
    /**
     * セルで何かアクションが起こされたときの動きです
     */
    class ModelAnswersTableListSelectionListener implements ListSelectionListener {
        /**
         * 値が変更されたときの動きです
         */
        public void valueChanged(ListSelectionEvent e) {
            // phase adjusting のときはそのまま mousePressed のフラグをたてる
            if (e.getValueIsAdjusting()) {
                // An adjusting event means the selection is still being changed, as during a mouse
                // press or drag. The flag is set and nothing else happens until the final event.
                modelAnswersTableMousePressed = true;
                return;
            }
            // mousePressed フラグが立てられている場合
            if (modelAnswersTableMousePressed) {
                // column 側でのフラグが立てられている場合
                if (modelAnswersTableColumnSelectionChangedIsCalledOnValueAdjusting) {
                    // そのままにします
                    return;
                } else {
                    // mousePressed フラグを解除
                    modelAnswersTableMousePressed = false;
                }
            } else {
                // mousePressed フラグがたてられていない場合
                // 選択されている row と column を取得します
                int row = modelAnswersTable.getSelectedRow();
                // Reached only for selections made without an adjusting phase, such as arrow keys
                // or setRowSelectionInterval calls. Those open the editor on the first selected
                // row and column.
                int column = modelAnswersTable.getSelectedColumn();
                // エディットします
                modelAnswersTable.editCellAt(row, column);
            }
        }
    } // end class ModelAnswersTableListSelectionListener
    
    /**
     * カラムで何かアクションが起こされたときの動きです
     */
    class ModelAnswersTableColumnModelListener implements TableColumnModelListener {
        /**
         * カラムが追加されたときです
         */
        public void columnAdded(TableColumnModelEvent e) {}

        /**
         * カラムが削除されたときです
         */
        public void columnRemoved(TableColumnModelEvent e) {}

        /**
         * カラムが移動されたときです
         */
        public void columnMoved(TableColumnModelEvent e) {}

        /**
         * カラムのマージンが変更されたときです
         */
        public void columnMarginChanged(ChangeEvent e) {}

        /**
         * 選択されている Column Model が変更されたときです
         */
        public void columnSelectionChanged(ListSelectionEvent e) {
            // phase adjusting のときはそのまま mousePressed, columnAdjusting フラグをたて、リターン
            if (e.getValueIsAdjusting()) {
                // An adjusting column change sets both flags. The row listener then sees the
                // column flag and leaves clearing both flags to this listener's final event.
                modelAnswersTableMousePressed = true;
                modelAnswersTableColumnSelectionChangedIsCalledOnValueAdjusting = true;
                return;
            }
            // mousePressed フラグが立てられている場合
            if (modelAnswersTableMousePressed) {
                // mousePressed フラグを解除
                modelAnswersTableMousePressed = false;
                // columnAdjusting を解除
                modelAnswersTableColumnSelectionChangedIsCalledOnValueAdjusting = false;
            } else {
                // mousePressed フラグがたてられていない場合
                // 選択されている row と column を取得します
                int row = modelAnswersTable.getSelectedRow();
                // As in the row listener, only a column change with no adjusting phase opens the
                // editor on the selected cell.
                int column = modelAnswersTable.getSelectedColumn();
                // エディットします
                modelAnswersTable.editCellAt(row, column);
            }
        }
    } // end class ModelAnswersTableColumnModelListener
    
    /**
     * モデル回答テーブルをドラッグしたときの動きです
     */
    class ModelAnswersTableDragGestureListener implements DragGestureListener {
        /**
         * ドラッグのアトが認識されたときの動きです
         */
        public void dragGestureRecognized(DragGestureEvent e) {
            // テーブルを取得するんですぜ!!!
            OKTable table = (OKTable)e.getComponent();
            // transferable を作成して content を要求から作成するんですぜ!!!
            CorrectAnswerTransferableModelAnswers_DescriptionSing t = new CorrectAnswerTransferableModelAnswers_DescriptionSing();
            // The dragged data is a deep copy of the selected answers. On a copy failure the
            // gesture is ignored.
            ArrayList<String> al = getSelectedModelAnswerArrayList4Transfer();
            if (al == null) return;
            t.setModelAnswerArrayList(al);
            Cursor cursor;
            // Only a plain copy or a plain move starts a drag; any other action returns without
            // dragging.
            switch (e.getDragAction()) {
            case DnDConstants.ACTION_COPY:
                cursor = DragSource.DefaultCopyDrop;
                break;
            case DnDConstants.ACTION_MOVE:
                cursor = DragSource.DefaultMoveDrop;
                break;
            default:
                return;
            }
            // どこかのコンポーネントがドラッグされているって、とりあえず覚えといとくよ・・・
            componentBeingDragged = table;
            // ドラッグを開始するんですぜ!!!
            e.startDrag(cursor, t, modelAnswersTableDragSourceListener);
        }
    } // end class ModelAnswersTableDragGestureListener
    
    /**
     * ドラッグを開始したあとの後始末です
     */
    class ModelAnswersTableDragSourceListener implements DragSourceListener {
        /**
         * ドラッグ終了時の動きです
         */
        public void dragDropEnd(DragSourceDropEvent e) {
            // これで動きが終わりです
            componentBeingDragged = null;
        }

        /**
         * ありとあらゆる動き、あるわけないんでメソッドでスルーす・・・なんか使いたいとき足してください
         */
        public void dragEnter(DragSourceDragEvent e) {}

        /**
         * ありとあらゆる動き、あるわけないんでメソッドでスルーす・・・なんか使いたいとき足してください
         */
        public void dragExit(DragSourceEvent e) {}

        /**
         * ありとあらゆる動き、あるわけないんでメソッドでスルーす・・・なんか使いたいとき足してください
         */
        public void dropActionChanged(DragSourceDragEvent e) {}

        /**
         * ありとあらゆる動き、あるわけないんでメソッドでスルーす・・・なんか使いたいとき足してください
         */
        public void dragOver(DragSourceDragEvent e) {}
    } // end class ModelAnswersTableDragSourceListener
    
    /**
     * ドロップターゲットの処理を行ないます
     */
    class ModelAnswersTableDropTargetListener implements DropTargetListener {
        /**
         * ドロップが完了したときの動きです
         */
        public void drop(DropTargetDropEvent e) {
            // ドロップターゲットを取得するんですぜ!!!
            OKTable table = (OKTable)((DropTarget)e.getSource()).getComponent();
            // データフレーバーをサポートしているか否かを確認するんですぜ!!!
            if (e.isDataFlavorSupported(CorrectAnswerTransferableModelAnswers_DescriptionSing.transferableModelAnswersFlavor)) {
                // コピーと移動を受け付ける
                e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                // update Drop 作業を行なわせる
                table.setDropTargetDragging(false);
                // The table's drop-dragging state is cleared and the table repainted before the
                // data is read and the rows are changed.
                table.repaint();
                // transferable を取得するんですぜ!!!
                CorrectAnswerTransferableModelAnswers_DescriptionSing t;
                try {
                    // The data for this flavor is expected to be the transferable object itself.
                    // Any exception while reading it completes the drop as failed, with the list
                    // left unchanged.
                    t = (CorrectAnswerTransferableModelAnswers_DescriptionSing)e.getTransferable().getTransferData(CorrectAnswerTransferableModelAnswers_DescriptionSing.transferableModelAnswersFlavor);
                } catch (Exception ex) {
                    e.dropComplete(false);
                    return;
                }
                // For a drop onto the source table, al is not used: the move rebuilds the answers
                // from the current selection, which is still the dragged rows.
                ArrayList<String> al = t.getModelAnswerArrayList();
                // ドロップ位置を取得するんですぜ!!!
                Point p = e.getLocation();
                // 自身のテーブルからドラッグされている場合
                if (componentBeingDragged == table) {
                    // モデル回答が自身のウインドウでドロップされている場合の動きです
                    modelAnswersDroppedToMove(p);
                } else {
                    // モデル回答がドロップされている場合の動きです
                    modelAnswersDroppedToCopy(al, p);
                }
                // ドロップ完了
                e.dropComplete(true);
            } else {
                // ドロップを Reject
                e.rejectDrop();
            }
        }

        /**
         * ドラッグがエンターされたときの動きです
         */
        public void dragEnter(DropTargetDragEvent e) {
            // ドロップターゲットを取得するんですぜ!!!
            OKTable table = (OKTable)((DropTarget)e.getSource()).getComponent();
            // データフレーバーをサポートしているか否かを確認するんですぜ!!!
            if (e.isDataFlavorSupported(CorrectAnswerTransferableModelAnswers_DescriptionSing.transferableModelAnswersFlavor)) {
                // コピーと移動を受け付ける
                e.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
                // update Drop 作業を行なわせる
                table.setDropTargetDragging(true);
            }
        }

        /**
         * ドラッグがオーバーされているときの動きです
         */
        public void dragOver(DropTargetDragEvent e) {
            // ドロップターゲットをゲットするんですぜ!!!
            OKTable table = (OKTable)((DropTarget)e.getSource()).getComponent();
            // insert index のために、ドロップポイントを覚えておくんですぜ!!!
            if (e.isDataFlavorSupported(CorrectAnswerTransferableModelAnswers_DescriptionSing.transferableModelAnswersFlavor)) {
                Point p = e.getLocation();
                // The table gets each drag point for this flavor, and the drop later asks it for
                // the insert index at the drop point.
                table.updateInsertIndex(p);
            }
        }

        /**
         * ありとあらゆる動き、あるわけないんでメソッドでスルーす・・・なんか使いたいとき足してください
         */
        public void dropActionChanged(DropTargetDragEvent e) {}

        /**
         * ドラッグが Exit したときの動きです
         */
        public void dragExit(DropTargetEvent e) {
            // ドロップターゲットをゲットするんですぜ!!!
            OKTable table = (OKTable)((DropTarget)e.getSource()).getComponent();
            // ドロップしづけ作業を終わらせる
            if (table.getDropTargetDragging()) {
                // Only when the drag-enter step set the dragging state is it cleared and the table
                // repainted.
                table.setDropTargetDragging(false);
                table.repaint();
            }
        }
    } // end class ModelAnswersTableDropTargetListener
    
    /**
     * モデル回答のエディッターを止めます
     */
    public void stopModelAnswersTableCellEditing() {
        // getCellEditor is null when no cell is being edited. Stopping the column 0 editor fires
        // editingStopped, which saves a changed answer into the list.
        TableCellEditor editor = modelAnswersTable.getCellEditor();
        if (editor != null) {
            editor.stopCellEditing();
        }
    }
    
    /**
     * モデル回答の行を追加します
     */
    private void insertModelAnswer() {
        // 一時的にモデル回答の編集をやめて値が変更されているかもしれない sent に備える
        stopModelAnswersTableCellEditing();
        // モデル回答のリストが作成されていないときは、そのまま戻す
        if (modelAnswerArrayList == null) return;
        // モデル回答のレコードを追加します
        int row = modelAnswersTable.getSelectedRow();
        // Example: with row 2 selected, "" is inserted at index 2 and the old row 2 moves to 3.
        // With nothing selected (-1), "" is appended at the end.
        if (row != -1) {
            modelAnswerArrayList.add(row, "");
        } else {
            modelAnswerArrayList.add("");
        }
        updateModelAnswersTable();
        // Insert したレコードを選択します
        if (row != -1) {
            // Selecting the new row without an adjusting phase makes the selection listener open
            // an editor, which the final stopModelAnswersTableCellEditing call closes again.
            modelAnswersTable.setRowSelectionInterval(row, row);
        } else {
            modelAnswersTable.setRowSelectionInterval(modelAnswersTable.getRowCount()-1, modelAnswersTable.getRowCount()-1);
        }
        // 編集を止めます
        stopModelAnswersTableCellEditing();
    }
    
    /**
     * モデル回答の行を削除します
     */
    private void deleteModelAnswer() {
        // 一時的にモデル回答の編集をやめて値が変更されているかもしれない sent に備える
        stopModelAnswersTableCellEditing();
        // All counts are read before anything is removed; rc is the row count before deletion.
        int src = modelAnswersTable.getSelectedRowCount();
        int[] rows = modelAnswersTable.getSelectedRows();
        int rc = modelAnswersTable.getRowCount();
        int row = modelAnswersTable.getSelectedRow();
        // モデル回答の値を削除します
        for (int i=src-1; i >= 0; i--) {
            // Indices are removed from highest to lowest, so each remaining index still points at
            // its original entry.
            modelAnswerArrayList.remove(rows[i]);
        }
        // テーブルをアップデート
        updateModelAnswersTable();
        // できれば、同じ Row を選択した状態にする
        if (src == 1) {
            // Only a single-row delete restores a selection. Example with rc=5: deleting row 2
            // selects row 2, which now holds the next answer; deleting row 4 selects row 3.
            // Deleting the only row, or several rows, leaves no selection.
            if (row < rc-1) {
                modelAnswersTable.setRowSelectionInterval(row, row);
            } else {
                if (rc > 1) {
                    modelAnswersTable.setRowSelectionInterval(rc-2, rc-2);
                }
            }
        }
        // 編集を止めます
        stopModelAnswersTableCellEditing();
    }
    
    /**
     * インスタンスを取得します
     */
    public static CorrectAnswerModelAnswersEditorPanel_DescriptionSing getInstance() {
        // Returns the one panel built when the class is initialized; the private constructor
        // allows no other instance.
        return correctAnswerModelAnswersEditorPanel;
    }
    
    /**
     * モデル回答のリストです
     */
    public ArrayList getModelAnswerArrayList() {
        // Returns the list object this panel edits in place, so it reflects every insert, delete,
        // edit and drop.
        return modelAnswerArrayList;
    }
    
    /**
     * モデル回答のリストをセットします
     */
    public void setModelAnswerArrayList(ArrayList<String> modelAnswerArrayList) {
        // The caller's list itself is stored, not a copy, so all later changes made through the
        // panel happen in that list.
        this.modelAnswerArrayList = modelAnswerArrayList;
        // モデル回答テーブルを更新します
        updateModelAnswersTable();
    }
    
    /**
     * モデル回答テーブルを更新します
     */
    private void updateModelAnswersTable() {
        // クリアす
        ((DefaultTableModel)modelAnswersTable.getModel()).setRowCount(0);
        // モデル回答を設定するんですぜ!!!
        for (int i=0; i < modelAnswerArrayList.size(); i++) {
                // Row を作るんですぜ
                Object[] array4Table = new Object[modelAnswersTable.getColumnCount()];
                // The table is cleared and rebuilt in full, one row per list entry in list order.
                // Column 0 holds the answer and every other column stays null.
                array4Table[ModelAnswersTableModel.MODEL_ANSWER_COLUMN_INDEX] = modelAnswerArrayList.get(i);
                // 行を追加します
                ((DefaultTableModel)modelAnswersTable.getModel()).addRow(array4Table);
        }
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton deleteModelAnswerButton;
    private JButton insertModelAnswerButton;
    private JScrollPane jScrollPane1;
    private JToolBar jToolBar1;
    /**
     * Declared as OKTable because the drop handling calls its insert index and drop-target
     * dragging methods.
     */
    private OKTable modelAnswersTable;
    // End of variables declaration//GEN-END:variables
    
    /** ドラッグしているコンポーネントです、動きの管理に使うんですぜ!!! */
    private JComponent componentBeingDragged;
    /** モデル回答テーブルのフォーカスリスナーです */
    private CorrectAnswerModelAnswersEditorPanel_DescriptionSing.ModelAnswersTableEditorFocusListener modelAnswersTableEditorFocusListener;
    /** モデル回答テーブルのドラッグソースリスナーです */
    private CorrectAnswerModelAnswersEditorPanel_DescriptionSing.ModelAnswersTableDragSourceListener modelAnswersTableDragSourceListener;
    /** モデル回答テーブルのマウスがクリックされているか否かです */
    private boolean modelAnswersTableMousePressed = false;
    /** モデル回答テーブルの Column の選択変更が adjusting 中に呼ばれたか否かです */
    private boolean modelAnswersTableColumnSelectionChangedIsCalledOnValueAdjusting = false;
    /** resourceBundle です */
    private OKGUIResourceBundle resBundle;

}
