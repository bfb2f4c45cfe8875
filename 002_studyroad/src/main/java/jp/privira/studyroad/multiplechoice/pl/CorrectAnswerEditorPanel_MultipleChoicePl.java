/*
 * Edits the multiple-choice correct answer of the owner QNA as a two-column table: a correctness
 * checkbox and an editable choice text per row, plus toolbar buttons to insert and delete choices
 * and a shuffle checkbox. Each edit writes directly into the answer's original choice list, then
 * calls updateChoicesTable to rebuild every table row from that list and marks the document as
 * needing to be saved. Dragging rows and dropping them on the same table moves them, while a drop
 * of choices dragged from another component inserts the transferred choices as copies. The
 * componentBeingDragged field carries move-or-copy state from drag start to drop, and three
 * boolean flags coordinate the selection listeners and the shuffle checkbox. Only the two-argument
 * constructor sets up the real table model, editors and drag and drop.
 */
package jp.privira.studyroad.multiplechoice.pl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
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
import jp.privira.studyroad.multiplechoice.CorrectAnswerChoice_MultipleChoice;
import jp.privira.studyroad.multiplechoice.CorrectAnswerTransferableChoices_MultipleChoice;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Every operation casts owner.getCorrectAnswer() to CorrectAnswer_MultipleChoicePl and relies on
 * table row i showing original choice i.
 */
public class CorrectAnswerEditorPanel_MultipleChoicePl extends CorrectAnswerEditorPanel {

	/**
	 * Creates new form CorrectAnswerEditorPanel_MultipleChoicePl
	 */
	public CorrectAnswerEditorPanel_MultipleChoicePl() {
		// This constructor only builds the components, so the table keeps the 4x4 placeholder
		// model, with no listeners, editors or drag and drop.
		resBundle = new OKGUIResourceBundle("jp.privira.studyroad.multiplechoice.resources.MultipleChoiceResources");
		initComponents();
	}
	
