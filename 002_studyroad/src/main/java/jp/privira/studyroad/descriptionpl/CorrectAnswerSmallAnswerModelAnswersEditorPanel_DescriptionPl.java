/*
 * Builds a singleton Swing panel that edits a list of strings, the model answers, in a table with
 * a toolbar for inserting and deleting rows, in-place cell editing and drag and drop. The
 * ArrayList given to setModelAnswerArrayList is the only data store: every edit first changes that
 * list and then calls updateModelAnswersTable, which rebuilds all table rows from it, so table row
 * i always shows list element i. A drag stores the source table in componentBeingDragged and the
 * drag source listener clears it at the end, so the drop handler can choose between moving rows
 * within the table and copying in rows from elsewhere. Two boolean flags, shared by the row and
 * column selection listeners, start cell editing only for selection changes that arrive without an
 * adjusting phase, so mouse selection does not open an editor.
 */
package jp.privira.studyroad.descriptionpl;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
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

/**
 * The constructor is private and the single instance is created in a static field, so callers
 * reach the panel only through getInstance.
 */
public class CorrectAnswerSmallAnswerModelAnswersEditorPanel_DescriptionPl extends JPanel {

    /** Creates new form */
    private CorrectAnswerSmallAnswerModelAnswersEditorPanel_DescriptionPl() {
        
        //リソースバンドルを初期化
        this.resBundle = new OKGUIResourceBundle("jp.privira.studyroad.descriptionpl.resources.DescriptionPlResources");
        // initComponents must run first because initModelAnswersTable uses modelAnswersTable and
        // deleteModelAnswerButton, and resBundle must already be set because it supplies the
        // column titles.
        initComponents();
        initModelAnswersTable();
        //ドラッグソースを作成
        DragSource modelAnswersTableDragSource = DragSource.getDefaultDragSource();
        // Registers a drag gesture recognizer on the table for copy or move;
        // ModelAnswersTableDragGestureListener decides whether a drag actually starts.
        modelAnswersTableDragSource.createDefaultDragGestureRecognizer(this.modelAnswersTable,
                DnDConstants.ACTION_COPY_OR_MOVE,
                new ModelAnswersTableDragGestureListener());
        //ドラッグソースリスナーを登録（ModelAnswersTableDragSourceListener.dragDropEndで
        //componentBeingDraggedを初期化する）
        this.modelAnswersTableDragSourceListener = new ModelAnswersTableDragSourceListener();
        //java.awt.dnd.DropTarget - A component is associated with a DropTarget.
        DropTarget modelAnswersTableDropTarget = new DropTarget(this.modelAnswersTable, new ModelAnswersTableDropTargetListener());
        // The drop target's listener receives drops from this table and from other components, and
        // it treats the two cases differently.
        this.modelAnswersTable.setDropTarget(modelAnswersTableDropTarget);
    }
    
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Form code: the toolbar buttons and the table are created here, and initModelAnswersTable
        // later replaces the table's model, editor and selection model.
        jToolBar1 = new JToolBar();
        insertModelAnswerButton = new JButton();
        deleteModelAnswerButton = new JButton();
        jScrollPane1 = new JScrollPane();
        modelAnswersTable = new OKTable();