	public CorrectAnswerEditorPanel_MultipleChoicePl(OKDocumentPanel documentPanel, QNA owner) {
		// The owner passed here supplies the correct answer that every edit below reads and
		// changes.
		super(documentPanel, owner);
		resBundle = new OKGUIResourceBundle("jp.privira.studyroad.multiplechoice.resources.MultipleChoiceResources");
		initComponents();
		// Must run after initComponents, because it replaces the placeholder model that
		// initComponents installs on choicesTable.
		initChoicesTable();
		
		// DnD
		DragSource choicesTableDragSource = DragSource.getDefaultDragSource();
		// The gesture recognizer accepts both copy and move gestures;
		// ChoicesTableDragGestureListener decides whether a drag actually starts.
		choicesTableDragSource.createDefaultDragGestureRecognizer(choicesTable, DnDConstants.ACTION_COPY_OR_MOVE, new ChoicesTableDragGestureListener());
		// Created before any drag can begin, because dragGestureRecognized hands this listener to
		// startDrag.
		choicesTableDragSourceListener = new ChoicesTableDragSourceListener();
		// The drop target sits on the same table that is the drag source, which lets the drop
		// listener detect a drop back onto this table and treat it as a move.
		DropTarget choicesTableDropTarget = new DropTarget(choicesTable, new ChoicesTableDropTargetListener());
		choicesTable.setDropTarget(choicesTableDropTarget);
	}
	
	
	/**
	 * Builds the label, toolbar and scrolling table and lays them out; the table model set here is
	 * a placeholder that initChoicesTable replaces.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		jScrollPane1 = new JScrollPane();
		choicesTable = new OKTable();
		jLabel1 = new JLabel();
		jToolBar1 = new JToolBar();
		insertChoiceButton = new JButton();
		deleteChoiceButton = new JButton();
		jSeparator1 = new JSeparator();
		shuffleCheckBox = new JCheckBox();
		jScrollPane1.setBorder(null);
		// Placeholder 4x4 model with dummy titles; initChoicesTable installs ChoicesTableModel
		// instead.
		choicesTable.setModel(new DefaultTableModel(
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
		choicesTable.setFont(new Font("Lucida Grande", Font.PLAIN, 14));
		choicesTable.setGridColor(new Color(204, 204, 204));
		choicesTable.setSurrendersFocusOnKeystroke(true);
		jScrollPane1.setViewportView(choicesTable);
	
		jLabel1.setFont(new Font("Lucida Grande", Font.PLAIN, 14));
		jLabel1.setIcon(new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/QNAType(MultipleChoice-Pl)24.gif")));
		jLabel1.setText(ResourceBundle.getBundle("jp/privira/studyroad/answerpanel/resources/AnswerPanelResources").getString("jlabel.qnatypemultiplechoice-pl"));
	
		jToolBar1.setFloatable(false);
		insertChoiceButton.setIcon(new ImageIcon(getClass().getResource("/jp/privira/studyroad/answerpanel/images/Insert24.gif")));
		insertChoiceButton.setMaximumSize(new Dimension(24, 24));
		insertChoiceButton.setMinimumSize(new Dimension(24, 24));
		insertChoiceButton.setPreferredSize(new Dimension(24, 24));
		insertChoiceButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				insertChoiceButtonActionPerformed(evt);
			}
		});
	
		jToolBar1.add(insertChoiceButton);
	
		deleteChoiceButton.setIcon(new ImageIcon(getClass().getResource("/jp/privira/studyroad/answerpanel/images/Delete24.gif")));
		// Starts disabled because nothing is selected yet; updateToolBar enables it whenever at
		// least one row is selected.
		deleteChoiceButton.setEnabled(false);
		deleteChoiceButton.setMaximumSize(new Dimension(24, 24));
		deleteChoiceButton.setMinimumSize(new Dimension(24, 24));
		deleteChoiceButton.setPreferredSize(new Dimension(24, 24));
		deleteChoiceButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				deleteChoiceButtonActionPerformed(evt);
			}
		});
	
		jToolBar1.add(deleteChoiceButton);
	
		jSeparator1.setOrientation(SwingConstants.VERTICAL);
		jSeparator1.setMaximumSize(new Dimension(8, 32767));
		jSeparator1.setPreferredSize(new Dimension(8, 10));
		jToolBar1.add(jSeparator1);
	
		shuffleCheckBox.setFont(new Font("Lucida Grande", Font.PLAIN, 14));
		shuffleCheckBox.setText(ResourceBundle.getBundle("jp/privira/studyroad/multiplechoice/resources/MultipleChoiceResources").getString("jcheckbox.shuffle.text"));
		shuffleCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		shuffleCheckBox.setMargin(new Insets(0, 0, 0, 0));
		// Item events fire for programmatic setSelected calls too, so the handler checks
		// shuffleCheckBoxItemStateChangedIsValid before writing to the answer.
		shuffleCheckBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				shuffleCheckBoxItemStateChanged(evt);
			}
		});
	
		jToolBar1.add(shuffleCheckBox);
	
		// The label and toolbar keep their preferred heights (the toolbar is fixed at 25), and the
		// table's scroll pane absorbs any extra vertical space.
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.add(jLabel1)
				.addContainerGap())
			.add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 388, Short.MAX_VALUE)
			.add(jToolBar1, GroupLayout.DEFAULT_SIZE, 388, Short.MAX_VALUE)
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.add(jLabel1)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jToolBar1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 217, Short.MAX_VALUE))
		);
	}//GEN-END:initComponents

	private void shuffleCheckBoxItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_shuffleCheckBoxItemStateChanged
		// updateToolBar clears this flag while it copies the stored shuffle setting into the
		// checkbox, so only user clicks change the answer and mark the document dirty.
		if (shuffleCheckBoxItemStateChangedIsValid) {
			JCheckBox cb = (JCheckBox)evt.getItemSelectable();
			CorrectAnswer_MultipleChoicePl ca = (CorrectAnswer_MultipleChoicePl)owner.getCorrectAnswer();
			ca.setShouldBeShuffled(cb.isSelected());
			documentPanel.setDocumentShouldBeSaved(true);
		}
	}//GEN-LAST:event_shuffleCheckBoxItemStateChanged

	private void deleteChoiceButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteChoiceButtonActionPerformed
		deleteChoice();
	}//GEN-LAST:event_deleteChoiceButtonActionPerformed


	private void insertChoiceButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_insertChoiceButtonActionPerformed
		insertChoice();
	}//GEN-LAST:event_insertChoiceButtonActionPerformed
	
	
	/**
	 * Set when a selection event arrives with valueIsAdjusting, which happens during mouse
	 * selection, so the final non-adjusting event is not mistaken for keyboard navigation.
	 */
	private boolean choicesTableMousePressed = false;
	/**
	 * Set when the column selection also saw an adjusting event; the row listener then leaves
	 * choicesTableMousePressed set and the column listener clears both flags.
	 */
	private boolean choicesTableColumnSelectionChangedIsCalledOnValueAdjusting = false;
	/**
	 * False only while updateToolBar sets shuffleCheckBox from the model.
	 */
	private boolean shuffleCheckBoxItemStateChangedIsValid = true;
	
	/**
	 * Returns the live choice objects of the selected rows in ascending row order, using each
	 * selected row index directly as an index into the original choice list.
	 */
	public ArrayList getSelectedChoiceArrayList() {
		ArrayList<CorrectAnswerChoice_MultipleChoice> al = new ArrayList<CorrectAnswerChoice_MultipleChoice>();
		int rowCount = choicesTable.getSelectedRowCount();
		int[] rows = choicesTable.getSelectedRows();
		for (int i = 0 ; i < rowCount ; i++) {
			al.add(((CorrectAnswer_MultipleChoicePl)(owner.getCorrectAnswer())).getOriginalChoice(rows[i]));
		}
		return al;
	}
	
	/**
	 * Runs the selected choices through OKSerializer.deepClone for the drag Transferable and
	 * returns null if serialization fails, in which case no drag is started.
	 */
	public ArrayList<CorrectAnswerChoice_MultipleChoice> getSelectedChoiceArrayList4Transfer() {
		ArrayList<CorrectAnswerChoice_MultipleChoice> al = getSelectedChoiceArrayList();
		try {
			ArrayList<CorrectAnswerChoice_MultipleChoice> al4t = (ArrayList<CorrectAnswerChoice_MultipleChoice>)OKSerializer.deepClone(al);
			return al4t;
		} catch(IOException ex) {
			System.out.println(ex);
			return null;
		} catch(ClassNotFoundException ex) {
			System.out.println(ex);
			return null;
		}
	}
	
	/**
	 * Moves the selected choices to the insert position under p by inserting them there first and
	 * then removing the originals by index. An original at or after the insert index has been
	 * pushed down by alSize, so that is added to its index. Example: rows A B C D E with B (1) and
	 * D (3) selected and a drop at index 4 give A B C D B D E, then removing indices 3 and 1
	 * leaves A C B D E, and rows 2 to 3 are selected.
	 */
	public void choicesDroppedToMove(Point p) {
		int src = choicesTable.getSelectedRowCount();
		int[] rows = choicesTable.getSelectedRows();
		ArrayList<CorrectAnswerChoice_MultipleChoice> al = getSelectedChoiceArrayList();
		int alSize = al.size();
		
		int[] rowsToRemove = new int[src];
		// Insert position taken from the table under the drop point.
		int index = choicesTable.getInsertIndex(p);
		// rows[] contains original row index
		// Move selected Choices to the position index.
		int lowerIndexCount = 0;
		// lowerIndexCount counts the originals above the insert point; removing them shifts the
		// inserted block up by that many rows.
		for (int i = 0 ; i < src ; i++) {
			if (rows[i] >= index) {
				rowsToRemove[i] = rows[i] + alSize;
			} else {
				lowerIndexCount++;
				rowsToRemove[i] = rows[i];
			}
		}
		// insert
		for (int i = 0 ; i < alSize ; i++) {
			// The same objects are now in the list twice, so the originals are removed by index,
			// highest first, to keep lower indices valid.
			CorrectAnswerChoice_MultipleChoice choice = al.get(i);
			((CorrectAnswer_MultipleChoicePl)(owner.getCorrectAnswer())).getOriginalChoiceArrayList().add(index + i, choice);
		}
		// delete
		for(int i = src - 1 ; i >= 0 ; i--) {
			((CorrectAnswer_MultipleChoicePl)(owner.getCorrectAnswer())).getOriginalChoiceArrayList().remove(rowsToRemove[i]);
		}
		// Rebuilds the rows so that they match the reordered list before the moved block is
		// selected.
		updateChoicesTable();
		// Selects the moved block at its final position: index minus the originals removed above
		// it, spanning alSize rows.
		choicesTable.setRowSelectionInterval(index - lowerIndexCount, index - lowerIndexCount + alSize - 1);
		getDocumentPanel().setDocumentShouldBeSaved(true);
		
	}
	