        jToolBar1.setFloatable(false);
        // The icon is loaded from the classpath relative to the answerpanel package, not from this
        // package.
        insertModelAnswerButton.setIcon(new ImageIcon(getClass().getResource("/jp/privira/studyroad/answerpanel/images/Insert24.gif")));
        insertModelAnswerButton.setMaximumSize(new java.awt.Dimension(24, 24));
        insertModelAnswerButton.setMinimumSize(new java.awt.Dimension(24, 24));
        insertModelAnswerButton.setPreferredSize(new java.awt.Dimension(24, 24));
        insertModelAnswerButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertModelAnswerButtonActionPerformed(evt);
            }
        });

        jToolBar1.add(insertModelAnswerButton);

        deleteModelAnswerButton.setIcon(new ImageIcon(getClass().getResource("/jp/privira/studyroad/answerpanel/images/Delete24.gif")));
        // Starts disabled; the selection listener added in initModelAnswersTable enables it only
        // while at least one row is selected.
        deleteModelAnswerButton.setEnabled(false);
        deleteModelAnswerButton.setMaximumSize(new java.awt.Dimension(24, 24));
        deleteModelAnswerButton.setMinimumSize(new java.awt.Dimension(24, 24));
        deleteModelAnswerButton.setPreferredSize(new java.awt.Dimension(24, 24));
        deleteModelAnswerButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteModelAnswerButtonActionPerformed(evt);
            }
        });

        jToolBar1.add(deleteModelAnswerButton);

        // Placeholder 4x4 model; initModelAnswersTable replaces it with a ModelAnswersTableModel
        // that has no rows.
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
        modelAnswersTable.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 14));
        modelAnswersTable.setGridColor(new java.awt.Color(204, 204, 204));
        // With this setting a keystroke on a cell gives focus to the editor's text field, which
        // fires the focusGained handler that selects all of its text.
        modelAnswersTable.setSurrendersFocusOnKeystroke(true);
        jScrollPane1.setViewportView(modelAnswersTable);

        // The toolbar spans the full width, and the scroll pane has a fixed width of 278 with
        // 20-pixel gaps on each side, for 318 in total, and a fixed height of 252 under the
        // 25-pixel toolbar.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jToolBar1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 318, Short.MAX_VALUE)
            .add(layout.createSequentialGroup()
                .add(20, 20, 20)
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 278, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(20, 20, 20))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jToolBar1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 252, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }//GEN-END:initComponents

    /**
     * Toolbar callback; all of the deletion logic is in deleteModelAnswer.
     */
    private void deleteModelAnswerButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deleteModelAnswerButtonActionPerformed
        deleteModelAnswer();
    }//GEN-LAST:event_deleteModelAnswerButtonActionPerformed

    /**
     * Toolbar callback; all of the insertion logic is in insertModelAnswer.
     */
    private void insertModelAnswerButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_insertModelAnswerButtonActionPerformed
        insertModelAnswer();
    }//GEN-LAST:event_insertModelAnswerButtonActionPerformed

    /** シングルトン。getInstance()を使って参照する。 */
    private static CorrectAnswerSmallAnswerModelAnswersEditorPanel_DescriptionPl correctAnswerSmallAnswerModelAnswersEditorPanel = new CorrectAnswerSmallAnswerModelAnswersEditorPanel_DescriptionPl();
    /** データモデル。テーブルの変更の都度、テーブルのデータをこれに反映させる。
     * 値は外部から設定される。setModelAnswerArrayListメソッドを参照。*/
    private ArrayList<String> modelAnswerArrayList;
    
    
    /** ドラッグ開始時のドラッグの送り主（＝modelAnswersTable）を登録。
     * modelAnswersTableDropTargetListener内で
     * 送り主と受け主が同じ（＝Component of the source is the same as the drop target）の
     * 場合と違う場合で操作を分ける（copyかmoveか）。 */
    private JComponent componentBeingDragged;
    
    
    /** セルエディタがフォーカスを失ったときに編集を確定するリスナー */
    private ModelAnswersTableEditorFocusListener modelAnswersTableEditorFocusListener;
    /** componentBeingDraggedの値を null にするためのリスナー */
    private ModelAnswersTableDragSourceListener modelAnswersTableDragSourceListener;
    
    
    /**
     * Set when a row or column selection event is still adjusting, as during a mouse press or
     * drag; while it is true, the final non-adjusting event clears it and does not start cell
     * editing.
     */
    private boolean modelAnswersTableMousePressed = false;
    /**
     * Set when the column selection reported an adjusting event, so the row listener leaves
     * modelAnswersTableMousePressed set and the column listener's own final event can still see it
     * and clear both flags.
     */
    private boolean modelAnswersTableColumnSelectionChangedIsCalledOnValueAdjusting = false;
    
    // パネル構成
    // ToolBar > insertModelAnswerButton deleteModelAnswerButton | ScrollPane > modelAnswersTable
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    /** リソースバンドル */
    private OKGUIResourceBundle resBundle;
    private JButton deleteModelAnswerButton;
    private JButton insertModelAnswerButton;
    private JScrollPane jScrollPane1;
    private JToolBar jToolBar1;
    /**
     * OKTable is used here for its insert index (getInsertIndex, updateInsertIndex) and its drop
     * target dragging flag, as well as for ordinary JTable behavior.
     */
    private OKTable modelAnswersTable;
    // End of variables declaration//GEN-END:variables

    
    /**
     * Initialize modelAnswerTable
     * call from this constructor
     */
    private void initModelAnswersTable() {
        
        // 1) メインのテーブルを設定
        //           RowHeightを設定
        //           SelectionModelを設定
        //             ListSelectionListenerをSelectionModelに登録
        //           TableModelを設定
        //           TableColumnModelListenerをColumnModelに登録
        //           編集可能セルのエディタを設定
        
        
        // RowHeightを設定
        modelAnswersTable.setRowHeight(24);
        
        // SelectionModelをテーブルに設定
        // DefaultListSelectionModel::
        //   This class implements ListSelectionModel, which handles the selection state of a JList.
        ListSelectionModel lsm = new DefaultListSelectionModel();
        // ListSelectionListenerをSelectionModelに登録
        lsm.addListSelectionListener(new ModelAnswersTableListSelectionListener());
        // delete button enabler will be updated when the model answer table row
        // selection changed.
        lsm.addListSelectionListener(new ListSelectionListener() {
            // Runs on every row selection change, so the delete button is enabled exactly when one
            // or more rows are selected.
            public void valueChanged(ListSelectionEvent e) {
                if (modelAnswersTable.getSelectedRowCount() > 0) {
                    deleteModelAnswerButton.setEnabled(true);
                } else {
                    deleteModelAnswerButton.setEnabled(false);
                }
            }
        });
        // This becomes the table's row selection model; both listeners above observe it.
        modelAnswersTable.setSelectionModel(lsm);
        
        // TableModelを設定
        // DefaultTableModel(Object[] columnTitle, int rowCount)
        ModelAnswersTableModel tableModel = new ModelAnswersTableModel(
                this.resBundle.getStringList("oktable.modelanswers.columnnamelist").toArray(), 0);
        // The column titles come from a string list in the resource bundle, so the column count
        // depends on that list; rows are added only by updateModelAnswersTable.
        modelAnswersTable.setModel(tableModel);
        // Column reordering is disabled so view column 0, used by getColumn below, is always model
        // column 0, where the answer text lives.
        modelAnswersTable.getTableHeader().setReorderingAllowed(false);
        
        // ColumnModelを設定
        // DefaultTableColumnModel::
        //   By default, columns are created by passing a TableColumn object to
        //   the addColumn method.
        DefaultTableColumnModel tableColumnModel = (DefaultTableColumnModel)modelAnswersTable.getColumnModel();
        // 列の選択が変更されたときにセル編集を開始するリスナーを登録
        tableColumnModel.addColumnModelListener(new ModelAnswersTableColumnModelListener());
        
        // CellEditorのフォーカスリスナーを設定（セルエディタのフォーカスを喪失した時に、入力内容を反映させるため）
        this.modelAnswersTableEditorFocusListener = new ModelAnswersTableEditorFocusListener();
        
        
        // テキストフィールドにするセルを設定
        TableColumn sac = tableColumnModel.getColumn(ModelAnswersTableModel.MODEL_ANSWER_COLUMN_INDEX);
        // Editor for the answer column: its focus listener commits the edit when focus leaves the
        // table, and it selects all text when the field gains focus.
        JTextField modelAnswerETF = new JTextField();
        modelAnswerETF.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 14));
        modelAnswerETF.addFocusListener(this.modelAnswersTableEditorFocusListener);
        // The editor is set after setModel because the table builds the TableColumn objects from
        // the model; a later model change that rebuilt the columns would drop this editor.
        sac.setCellEditor(new ModelAnswersTableModelAnswerEditor(modelAnswerETF));
    }
    
    
    
     /** * Gets the selected modelAnswer objects in modelAnswersTable as an
     * arrayList.
     * Returns an empty arraylist if no rows are selected.
     */
    public ArrayList<String> getSelectedModelAnswerArrayList() {
        
        // Returns the list entries at the selected row indices in ascending row order; this
        // depends on table rows matching list indices one to one, which updateModelAnswersTable
        // maintains. If nothing is selected, the result is an empty list.
        ArrayList<String> al = new ArrayList<String>();
        int rowCount = this.modelAnswersTable.getSelectedRowCount();
        int[] rows = this.modelAnswersTable.getSelectedRows();
        
        for (int i = 0; i < rowCount; i++) {
            al.add(this.modelAnswerArrayList.get(rows[i]));
        }
        return al;
    }
    
    /**
     * ドラッグ開始時に、選択されたモデルアンサーのリストの複製を返す。
     * 複製に失敗した場合は null を返す。
     */
    public ArrayList<String> getSelectedModelAnswerArrayList4Transfer() {
        
        // The transfer copy is produced through OKSerializer.deepClone from the current selection.
        ArrayList<String> al = this.getSelectedModelAnswerArrayList();
        
        ArrayList<String> al4t;
        try {
            // The cast is unchecked; a result of another type would fail only when the elements
            // are used.
            al4t = (ArrayList<String>) OKSerializer.deepClone(al);
        } catch (IOException ex) {
            // On a serialization failure the error is printed and null is returned, and
            // dragGestureRecognized then does not start the drag.
            System.out.println(ex);
            return null;
        } catch (ClassNotFoundException ex) {
            System.out.println(ex);
            return null;
        }
        
        return al4t;
    }
    
    /**
     * 同じテーブル内でドロップされたときに、選択中のモデルアンサーをドロップ位置へ移動する。
     * @param p ドロップの際のマウスポインタの座標位置（Pointのまま）
     */
    public void modelAnswersDroppedToMove(Point p) {
        
        //0.色々宣言
        
        // 選択されているモデルアンサーアイテムの数を取り出す
        int src = this.modelAnswersTable.getSelectedRowCount();
        
        // For a move, the rows come from the current table selection and not from the transferred
        // data.
        int[] rows = this.modelAnswersTable.getSelectedRows();
        // ドラッグされているモデルアンサーリストを取り出す
        ArrayList al = this.getSelectedModelAnswerArrayList();
    
        // alSize equals src here because al is built from the same selection.
        int alSize = al.size();
        // Holds each selected row's index after the insertion step, so the originals can be
        // removed once the copies are in place.
        int[] rowsToRemove = new int[src];
        
        // ドロップ先での挿入位置
        int index = this.modelAnswersTable.getInsertIndex(p);
        // Counts selected rows above the insert point; each of them vanishes from above the insert
        // point when removed, so the moved block shifts up by this count.
        int lowerIndexCount = 0;
        
        //1.
        for (int i = 0; i < src; i++) {
            // Worked example: list [A,B,C,D,E], rows {1,3}, index 3, alSize 2. Row 1 < 3 keeps
            // index 1 and lowerIndexCount becomes 1; row 3 >= 3 becomes 3+2=5.
            if (rows[i] >= index) {
                //1a.挿入位置以降の行は、挿入後にalSize分ずれる
                rowsToRemove[i] = rows[i] + alSize;
            } else {
                //1b.挿入位置より前の行はそのまま
                lowerIndexCount += 1;
                // Rows above the insert point are not shifted by the insertion.
                rowsToRemove[i] = rows[i];
            }
        }
        
        
        //2.
        // 挿入位置に一つずつ追加
        for (int i = 0; i < alSize; i++) {
            // Continuing the example, inserting B and D at 3 and 4 gives [A,B,C,B,D,D,E].
            String modelAnswer = (String)al.get(i);
            // List.add throws IndexOutOfBoundsException unless index + i is between 0 and the
            // current size.
            this.modelAnswerArrayList.add(index + i, modelAnswer);
        }
        
        //3.
        // 元の行を後ろから削除
        for (int i = src - 1; i >= 0; i--) {
            // rowsToRemove is ascending, so removing from the end keeps the remaining indices
            // valid: removing 5 and then 1 gives [A,C,B,D,E]. The final selection then starts at
            // 3-1=2 and covers rows 2 to 3, which hold B and D.
            this.modelAnswerArrayList.remove(rowsToRemove[i]);
        }
        
        //4.
        // テーブル更新
        this.updateModelAnswersTable();
        
        //5.
        // 移動した行を選択
        this.modelAnswersTable.setRowSelectionInterval(index - lowerIndexCount,
                (index - lowerIndexCount) + alSize - 1);
        
    }
    
    /**
     * 他のコンポーネントからドロップされたモデルアンサーをドロップ位置に挿入する。
     * @param al ドラッグされることによって送られてきたオブジェクトリスト
     * @param p ドロップの際のマウスポインタの座標位置（Pointのまま）
     */
    public void modelAnswersDroppedToCopy(ArrayList<String> al, Point p) {
        
        //0.色々宣言
        // 選択されているアイテムの数を取り出す
        int src = this.modelAnswersTable.getSelectedRowCount();
        // The current selection is recorded so the same items can be reselected after the inserted
        // rows shift them down.
        int[] rows = this.modelAnswersTable.getSelectedRows();
        // The dropped strings are inserted as given; al is not copied again here.
        int alSize = al.size();
        // One entry per selected row, in the ascending order of getSelectedRows.
        int[] rowsToReselect = new int[src];
        
        //表のドロップされた座標から挿入位置（インデックス）を求める
        int index = this.modelAnswersTable.getInsertIndex(p);
        
        // 挿入後も同じ行を選択し直せるよう、挿入位置以降の行はalSize分ずらす
        for (int i = 0; i < src; i++) {
            // Example: selection {1,3}, two dropped items, index 2. Row 1 stays 1 and row 3
            // becomes 5, which still points at the same strings after addAll.
            if (rows[i] >= index) {
                // Rows at or after the insert point move down by the number of inserted items.
                rowsToReselect[i] = rows[i] + alSize;
            } else {
                // Rows above the insert point keep their index.
                rowsToReselect[i] = rows[i];
            }
        }

        //2.
        // addAll はIndex位置から開始
        this.modelAnswerArrayList.addAll(index, al);

        //3.
        // テーブル更新
        this.updateModelAnswersTable();

        //4.選択し直し
        if (rowsToReselect.length >= 1) {
                // The first call replaces the whole selection, and addRowSelectionInterval then
                // extends it; with no rows selected before the drop, no selection is restored.
                this.modelAnswersTable.setRowSelectionInterval( rowsToReselect[0], rowsToReselect[0] );
        }
        if (rowsToReselect.length >= 2) {
                // Adds each remaining original row one at a time, because the shifted rows may no
                // longer be contiguous.
                for (int i = 1; i < rowsToReselect.length; i++) {
                        // Each interval is a single row.
                        this.modelAnswersTable.addRowSelectionInterval( rowsToReselect[i], rowsToReselect[i] );
                }
        }
        
        
    }

    /**
     * Table model holding the answer strings in column 0; the table builds its rows from
     * modelAnswerArrayList and keeps no data of its own between updates.
     */
    class ModelAnswersTableModel extends DefaultTableModel {
        /**
         * Used with the column model's getColumn, which takes a view index; this is correct only
         * because column reordering is disabled.
         */
        final static int MODEL_ANSWER_COLUMN_INDEX = 0;

        /**
         * Passes the column titles and the initial row count of 0 to DefaultTableModel.
         */
        ModelAnswersTableModel(Object[] columnTitleArray, int rowCount) {
            super(columnTitleArray, rowCount);
        }
        
        /**
         * Both branches return true, so every cell in every row and column can be edited.
         */
        public boolean isCellEditable(int row, int column) {
            //全てのセルを編集可能にする
            if (row>0 && column == 1) {
                // Reached when row > 0 and column == 1, with the same result as the other branch.
                return true;
            } else {
                // Reached for all other cells, including row 0 and column 0.
                return true;
            }
        }
    }
    
    /**
     * Editor for the answer column: when an edit starts it records the row and the old list value,
     * and when the edit stops its listener writes the new text back into modelAnswerArrayList.
     */
    class ModelAnswersTableModelAnswerEditor extends DefaultCellEditor {
        
        //選択行のインデックス
        int row;
        /**
         * The list value at the edited row, read when editing starts, so editingStopped can skip
         * the write when nothing changed.
         */
        String oldModelAnswer;
        
        /**
         * The listener is registered once, when this editor is constructed, and stays on this
         * editor instance.
         */
        ModelAnswersTableModelAnswerEditor(JTextField tF) {
            super(tF);
            // The listener reads the row and oldModelAnswer fields of this enclosing editor, so it
            // relies on getTableCellEditorComponent having run for the current edit.
            this.addCellEditorListener(new ModelAnswersTableModelAnswerEditorListener());
        }
        
        //getTableCellEditorComponentメソッドをオーバーライドする
        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column) {
            //選択行のインデックスを保持する
            this.row = row;
            //oldModelAnswerを保持しておく
            this.oldModelAnswer = modelAnswerArrayList.get(row);
            //編集コンポーネントを返す
            return super.getTableCellEditorComponent(table, value, isSelected,
                    row, column);
        }
        
        //CellEditorが停止された時に呼び出されるリスナ
        class ModelAnswersTableModelAnswerEditorListener implements javax.swing.event.CellEditorListener {

            /**
             * The edited view row is used directly as the list index, which holds because table
             * rows mirror the list.
             */
            public void editingStopped(javax.swing.event.ChangeEvent e) {
                //編集時の値を取り出す
                DefaultCellEditor editor = (DefaultCellEditor) e.getSource();
                // For a JTextField editor, DefaultCellEditor returns the field's text, which is a
                // String.
                Object value = editor.getCellEditorValue();
                
                //編集後の値
                String newModelAnswer = (String)value;
                //oldModelAnswerと比較し、異なった場合は更新する
                if (!newModelAnswer.equals(oldModelAnswer)) {
                    // The table model cell is updated separately by the table's own handling of
                    // the stopped edit; this keeps the backing list in step with it.
                    modelAnswerArrayList.set(row, newModelAnswer);
                }
            }

            public void editingCanceled(javax.swing.event.ChangeEvent e) {
                // A cancelled edit only prints a message; the list and the cell keep their old
                // value.
                System.out.println("Answer Num Editor editingCanceled " + e);
            }
        }
    }
    
    /**
     * Attached to the answer editor's text field so that an edit is not left open when the user
     * moves focus away.
     */
    class ModelAnswersTableEditorFocusListener implements FocusListener {
            /**
             * getOppositeComponent can be null, for example when focus leaves the window; null is
             * not the table, so the edit is committed in that case too.
             */
            public void focusLost(FocusEvent e) {
                // テーブル以外にフォーカスが移った場合は編集を確定する
                if (e.getOppositeComponent() != modelAnswersTable) {
                        // Commits through the table's current editor, which calls editingStopped
                        // and writes the value into the list.
                        stopModelAnswersTableCellEditing();
                }
            }
            /**
             * Selecting all of the text means the first typed character replaces the old answer
             * instead of being appended to it.
             */
            public void focusGained(FocusEvent e) {
                    // テキストフィールドの場合
                    if (e.getSource() instanceof JTextField) {
                        ((JTextField) e.getSource()).selectAll();
                    }
            }
    }
    
    /**
     * Opens the editor on the selected cell when the row selection changes without an adjusting
     * phase, such as a change made from the keyboard or by code.
     */
    class ModelAnswersTableListSelectionListener implements ListSelectionListener {
        
        
        /**
         * Adjusting events mark a mouse interaction; the final event of that interaction only
         * resets state, and a non-adjusting event with no mouse interaction starts editing.
         */
        public void valueChanged(ListSelectionEvent e) {
            // マウス操作中でなければ、選択されたセルの編集を開始する
            
            if (e.getValueIsAdjusting()) {
                // Records that a mouse-driven change is in progress, so the closing non-adjusting
                // event will not start editing.
                CorrectAnswerSmallAnswerModelAnswersEditorPanel_DescriptionPl.this.modelAnswersTableMousePressed = true;
                return;
            } else {
                // This is the final event of a mouse interaction, so no editor is opened here.
                if (CorrectAnswerSmallAnswerModelAnswersEditorPanel_DescriptionPl.this.modelAnswersTableMousePressed) {
                    // If the column selection also adjusted, the flag is left set for the column
                    // listener's final event to clear, so that event also skips editing.
                    if (!CorrectAnswerSmallAnswerModelAnswersEditorPanel_DescriptionPl.this.modelAnswersTableColumnSelectionChangedIsCalledOnValueAdjusting) {
                        // Only the row selection took part, so the mouse interaction ends here.
                        CorrectAnswerSmallAnswerModelAnswersEditorPanel_DescriptionPl.this.modelAnswersTableMousePressed = false;
                    }
                    
                } else {
                
                    // Row and column are the lead selection; either can be -1, and
                    // JTable.editCellAt then returns false without starting an edit.
                    int row = CorrectAnswerSmallAnswerModelAnswersEditorPanel_DescriptionPl.this.modelAnswersTable.getSelectedRow();
                    int column = CorrectAnswerSmallAnswerModelAnswersEditorPanel_DescriptionPl.this.modelAnswersTable.getSelectedColumn();

                    // Starting the edit here means a keyboard move or a programmatic selection
                    // opens the target cell for typing at once.
                    CorrectAnswerSmallAnswerModelAnswersEditorPanel_DescriptionPl.this.modelAnswersTable.editCellAt(row, column);
                }
                
            }            
            
        }
    }
    
    /**
     * Only column selection changes matter here; the other column model callbacks do nothing.
     */
    class ModelAnswersTableColumnModelListener implements TableColumnModelListener{
        
        public void columnAdded(TableColumnModelEvent e) {
        }
        public void columnRemoved(TableColumnModelEvent e){
        }
        public void columnMoved(TableColumnModelEvent e){
        }
        public void columnMarginChanged(ChangeEvent e){
        }
        
        /**
         * The column selection counterpart of ModelAnswersTableListSelectionListener, using the
         * same two shared flags.
         */
        public void columnSelectionChanged(ListSelectionEvent e) {
            if (e.getValueIsAdjusting()) {
                
                // Marks both a mouse interaction and that the column selection was part of it, so
                // the row listener's final event leaves the mouse flag for this listener.
                CorrectAnswerSmallAnswerModelAnswersEditorPanel_DescriptionPl.this.modelAnswersTableMousePressed = true;
                CorrectAnswerSmallAnswerModelAnswersEditorPanel_DescriptionPl.this.modelAnswersTableColumnSelectionChangedIsCalledOnValueAdjusting = true;
                return;
                
            } else {
                
                // Final event of a mouse interaction; both flags are reset and editing is not
                // started.
                if (CorrectAnswerSmallAnswerModelAnswersEditorPanel_DescriptionPl.this.modelAnswersTableMousePressed) {
                    // mouse pressed at modelAnswersTableMousePressed == true
                    CorrectAnswerSmallAnswerModelAnswersEditorPanel_DescriptionPl.this.modelAnswersTableMousePressed = false;
                    // Reset so that the next row listener final event can clear the mouse flag by
                    // itself.
                    CorrectAnswerSmallAnswerModelAnswersEditorPanel_DescriptionPl.this.modelAnswersTableColumnSelectionChangedIsCalledOnValueAdjusting = false;
                } else {
                
                    // A column change with no adjusting phase, such as moving across columns from
                    // the keyboard, opens the newly selected cell.
                    int row = CorrectAnswerSmallAnswerModelAnswersEditorPanel_DescriptionPl.this.modelAnswersTable.getSelectedRow();
                    int column = CorrectAnswerSmallAnswerModelAnswersEditorPanel_DescriptionPl.this.modelAnswersTable.getSelectedColumn();

                    // As in the row listener, editCellAt returns false when row or column is -1.
                    CorrectAnswerSmallAnswerModelAnswersEditorPanel_DescriptionPl.this.modelAnswersTable.editCellAt(row, column);
                
                }
                
            }
            
        }
    }
    
    
    /**
     * テーブルからのドラッグジェスチャーを検知
     */
    class ModelAnswersTableDragGestureListener implements DragGestureListener {
        
        /**
         * 選択されたモデルアンサーの複製をTransferableに登録してドラッグを開始する。
         * @param e ドラッグジェスチャーイベント
         */
        public void dragGestureRecognized(DragGestureEvent e) {
            
            // Gets the OKTable that the dragged event originated with.
            OKTable table = (OKTable)e.getComponent();

            // The transferable carries a copy of the selected strings.
            Transferable t = new CorrectAnswerSmallAnswerTransferableModelAnswers_DescriptionPl();
            
            // With a null result from the copy the gesture is dropped and no drag starts.
            ArrayList<String> al = getSelectedModelAnswerArrayList4Transfer();
            if (al == null) return;
            
            ((CorrectAnswerSmallAnswerTransferableModelAnswers_DescriptionPl)t).setModelAnswerArrayList(al);
            
            // Only an exact copy or move action starts a drag; any other action value returns
            // without dragging.
            int action = e.getDragAction();
            Cursor cursor;
            switch (action) {
                case DnDConstants.ACTION_COPY:
                    cursor = DragSource.DefaultCopyDrop;
                    break;
                case DnDConstants.ACTION_MOVE:
                    cursor = DragSource.DefaultMoveDrop;
                    break;
                default:
                    // No cursor is chosen and startDrag is not called for other actions.
                    return;
            }
            //ドラッグ元のコンポーネントを登録
            CorrectAnswerSmallAnswerModelAnswersEditorPanel_DescriptionPl.this.componentBeingDragged = table;
            // DragSourceListenerはドラッグ終了後の後処理のために登録
            e.startDrag(cursor, t, CorrectAnswerSmallAnswerModelAnswersEditorPanel_DescriptionPl.this.modelAnswersTableDragSourceListener);
        }
    }
    
    /**
     * テーブルのドロップターゲットリスナ
     */
    class ModelAnswersTableDropTargetListener implements DropTargetListener {
        
        /**
         * The dragEnter method is called when the cursor originally enters the
         * drop site.  The implementation here tests the dataflavor to insure
         * that it represents model answers, and marks the drop target
         * as active if so.
         */
        public void dragEnter(DropTargetDragEvent e) {
            // The DropTarget was created on an OKTable, so its component can be cast to one.
            OKTable table = (OKTable)((DropTarget)e.getSource()).getComponent();
            
            if (e.isDataFlavorSupported(CorrectAnswerSmallAnswerTransferableModelAnswers_DescriptionPl.transferableModelAnswersFlavor)) {
                // Both copy and move are accepted; drop later decides which of the two applies by
                // comparing the drag source with this table.
                e.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
                // This flag is cleared again in dragExit and drop.
                table.setDropTargetDragging(true);
            }
        }
        
        
        
        /**
         * Called while the cursor is moving over the drop site.
         * <p>
         * @param e the <code>DropTargetDragEvent</code>
         */
        public void dragOver(DropTargetDragEvent e) {
            // Runs repeatedly while the cursor moves over the table.
            OKTable table = (OKTable)((DropTarget)e.getSource()).getComponent();
            if (e.isDataFlavorSupported(CorrectAnswerSmallAnswerTransferableModelAnswers_DescriptionPl.transferableModelAnswersFlavor)) {
                // The insert position follows the cursor.
                Point p = e.getLocation();
                // update the insert index when dragged.
                table.updateInsertIndex(p);
            }
        }
        
        
        
        /**
         * A change of drop action needs no handling, since drop chooses move or copy by drag
         * source.
         */
        public void dropActionChanged(DropTargetDragEvent e) {
        }
        
        
        
        /**
         * ドロップ座標エリアから出た時の処理。
         * ドロップ可能状態を解除して再描画する。
         */
        public void dragExit(DropTargetEvent e) {
            // The flag is cleared only if dragEnter set it, which happens only for the model
            // answer flavor.
            OKTable table = (OKTable)((DropTarget)e.getSource()).getComponent();
            if (table.getDropTargetDragging()) {
                // ドロップ可能状態を解除
                table.setDropTargetDragging(false);

                // The repaint redraws the table after the dragging state is turned off.
                table.repaint();
            }
        }
        
        

        
        /**
         * ドロップされたモデルアンサーを挿入する。
         * 同じテーブルからのドロップは移動、それ以外はコピーとして扱う。
         */
        public void drop(DropTargetDropEvent e) {
            // Reached for drops from this table and from any other drag source offering the model
            // answer flavor.
            OKTable table = (OKTable)((DropTarget)e.getSource()).getComponent();
            if (e.isDataFlavorSupported(CorrectAnswerSmallAnswerTransferableModelAnswers_DescriptionPl.transferableModelAnswersFlavor)) {
                // The drop is accepted before the data is read; if reading fails,
                // dropComplete(false) reports the failure.
                e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);

                // Ends the dragging state and repaints before the list changes.
                table.setDropTargetDragging(false);
                table.repaint();

                CorrectAnswerSmallAnswerTransferableModelAnswers_DescriptionPl t;
                try {
                    // Any exception while getting the transfer data ends the drop as unsuccessful,
                    // with the list unchanged.
                    t = (CorrectAnswerSmallAnswerTransferableModelAnswers_DescriptionPl) e.getTransferable().getTransferData(
                        CorrectAnswerSmallAnswerTransferableModelAnswers_DescriptionPl.transferableModelAnswersFlavor);
                } catch (Exception ex) {
                    e.dropComplete(false);
                    return;
                }

                // Used only for the copy case; a move works from the table's current selection
                // instead.
                ArrayList<String> al = t.getModelAnswerArrayList();

                // The drop location is passed on and converted into an insert index by
                // getInsertIndex.
                Point p = e.getLocation();

                // The drag source listener's dragDropEnd runs after the drop finishes, so
                // componentBeingDragged still holds the source table here.
                if (componentBeingDragged == table) {

                    // Dragging within the same table moves the selected rows to the drop position.
                    modelAnswersDroppedToMove(p);

                } else {

                    // Data from another source is inserted as new rows, and existing rows stay
                    // selected.
                    modelAnswersDroppedToCopy(al, p);

                }

                // Reports success once the list and table have been updated.
                e.dropComplete(true);

            } else {
                // Drops without the model answer flavor are rejected and change nothing.
                e.rejectDrop();
            }
        }
        
    }
    
    
    /**
     * Only dragDropEnd has work to do; the other callbacks do nothing.
     */
    class ModelAnswersTableDragSourceListener implements DragSourceListener {
        
        public void dragEnter(DragSourceDragEvent e) {
        }
        
        public void dragOver(DragSourceDragEvent e) {
        }
        
        public void dropActionChanged(DragSourceDragEvent e) {
        }
        
        public void dragExit(DragSourceEvent e) {
        }
        
        /**
         * Clearing the field after every drag, whether or not it succeeded, means a later drop
         * from another component is not mistaken for a move.
         */
        public void dragDropEnd(DragSourceDropEvent e) {
            // ドラッグ終了時にドラッグ元の登録を解除する
            componentBeingDragged = null;
        }


        
    }

    /**
     * Save the selected cell.
     */    
    public void stopModelAnswersTableCellEditing() {
        
        // getCellEditor returns null when no cell is being edited, and then there is nothing to
        // commit.
        TableCellEditor editor = this.modelAnswersTable.getCellEditor();
        if (editor != null) {
            // Stopping the editor runs ModelAnswersTableModelAnswerEditorListener.editingStopped,
            // which writes the text into the list.
            editor.stopCellEditing();
        }
    }    

    /**
     * Action for inserting a modelAnswer.
     */
    private void insertModelAnswer() {
        
        // Commits any open edit first, so its value is stored at its row before the insert shifts
        // list indices.
        this.stopModelAnswersTableCellEditing();
        // Nothing can be inserted until setModelAnswerArrayList has supplied a list.
        if (this.modelAnswerArrayList == null) {return;}
        
        // Example: with [A,B,C] and row 1 selected, an empty string goes in at index 1 to give
        // [A,"",B,C]; with nothing selected, it is appended at the end.
        int row = this.modelAnswersTable.getSelectedRow();
        if(row != -1){
            this.modelAnswerArrayList.add(row, "");    //行選択時
        }else{
            this.modelAnswerArrayList.add("");      //アイテム未選択時
        }

        // AFTER update ArrayList, MUST update the table.
        this.updateModelAnswersTable();
        // Selects the new empty row: the same index when a row was selected, otherwise the last
        // row.
        if(row != -1){
            this.modelAnswersTable.setRowSelectionInterval(row, row);    //行選択時
        }else{
            // After the append, the last row index is getRowCount()-1, which is the new entry.
            this.modelAnswersTable.setRowSelectionInterval(this.modelAnswersTable.getRowCount()-1,
                    this.modelAnswersTable.getRowCount()-1);      //アイテム未選択時
        }

        // The selection change above fires a non-adjusting event that the selection listeners can
        // answer with editCellAt; this call stops any edit that it opened.
        this.stopModelAnswersTableCellEditing();
    }

    /**
     * Action for deleting a modelAnswer.
     */
    private void deleteModelAnswer() {
        // Commits any open edit so its text is stored before rows are removed.
        this.stopModelAnswersTableCellEditing();
        int src = this.modelAnswersTable.getSelectedRowCount();
        int[] rows = this.modelAnswersTable.getSelectedRows();
        // The row count is read before deletion, so rc is the old size used to choose the new
        // selection.
        int rc = this.modelAnswersTable.getRowCount();
        // getSelectedRow is the lowest selected index, which is the one row deleted when src is 1.
        int row = this.modelAnswersTable.getSelectedRow();
        // Removing from the highest selected index down keeps the lower indices valid.
        for (int i = src - 1; i >= 0; i--) {
            this.modelAnswerArrayList.remove(rows[i]);
        }
        
        // The table rows are rebuilt to match the shortened list.
        this.updateModelAnswersTable();

        // 選択情報を戻す
        if (src == 1) {
            // Example with rc = 5: deleting row 2 selects row 2, now the next item; deleting row
            // 4, the last row, selects row 3, the new last row. With more than one row deleted,
            // nothing is reselected.
            if (row < rc-1) {
                this.modelAnswersTable.setRowSelectionInterval(row, row);
            } else {
                // Deleting the only row (rc = 1) leaves an empty table with nothing to select.
                if (rc > 1) {
                    this.modelAnswersTable.setRowSelectionInterval(rc-2, rc-2);
                }
            }
        }
        // The reselection can fire a non-adjusting selection event that opens an editor; this
        // stops it.
        this.stopModelAnswersTableCellEditing();
    }
    
    /**
     * Returns the instance created in the static field initializer, so every caller shares the
     * same panel and list.
     */
    public static CorrectAnswerSmallAnswerModelAnswersEditorPanel_DescriptionPl getInstance() {
        return correctAnswerSmallAnswerModelAnswersEditorPanel;
    }
    
    
    /**
     * Returns the same list object this panel edits, not a copy.
     */
    public java.util.ArrayList<String> getModelAnswerArrayList() {

        return modelAnswerArrayList;
    
    }
    
    /**
     * モデルアンサーのリストを設定し、テーブルに反映する。
     * @param modelAnswerArrayList モデルアンサーのリスト
     */
    public void setModelAnswerArrayList(ArrayList<String> modelAnswerArrayList){
        
        // Only the reference is stored, so all later edits in this panel change the caller's list
        // directly.
        this.modelAnswerArrayList = modelAnswerArrayList;
        
        // The table is rebuilt at once so it shows the new list.
        this.updateModelAnswersTable();
    }
    
    /**
     * Clears all rows and adds one row per list element, in list order; this keeps row index equal
     * to list index.
     */
    private void updateModelAnswersTable() {
        
        // DATA MODELのリストをテーブルに反映
        ((DefaultTableModel) this.modelAnswersTable.getModel()).setRowCount(0);
        // Array list > object array > 行として追加
        for (int i = 0; i < this.modelAnswerArrayList.size(); i++) {
            // A fresh array is sized to the current column count; only column 0 gets a value, and
            // any other columns stay null.
            Object[] array4Table = new Object[this.modelAnswersTable.getColumnCount()];

            // Column 0 is the answer column, MODEL_ANSWER_COLUMN_INDEX.
            array4Table[0] = this.modelAnswerArrayList.get(i);
            //i行目として追加
            ((DefaultTableModel) this.modelAnswersTable.getModel()).addRow(array4Table);
        }
        
        
    }
}