	/**
	 * Inserts the dropped choices at the insert position under p and keeps the current selection
	 * on the same choices. Selected rows at or after the insert index shift down by the number of
	 * inserted choices. Example: with rows 2 and 5 selected and 3 choices dropped at index 4, rows
	 * 2 and 8 are reselected; the inserted rows themselves are not selected.
	 */
	public void choicesDroppedToCopy(ArrayList<CorrectAnswerChoice_MultipleChoice> al, Point p) {

		int src = choicesTable.getSelectedRowCount();
		int[] rows = choicesTable.getSelectedRows();
		int alSize = al.size();		
		int[] rowsToReselect = new int[src];
		// rows[] contains original row index
		int index = choicesTable.getInsertIndex(p);
		for(int i =0 ; i < src ; i++) {
			if(rows[i] >= index) {
				rowsToReselect[i] = rows[i] + alSize;
			} else {
				rowsToReselect[i] = rows[i];
			}
		}
		// Copy Selections to the position.
		// Copy a list of Choices to original Choices.
		((CorrectAnswer_MultipleChoicePl)(owner.getCorrectAnswer())).getOriginalChoiceArrayList().addAll(index, al);
		// Rebuilding the rows makes the table match the list before the shifted indices are
		// reselected.
		updateChoicesTable();
		// The first call replaces any existing selection; the later calls add the remaining rows
		// one at a time because the rows need not be contiguous.
		if (rowsToReselect.length >= 1) {
			choicesTable.setRowSelectionInterval(rowsToReselect[0], rowsToReselect[0]);
		}
		if (rowsToReselect.length >= 2) {
			for (int i = 1 ; i < rowsToReselect.length ; i++) {
				choicesTable.addRowSelectionInterval(rowsToReselect[i], rowsToReselect[i]);
			}
		}
		getDocumentPanel().setDocumentShouldBeSaved(true);
	}
	
	
	/**
	 * Inserts an empty, not-correct choice before the lowest selected row, or appends it if
	 * nothing is selected, and then selects the new row. Example: with 3 rows and row 1 selected,
	 * the new choice becomes row 1 and the old row 1 moves to row 2; with no selection, it becomes
	 * row 3.
	 */
	public void insertChoice() {
		// Ends any edit in progress so its text is written to its choice before the rows are
		// rebuilt.
		stopChoicesTableCellEditing();
		
		CorrectAnswer_MultipleChoicePl ca =
			(CorrectAnswer_MultipleChoicePl)(owner.getCorrectAnswer());
		ArrayList<CorrectAnswerChoice_MultipleChoice> al = ca.getOriginalChoiceArrayList();
		// If the answer has no choice list, nothing is inserted and the document is not marked
		// dirty.
		if (al == null) {
			return;
		}
		
		CorrectAnswerChoice_MultipleChoice cac =
			new CorrectAnswerChoice_MultipleChoice("", false);
		int row = choicesTable.getSelectedRow();
		if (row != -1) {
			al.add(row, cac);
		} else {
			al.add(cac);
		}
		updateChoicesTable();
		if (row != -1) {
			choicesTable.setRowSelectionInterval(row, row);
		} else {
			choicesTable.setRowSelectionInterval(choicesTable.getRowCount() - 1,
					choicesTable.getRowCount() - 1);
		}
		getDocumentPanel().setDocumentShouldBeSaved(true);
		
		// Setting the selection fires the selection listener, which can start editing the new row
		// through editCellAt; this call ends that edit again.
		stopChoicesTableCellEditing();
	}
	
	/**
	 * Removes every selected choice, highest index first so the remaining indices stay valid. A
	 * selection is kept only when exactly one row was removed: the same index if that row was not
	 * the last one, otherwise the new last row. Example: with 4 rows, deleting row 3 selects row 2
	 * and deleting row 1 selects row 1; deleting the only row selects nothing.
	 */
	private void deleteChoice() {
		stopChoicesTableCellEditing();
		int src = choicesTable.getSelectedRowCount();
		int[] rows = choicesTable.getSelectedRows();
		int rc = choicesTable.getRowCount();
		// Row count and selected row are captured before removal because the selection logic after
		// the rebuild needs the old values.
		int row = choicesTable.getSelectedRow();
		
		CorrectAnswer_MultipleChoicePl ca =
			(CorrectAnswer_MultipleChoicePl)(owner.getCorrectAnswer());
		ArrayList<CorrectAnswerChoice_MultipleChoice> al = ca.getOriginalChoiceArrayList();
		// rows[] contains original row index
		for(int i = src - 1 ; i >= 0 ; i--) {
			al.remove(rows[i]);
		}
		updateChoicesTable();
		if(src == 1) {
			if ( row < (rc - 1) ) {
				choicesTable.setRowSelectionInterval(row, row);
			} else if ( rc > 1) {
				choicesTable.setRowSelectionInterval(rc - 2, rc - 2);
			}
		}
		getDocumentPanel().setDocumentShouldBeSaved(true);
		
		// Ends any edit that the selection listener started when the selection was set above.
		stopChoicesTableCellEditing();
	}
	
	/**
	 * Stopping the editor fires editingStopped on ChoicesTableChoiceTextEditorListener, which
	 * writes the edited text into its choice; if nothing is being edited, it does nothing.
	 */
	public void stopChoicesTableCellEditing() {
		TableCellEditor editor = choicesTable.getCellEditor();
		if ( editor != null) {
			editor.stopCellEditing();
		}
		
	}
	
	/**
	 * Installs the real model, the selection and column listeners, the column widths and the text
	 * editor. The listener objects are created here, so updateChoicesTable and the text editor
	 * depend on this having run.
	 */
	private void initChoicesTable() {
		choicesTable.setRowHeight(24);
		// A separate selection model carries two listeners: one starts editing on keyboard
		// navigation, and the other refreshes the toolbar and checkbox colors.
		ListSelectionModel lsm = new DefaultListSelectionModel();
		
		lsm.addListSelectionListener(new ChoicesTableListSelectionListener());
		lsm.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				updateToolBar();
				int count = choicesTable.getRowCount();
				for (int i = 0 ; i < count ; i++) {
					// The correctness cells hold real JCheckBox components, so their backgrounds
					// are set by hand to follow the row selection highlight.
					JCheckBox cb = (JCheckBox)choicesTable.getValueAt(i, ChoicesTableModel.CORRECT_OR_NOT_COLUMN_INDEX);
					if (choicesTable.isRowSelected(i)) {
						cb.setBackground(choicesTable.getSelectionBackground());
					} else {
						cb.setBackground(choicesTable.getBackground());
					}
				}
			}
		});
		
		choicesTable.setSelectionModel(lsm);
		
		// Create a model of the table.
		ChoicesTableModel tableModel = new ChoicesTableModel(
							resBundle.getStringList("oktable.correctanswerchoices.columnnamelist").toArray(), 0);
							
		// The column names come from the resource bundle and the model starts with no rows; rows
		// appear only through updateChoicesTable.
		choicesTable.setModel(tableModel);
		// Column reordering is disabled so view column indices always equal the model column index
		// constants used throughout this class.
		choicesTable.getTableHeader().setReorderingAllowed(false);
		DefaultTableColumnModel tableColumnModel = (DefaultTableColumnModel)choicesTable.getColumnModel();
		tableColumnModel.addColumnModelListener(new ChoicesTableColumnModelListener());
		choicesTableEditorFocusListener = new ChoicesTableEditorFocusListener();
		TableColumn conc = tableColumnModel.getColumn(ChoicesTableModel.CORRECT_OR_NOT_COLUMN_INDEX);
		conc.setMinWidth(70);
		conc.setPreferredWidth(70);
		// Must exist before updateChoicesTable attaches it to each row's checkbox.
		choicesTableCorrectOrNotCheckBoxItemListener = new ChoicesTableCorrectOrNotCheckBoxItemListener();
		TableColumn ctc = tableColumnModel.getColumn(ChoicesTableModel.CHOICE_TEXT_COLUMN_INDEX);
		ctc.setMinWidth(100);
		ctc.setPreferredWidth(420);
		// The editor field gets the focus listener, so focus leaving the table commits the edit
		// and focus arriving selects all of the text.
		JTextField choiceTextETF = new JTextField();
		choiceTextETF.setFont(new Font("Lucida Grande", Font.PLAIN, 14));
		choiceTextETF.addFocusListener(choicesTableEditorFocusListener);
		ctc.setCellEditor(new ChoicesTableChoiceTextEditor(choiceTextETF));
	}
	
	/**
	 * Enables delete only while rows are selected, then copies the stored shuffle setting into the
	 * checkbox with the item handler turned off.
	 */
	private void updateToolBar() {
		if(choicesTable.getSelectedRowCount() > 0) {
			deleteChoiceButton.setEnabled(true);
		} else {
			deleteChoiceButton.setEnabled(false);
		}
		CorrectAnswer_MultipleChoicePl ca =
			(CorrectAnswer_MultipleChoicePl)(owner.getCorrectAnswer());
		if(ca == null) {
			return;
		}
		// The flag is cleared around setSelected so that the resulting item event does not write
		// back to the answer or mark the document dirty.
		shuffleCheckBoxItemStateChangedIsValid = false;
		shuffleCheckBox.setSelected(ca.getShouldBeShuffled());
		shuffleCheckBoxItemStateChangedIsValid = true;
	}
	
	/**
	 * Clears the table and adds one row per original choice in list order, which keeps table row i
	 * equal to list index i. Each row gets a new centered JCheckBox with the shared item listener,
	 * plus the choice text.
	 */
	private void updateChoicesTable() {
		DefaultTableModel tableModel = (DefaultTableModel)choicesTable.getModel();
		// Rows are cleared before the null check, so a missing answer leaves the table empty.
		tableModel.setRowCount(0);
		CorrectAnswer_MultipleChoicePl ca =
			(CorrectAnswer_MultipleChoicePl)(owner.getCorrectAnswer());
		if(ca == null) {
			return;
		}
		for(int i = 0 ; i < ca.getOriginalChoiceArrayList().size() ; i++) {
			CorrectAnswerChoice_MultipleChoice oc = ca.getOriginalChoice(i);
			Object[] array4Table = new Object[choicesTable.getColumnCount()];
			JCheckBox cb = new JCheckBox("", oc.isCorrect());
			cb.setHorizontalAlignment(JCheckBox.CENTER);
			cb.setBackground(choicesTable.getBackground());
			cb.addItemListener(choicesTableCorrectOrNotCheckBoxItemListener);
			array4Table[ChoicesTableModel.CORRECT_OR_NOT_COLUMN_INDEX] = cb;
			array4Table[ChoicesTableModel.CHOICE_TEXT_COLUMN_INDEX] = oc.getText();
			tableModel.addRow(array4Table);
		}
	}
	
	/**
	 * Public refresh that syncs the toolbar first and then rebuilds the rows from the owner's
	 * answer.
	 */
	public void updateCorrectAnswerEditorComponents() {
		updateToolBar();
		updateChoicesTable();
	}
	
	/**
	 * Remembers the row and its choice object when editing starts, so the text is written to that
	 * object when editing stops.
	 */
	class ChoicesTableChoiceTextEditor extends DefaultCellEditor {
		
		
		// editor component index
		int row;
		// editor original choice
		CorrectAnswerChoice_MultipleChoice originalChoice;
		
		ChoicesTableChoiceTextEditor(JTextField textField) {
			super(textField);
			addCellEditorListener(new ChoicesTableChoiceTextEditorListener());
		}
		
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			
			this.row = row;
			// The choice is fetched at edit start by row index, which is valid because rows mirror
			// the original list.
			this.originalChoice = ((CorrectAnswer_MultipleChoicePl)owner.getCorrectAnswer()).getOriginalChoice(row);
			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}
		
		class ChoicesTableChoiceTextEditorListener implements CellEditorListener {
			/**
			 * Writes the new text only when it differs from the stored text, so committing an
			 * unchanged cell does not mark the document dirty.
			 */
			public void editingStopped(ChangeEvent e) {
				DefaultCellEditor editor = (DefaultCellEditor)e.getSource();
				Object value = editor.getCellEditorValue();
				String newText = (String)value;
				if (!newText.equals(originalChoice.getText())) {
					originalChoice.setText(newText);
					documentPanel.setDocumentShouldBeSaved(true);
				}
			}
			/**
			 * Cancelling leaves the choice text unchanged and only prints the event.
			 */
			public void editingCanceled(ChangeEvent e) {
				System.out.println("Choice Text Editor editingCanceled " + e);
			}
		}
	}
	
	
	// Drag and Drop implementation to moving selected choices to another place.
	
	private JComponent componentBeingDragged;
	/**
	 * Shared with the editor field and created in initChoicesTable.
	 */
	private ChoicesTableEditorFocusListener choicesTableEditorFocusListener;
	private ChoicesTableDragSourceListener choicesTableDragSourceListener;
	private ChoicesTableCorrectOrNotCheckBoxItemListener choicesTableCorrectOrNotCheckBoxItemListener;
	private OKGUIResourceBundle resBundle;
	
	// Implementation of DragGestureListener
	class ChoicesTableDragGestureListener implements DragGestureListener {
		/**
		 * Starts a drag only for copy or move actions and only when copying the selection
		 * succeeded. It records this table as the drag source so a drop back onto it becomes a
		 * move, and it ends editing before the drag begins.
		 */
		public void dragGestureRecognized(DragGestureEvent e) {
			OKTable table = (OKTable)e.getComponent();
			
			CorrectAnswerTransferableChoices_MultipleChoice t = new CorrectAnswerTransferableChoices_MultipleChoice();
			// set a Transferable built from copies of the selected choices
			ArrayList<CorrectAnswerChoice_MultipleChoice> al = getSelectedChoiceArrayList4Transfer();
			if (al == null) {
				return;
			}
			t.setChoiceArrayList(al);
			
			
			Cursor cursor;
			switch(e.getDragAction()) {
				case DnDConstants.ACTION_COPY:
					cursor = DragSource.DefaultCopyDrop;
					break;
				case DnDConstants.ACTION_MOVE:
					cursor = DragSource.DefaultMoveDrop;
					break;
				default:
					return;
			}
			// Set only after every early return has passed, so it is non-null only while a drag
			// from this table is actually running; dragDropEnd clears it.
			componentBeingDragged = table;
			stopChoicesTableCellEditing();
			e.startDrag(cursor, t, choicesTableDragSourceListener);
		}
	}
	
	// Implementation of DropTargetListener
	class ChoicesTableDropTargetListener implements DropTargetListener {
		/**
		 * Accepts only the choices data flavor. A drop on the table the drag came from ignores the
		 * transferred copies and moves the live selected rows; any other drop inserts the
		 * transferred choices.
		 */
		public void drop(DropTargetDropEvent e) {
			OKTable table = (OKTable)(((DropTarget)e.getSource()).getComponent());
			if (e.isDataFlavorSupported(CorrectAnswerTransferableChoices_MultipleChoice.transferableChoicesFlavor)) {
				e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
				table.setDropTargetDragging(false);
				table.repaint();
				
				CorrectAnswerTransferableChoices_MultipleChoice t;
				try {
					t = (CorrectAnswerTransferableChoices_MultipleChoice)e.getTransferable().getTransferData(CorrectAnswerTransferableChoices_MultipleChoice.transferableChoicesFlavor);
				} catch(Exception ex) {
					// Reports a failed drop if the data cannot be read, leaving the list
					// unchanged.
					e.dropComplete(false);
					return;
				}
				ArrayList<CorrectAnswerChoice_MultipleChoice> al = t.getChoiceArrayList();
				Point p = e.getLocation();
				if (componentBeingDragged == table) {
					choicesDroppedToMove(p);
				} else {
					choicesDroppedToCopy(al, p);
				}
				e.dropComplete(true);
			} else {
				e.rejectDrop();
			}
		}
		
		/**
		 * Turns on the table's drop indicator only for the choices flavor; dragOver updates the
		 * insert position and dragExit or drop turns the indicator off.
		 */
		public void dragEnter(DropTargetDragEvent e) {
			OKTable table = (OKTable)(((DropTarget)e.getSource()).getComponent());
			if (e.isDataFlavorSupported(CorrectAnswerTransferableChoices_MultipleChoice.transferableChoicesFlavor)) {
				e.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
				table.setDropTargetDragging(true);
			}
		}
		
		public void dragOver(DropTargetDragEvent e) {
			OKTable table = (OKTable)(((DropTarget)e.getSource()).getComponent());
			
			if (e.isDataFlavorSupported(CorrectAnswerTransferableChoices_MultipleChoice.transferableChoicesFlavor)) {
				Point p = e.getLocation();
				table.updateInsertIndex(p);
			}
		}
		
		public void dropActionChanged(DropTargetDragEvent e) {
		}
		
		public void dragExit(DropTargetEvent e) {
			OKTable table = (OKTable)(((DropTarget)e.getSource()).getComponent());
			if(table.getDropTargetDragging()) {
				table.setDropTargetDragging(false);
				table.repaint();
			}
		}
	}
	
	// implementation of DragSourceListener
	class ChoicesTableDragSourceListener implements DragSourceListener {
		/**
		 * Clears the drag source after every drag, including failed ones, so later drops count as
		 * copies.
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
	
	/**
	 * Column 0 holds the correctness JCheckBox and column 1 holds the choice text; every cell
	 * reports itself editable.
	 */
	class ChoicesTableModel extends DefaultTableModel {
		static final int CORRECT_OR_NOT_COLUMN_INDEX = 0;
		static final int CHOICE_TEXT_COLUMN_INDEX = 1;
		
		ChoicesTableModel(Object[] columnTitleArray, int rowCount) {
			super(columnTitleArray, rowCount);
		}
		public boolean isCellEditable(int row, int column) {
			return true;
		}
	}
	
	/**
	 * Tells mouse selection apart from keyboard selection: a mouse selection sends adjusting
	 * events first, which set choicesTableMousePressed. A non-adjusting event with the flag clear
	 * is treated as a keyboard change and opens the selected cell for editing. For example,
	 * pressing the down arrow selects the next row and starts editing its cell in the selected
	 * column.
	 */
	class ChoicesTableListSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e){
			if(e.getValueIsAdjusting()) {
				choicesTableMousePressed = true;
				return;
			}
			if(choicesTableMousePressed) {
				// If the column listener also saw an adjusting event, the flag is left set for
				// columnSelectionChanged to clear.
				if(!choicesTableColumnSelectionChangedIsCalledOnValueAdjusting) {
					choicesTableMousePressed = false;
				}
			} else {
				// valueChanged happened when the selected row is changed by keyboard operation
				int row = choicesTable.getSelectedRow();
				int column = choicesTable.getSelectedColumn();
				choicesTable.editCellAt(row, column);
			}
		}
	}
	
	class ChoicesTableColumnModelListener implements TableColumnModelListener {
		public void columnAdded(TableColumnModelEvent e) {
		}
		public void columnRemoved(TableColumnModelEvent e) {
		}
		public void columnMoved(TableColumnModelEvent e) {
		}
		public void columnMarginChanged(ChangeEvent e) {
		}
		/**
		 * Applies the same mouse-versus-keyboard rule to column changes, such as moving between
		 * cells with the left and right arrow keys, and it owns the clearing of both flags after a
		 * mouse sequence.
		 */
		public void columnSelectionChanged(ListSelectionEvent e) {
			if(e.getValueIsAdjusting()) {
				choicesTableMousePressed = true;
				choicesTableColumnSelectionChangedIsCalledOnValueAdjusting	= true;
				return;
			}
			if(choicesTableMousePressed) {
				choicesTableMousePressed = false;
				choicesTableColumnSelectionChangedIsCalledOnValueAdjusting = false;
			} else {
				// valueChanged happened when the selected row is changed by keyboard operation
				int row = choicesTable.getSelectedRow();
				int column = choicesTable.getSelectedColumn();
				choicesTable.editCellAt(row, column);
			}
		}
	}
	
	class ChoicesTableEditorFocusListener implements FocusListener {
		public void focusLost(FocusEvent e) {
			// Focus moving into the table keeps the edit open; focus going anywhere else commits
			// it.
			if(e.getOppositeComponent() != choicesTable) {
				stopChoicesTableCellEditing();
			}
		}
		
		public void focusGained(FocusEvent e) {
			if(e.getSource() instanceof JTextField) {
				((JTextField)e.getSource()).selectAll();
			}
		}
	}
	
	/**
	 * Finds the row by comparing the checkbox object with each row's cell and stores its new state
	 * in the matching original choice. It then moves focus to the table and the checkbox and marks
	 * the document dirty.
	 */
	class ChoicesTableCorrectOrNotCheckBoxItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			CorrectAnswer_MultipleChoicePl ca =
				(CorrectAnswer_MultipleChoicePl)owner.getCorrectAnswer();
			JCheckBox cb = (JCheckBox)e.getItemSelectable();
			for(int i = 0 ; i < ca.getOriginalChoiceArrayList().size() ; i++) {
				if (cb == choicesTable.getValueAt(i, ChoicesTableModel.CORRECT_OR_NOT_COLUMN_INDEX)) {
					ca.setOriginalChoiceCorrect(i, cb.isSelected());
					break;
				}
			}
			
			// Focus goes to the table first, then to the checkbox.
			choicesTable.requestFocusInWindow();
			cb.requestFocusInWindow();
			
			documentPanel.setDocumentShouldBeSaved(true);
		}
	}
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private OKTable choicesTable;
	private JButton deleteChoiceButton;
	private JButton insertChoiceButton;
	private JLabel jLabel1;
	private JScrollPane jScrollPane1;
	private JSeparator jSeparator1;
	private JToolBar jToolBar1;
	private JCheckBox shuffleCheckBox;
	// End of variables declaration//GEN-END:variables
	
}
