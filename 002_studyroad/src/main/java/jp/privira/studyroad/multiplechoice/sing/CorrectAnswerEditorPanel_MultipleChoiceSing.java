/*
 * Edits the choices of a single-correct-answer multiple choice question as a table, with one radio
 * button row per choice and the choice text beside it. Each edit writes straight into the owner's
 * CorrectAnswer_MultipleChoiceSing, then updateChoicesTable rebuilds every row from that object's
 * original choice list, so row i always stands for list entry i. Selection listeners enable the
 * delete button and start keyboard-driven cell editing. Drag and drop within the table moves
 * choices, and drops from elsewhere insert copies. Every change that alters the answer calls
 * setDocumentShouldBeSaved(true) on the document panel.
 */
package jp.privira.studyroad.multiplechoice.sing;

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
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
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
 * Table rows are rebuilt from the model on every structural change, so any code that keeps a row
 * index must refresh it after updateChoicesTable runs.
 */
public class CorrectAnswerEditorPanel_MultipleChoiceSing extends CorrectAnswerEditorPanel {
	
	// UI Components Variables
	private OKTable choicesTable;
	// Buttons
	private JButton deleteChoiceButton;
	// Non-UI objects variables
	private JComponent componentBeingDragged;/*
	 * when a drag is started, the dragged component is assigned to this
	 * variable
	 */
	// Listener Variables
	private ChoicesTableEditorFocusListener 						choicesTableEditorFocusListener;// FocusListener
	// Listener Variables for DragSource
	private ChoicesTableDragSourceListener							choicesTableDragSourceListener;//DragSourceListener
	// EventListener Variables
	private ChoicesTableCorrectOrNotRadioButtonChangeListener choicesTableCorrectOrNotRadioButtonChangeListener;// ChangeListener
	/**
	 * Both radio button listeners are shared single instances that updateChoicesTable attaches to
	 * every freshly built radio button.
	 */
	private ChoicesTableCorrectOrNotRadioButtonActionListener choicesTableCorrectOrNotRadioButtonActionListener;// ActionListener
	
	/**
	 * Supplies the localized column names read by initChoicesTable.
	 */
	private OKGUIResourceBundle resBundle;	
	
	
	
/*****************************************************************/
/**** Constructors and the methods relating to it for set up *****/
/*****************************************************************/
	
	
	/** Creates new form CorrectAnswerEditorPanel_MultipleChoiceSing */
	public CorrectAnswerEditorPanel_MultipleChoiceSing() {
		// This form builds the components only; it never calls initChoicesTable or sets up drag
		// and drop, so the table keeps the placeholder four-column model from initComponents.
		super();
		resBundle = new OKGUIResourceBundle(
		"jp.privira.studyroad.multiplechoice.resources.MultipleChoiceResources");
		initComponents();
	}
	
	
	public CorrectAnswerEditorPanel_MultipleChoiceSing(
	OKDocumentPanel inDocumentPanel, QNA inOwner) {
		super(inDocumentPanel, inOwner);
		
		resBundle = new OKGUIResourceBundle(
		"jp.privira.studyroad.multiplechoice.resources.MultipleChoiceResources");
		initComponents();
		// Must run after initComponents, because it replaces the placeholder model and selection
		// model of the table created there.
		initChoicesTable();
		
		//Establish Drag and Drop Framework
		// /// ChoicesTable : setting for DragGesture and DragSource
		DragSource choicesTableDragSource = DragSource.getDefaultDragSource();
		// Both copy and move gestures are recognized, and ChoicesTableDragGestureListener picks
		// the cursor from whichever one the user made.
		choicesTableDragSource
		.createDefaultDragGestureRecognizer(
		choicesTable,
		DnDConstants.ACTION_COPY_OR_MOVE,
		new ChoicesTableDragGestureListener());
		// A single listener is kept in a field because each drag started in the table reuses it to
		// clear componentBeingDragged when the drop ends.
		choicesTableDragSourceListener =
		new ChoicesTableDragSourceListener();
		
		// ChoicesTable : setting for DropTarget
		DropTarget choicesTableDropTarget =
		new DropTarget(choicesTable,
		new ChoicesTableDropTargetListener());
		// The same table is also the drop target, which lets choicesDroppedToMove reorder rows
		// within it.
		choicesTable.setDropTarget(choicesTableDropTarget);
		
	}
	
	
	/**
 * This method is called from within the constructor to initialize the form.
 * WARNING: Do NOT modify this code. The content of this method is always
 * regenerated by the Form Editor.
 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {
		// emptyChoiceRadioButton is never added to the layout; it only serves as the hidden member
		// of each button group that can be selected to show no correct choice.
		emptyChoiceRadioButton =                        new JRadioButton();
		jScrollPane1 =                                  new JScrollPane();
		choicesTable =                            new OKTable();
		jLabel1 =                                       new JLabel();
		jToolBar1 =                                     new JToolBar();
		insertChoiceButton =                     new JButton();
		deleteChoiceButton =                     new JButton();
		jSeparator1 =                                   new JSeparator();
		shuffleCheckBox =                               new JCheckBox();
		
		emptyChoiceRadioButton.setText("jRadioButton1");
		emptyChoiceRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		emptyChoiceRadioButton.setMargin(new Insets(0, 0, 0, 0));
		
		jScrollPane1.setBorder(null);
		// Placeholder model that initChoicesTable replaces with a two-column ChoicesTableModel.
		choicesTable.setModel(new DefaultTableModel(new Object [][] {{null, null, null, null },            {null, null, null, null },
			{null, null, null, null },            {null, null, null, null  }
		},            new String [] {"Title 1", "Title 2", "Title 3",            "Title 4" }));
		choicesTable.setFont(new Font("Lucida Grande", Font.PLAIN, 14));
		choicesTable.setGridColor(new Color(204, 204, 204));
		choicesTable.setSurrendersFocusOnKeystroke(true);
		jScrollPane1.setViewportView(choicesTable);
		
		jLabel1.setFont(new Font("Lucida Grande", Font.PLAIN, 14));
		jLabel1.setIcon(new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/QNAType(MultipleChoice-Sing)24.gif") )); // NOI18N
		jLabel1.setText(ResourceBundle.getBundle("jp/privira/studyroad/answerpanel/resources/AnswerPanelResources").getString("jlabel.qnatypemultiplechoice-sing")); // NOI18N
		
		jToolBar1.setFloatable(false);
		
		insertChoiceButton.setIcon(new ImageIcon(getClass().getResource("/jp/privira/studyroad/answerpanel/images/Insert24.gif") ) );
		insertChoiceButton.setMaximumSize(new Dimension(24, 24));
		insertChoiceButton.setMinimumSize(new Dimension(24, 24));
		insertChoiceButton.setPreferredSize(new Dimension(24, 24));
		insertChoiceButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				insertChoiceButtonActionPerformed(evt);
			}
		});
		jToolBar1.add(insertChoiceButton);
		
		deleteChoiceButton.setIcon(new ImageIcon(getClass().getResource("/jp/privira/studyroad/answerpanel/images/Delete24.gif") ) );
		// Stays disabled until updateToolBar sees at least one selected row.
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
		// The large maximum height lets the separator fill the toolbar height while its width
		// stays at 8 pixels.
		jSeparator1.setMaximumSize(new Dimension(8, 32767));
		jSeparator1.setPreferredSize(new Dimension(8, 10));
		jToolBar1.add(jSeparator1);
		
		shuffleCheckBox.setFont(new Font("Lucida Grande", Font.PLAIN, 14));
		shuffleCheckBox.setText(ResourceBundle.getBundle("jp/privira/studyroad/multiplechoice/resources/MultipleChoiceResources").getString("jcheckbox.shuffle.text")); // NOI18N
		shuffleCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		shuffleCheckBox.setMargin(new Insets(0, 0, 0, 0));
		shuffleCheckBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				shuffleCheckBoxItemStateChanged(evt);
			}
		});
		jToolBar1.add(shuffleCheckBox);
		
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
	}// </editor-fold>//GEN-END:initComponents
	
	/**
	 * The guard is false only while updateToolBar copies the stored shuffle flag into the check
	 * box, so that sync neither writes back nor marks the document as changed.
	 */
	private void shuffleCheckBoxItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_shuffleCheckBoxItemStateChanged
		if(shuffleCheckBoxItemStateChangedIsValid){
			JCheckBox cb = (JCheckBox) evt.getItemSelectable();
			CorrectAnswer_MultipleChoiceSing ca = (CorrectAnswer_MultipleChoiceSing)owner.getCorrectAnswer();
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
	
	
	
/*******************************************************/
/**** Methods relevant to Action of Toolbar Buttons ****/
/*******************************************************/
	
	// Instance variable for choices table mouse action
	private boolean choicesTableMousePressed                             = false;
	/**
	 * Set when the column selection produced an adjusting (mouse) event, so the row listener
	 * leaves choicesTableMousePressed for the column listener to clear.
	 */
	private boolean choicesTableColumnSelectionChangedIsCalledOnValueAdjusting = false;
	/**
	 * Cleared only for the moment updateToolBar sets the check box from the model.
	 */
	private boolean shuffleCheckBoxItemStateChangedIsValid                               = true;
	
	// Instance variable for choices table stuff
	int    oldSelectedChoiceIndex = -1;
	
	// Methods to get selected arraylist from choices table
	public ArrayList getSelectedChoiceArrayList() {
		
		// Returns the model's own choice objects, not copies, in the order getSelectedRows gives
		// them; row indices can index the list directly because each row was built from the list
		// entry with the same index.
		ArrayList<CorrectAnswerChoice_MultipleChoice> al = new                                                        ArrayList<CorrectAnswerChoice_MultipleChoice>();
		int rowCount = choicesTable.getSelectedRowCount();
		int[] rows = choicesTable.getSelectedRows();
		
		for (int i = 0; i < rowCount; i++) {
			al.add(((CorrectAnswer_MultipleChoiceSing)owner.getCorrectAnswer()).                                                   getOriginalChoice(rows[i]));
		}
		return al;
	}
	
	/**
	 * Drag data must not share objects with the model, so the selection is copied with
	 * OKSerializer.deepClone; on either exception it prints the error and returns null, which
	 * makes the drag gesture listener start no drag.
	 */
	public ArrayList<CorrectAnswerChoice_MultipleChoice> getSelectedChoiceArrayList4Transfer() {
		
		ArrayList<CorrectAnswerChoice_MultipleChoice> al = getSelectedChoiceArrayList();
		
		try {
			ArrayList<CorrectAnswerChoice_MultipleChoice> al4t = (ArrayList)OKSerializer.deepClone(al);
			return al4t;
		} catch (IOException ex) {
			System.out.println(ex);
			return null;
		} catch (ClassNotFoundException ex) {
			System.out.println(ex);
			return null;
		}
	}
	
	/**
	 * Moves the selected choices to the insert index that OKTable reports for the drop point. It
	 * first inserts the selected objects at that index, then removes the old entries, shifting any
	 * old index at or after the insert point by the number inserted. For example, with A,B,C,D,E,
	 * rows 1 and 3 selected and index 2, the list becomes A,B,B,D,C,D,E, then removing 5 and 1
	 * leaves A,B,D,C,E, and rows 1 to 2 (B and D) are reselected.
	 */
	public void choicesDroppedToMove(Point p) {
		int src = choicesTable.getSelectedRowCount();
		int[] rows = choicesTable.getSelectedRows();
		ArrayList<CorrectAnswerChoice_MultipleChoice> al = getSelectedChoiceArrayList();
		int alSize = al.size();
		// Removal indices are kept in the same ascending order as rows, so removing from the last
		// one down keeps the smaller ones valid.
		int[] rowsToRemove = new int[src];
		
		int index = choicesTable.getInsertIndex(p);
		// Counts the moved rows that were above the insert point; each of them shifts the final
		// block up by one after removal.
		int lowerIndexCount = 0;
		// Get rowsToRemove
		for (int i = 0; i < src; i++) {
			if(rows[i] >= index){
				rowsToRemove[i] = rows[i] + alSize;
			}else{
				lowerIndexCount++;
				rowsToRemove[i] = rows[i];
			}
		}
		// Add to ArrayList
		for (int i = 0; i < alSize; i++) {
			CorrectAnswerChoice_MultipleChoice choice = al.get(i);
			((CorrectAnswer_MultipleChoiceSing)owner.getCorrectAnswer()).
			getOriginalChoiceArrayList().add(index  + i, choice);
		}
		// Delete Rows
		for (int i = src - 1; i >= 0; i--) {
			((CorrectAnswer_MultipleChoiceSing)owner.getCorrectAnswer()).
			getOriginalChoiceArrayList().remove(rowsToRemove[i]);
		}
		// Update Choices Table Final Task
		updateChoicesTable();
		// The moved block is contiguous, starting at index minus the rows that came from above it,
		// and it has alSize rows.
		choicesTable.setRowSelectionInterval(index - lowerIndexCount, index - lowerIndexCount + alSize - 1);
		// Final Task
		getDocumentPanel().setDocumentShouldBeSaved(true);
	}
	
	/**
	 * Inserts the transferred copies at the insert index and keeps the rows that were selected
	 * before the drop selected afterwards. A selected row at or after the insert point moves down
	 * by the number of copies; for example, with row 3 selected and two copies dropped at index 1,
	 * row 5 is reselected.
	 */
	public void choicesDroppedToCopy(ArrayList<CorrectAnswerChoice_MultipleChoice> al, Point p) {
		
		int src = choicesTable.getSelectedRowCount();
		int[] rows = choicesTable.getSelectedRows();
		int alSize = al.size();
		int[] rowsToReselect = new int[src];
		
		int index = choicesTable.getInsertIndex(p);
		
		for (int i = 0; i < src; i++) {
			if(rows[i] >= index){
				rowsToReselect[i] = rows[i] + alSize;
			}else{
				rowsToReselect[i] = rows[i];
			}
		}
		
		((CorrectAnswer_MultipleChoiceSing)owner.getCorrectAnswer()).getOriginalChoiceArrayList().addAll(index, al);
		updateChoicesTable();
		// The first call replaces the selection and later calls add to it, so the selection ends
		// up holding exactly the shifted rows.
		if(rowsToReselect.length >= 1){
			choicesTable.setRowSelectionInterval(rowsToReselect[0], rowsToReselect[0]);
		}
		if(rowsToReselect.length >= 2){
			for (int i = 1; i < rowsToReselect.length; i++) {
				choicesTable.addRowSelectionInterval(rowsToReselect[i], rowsToReselect[i]);
			}
		}
		getDocumentPanel().setDocumentShouldBeSaved(true);
	}
	
	/**
	 * Adds an empty, not-correct choice above the selected row, or at the end when no row is
	 * selected, and then selects the new row. Editing is stopped first so a pending text edit is
	 * committed to its choice before the rows are rebuilt.
	 */
	public void insertChoice() {
		stopChoicesTableCellEditing();
		CorrectAnswer_MultipleChoiceSing ca = (CorrectAnswer_MultipleChoiceSing)owner.getCorrectAnswer();
		ArrayList<CorrectAnswerChoice_MultipleChoice> al = ca.getOriginalChoiceArrayList();
		// A null choice list means there is nothing to insert into, so the table and document stay
		// untouched.
		if(al == null) return;
		CorrectAnswerChoice_MultipleChoice cac = new CorrectAnswerChoice_MultipleChoice("", false);
		int row = choicesTable.getSelectedRow();
		if (row != -1) {
			// After the rebuild the new choice sits at the old selected index, which is why the
			// same row is selected again below.
			al.add(row, cac);
		} else {
			al.add(cac);
		}
		updateChoicesTable();
		if (row != -1) {
			choicesTable.setRowSelectionInterval(row, row);
		} else {
			choicesTable.setRowSelectionInterval(choicesTable.getRowCount() - 1, choicesTable.getRowCount() - 1);
		}
		getDocumentPanel().setDocumentShouldBeSaved(true);
		stopChoicesTableCellEditing();
	}
	
	/**
	 * Removes every selected choice from the model list and rebuilds the table. When exactly one
	 * row was removed, the row now at the same index is selected, or the new last row if the last
	 * row was removed. For example, with 5 rows and row 4 removed, row 3 is selected; removing the
	 * only row leaves nothing selected.
	 */
	private void deleteChoice() {
		stopChoicesTableCellEditing();
		int src = choicesTable.getSelectedRowCount();
		int[] rows = choicesTable.getSelectedRows();
		// get Choices number
		int rc = choicesTable.getRowCount();
		// get Selected Row
		int row = choicesTable.getSelectedRow();
		// Delete selected Item
		CorrectAnswer_MultipleChoiceSing ca = (CorrectAnswer_MultipleChoiceSing)owner.getCorrectAnswer();
		ArrayList<CorrectAnswerChoice_MultipleChoice> al = ca.getOriginalChoiceArrayList();
		// Removing from the highest selected index down keeps the lower indices pointing at the
		// same entries.
		for (int i = src - 1; i >= 0; i--) {
			al.remove(rows[i]);
		}
		// Update every time
		updateChoicesTable();
		// Final Task
		// select one item properly
		if(src == 1){
			// rc is the row count before the removal, so row < rc - 1 means another row has moved
			// up into the removed row's place.
			if (row < rc - 1) {
				choicesTable.setRowSelectionInterval(row, row);
			} else if (rc > 1) {
				// the last row was deleted: select the new last row
				choicesTable.setRowSelectionInterval(rc - 2, rc - 2);
			}
			
		}
		// With several rows removed, no row is selected afterwards.
		getDocumentPanel().setDocumentShouldBeSaved(true);
		stopChoicesTableCellEditing();
	}
	
	/**
	 * Commits the active edit, if any, which fires editingStopped in ChoicesTableChoiceTextEditor
	 * and writes the text into its choice.
	 */
	public void stopChoicesTableCellEditing(){
		TableCellEditor editor = choicesTable.getCellEditor();
		if (editor != null) {
			editor.stopCellEditing();
		}
	}
	// //////////////////////////
	// /// Choices Table Initialization and ListSelectionListener
	// ////////////////
	private void initChoicesTable() {
		
		// A 24 pixel row height gives room for the radio buttons.
		choicesTable.setRowHeight(24);
		
		// ListSelectionListener for choicesTable: starts editing the selected
		// cell when the selection changes without the mouse
		ListSelectionModel lsm = new DefaultListSelectionModel();
		// Registered first so that it decides whether to start editing before the second listener
		// updates the toolbar and row backgrounds.
		lsm.addListSelectionListener(new ChoicesTableListSelectionListener());
		
		// updates the tool bar and the background of each radio button,
		// depending on whether its row is selected or not.
		lsm.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				
				updateToolBar();
				
				int count = choicesTable.getRowCount();
				for (int i = 0; i < count; i++) {
					// The radio buttons are stored in the model as cell values, so their
					// background has to follow the row selection by hand.
					JRadioButton rb = (JRadioButton) choicesTable.getValueAt(i, ChoicesTableModel.CORRECT_OR_NOT_COLUMN_INDEX);
					
					if (choicesTable.isRowSelected(i)) {
						rb.setBackground(choicesTable.getSelectionBackground());
					} else {
						rb.setBackground(choicesTable.getBackground());
					}
				}
			}
		});
		
		// The selection model is installed before the table model is replaced.
		choicesTable.setSelectionModel(lsm);
		
		// Set My DefaultTableModel
		ChoicesTableModel tableModel = null;
		// Column names come from a localized string list; there must be at least two entries,
		// since columns 0 and 1 are used through the index constants below.
		tableModel = new ChoicesTableModel(resBundle.getStringList("oktable.correctanswerchoices.columnnamelist").toArray(), 0);
		// Replacing the model also rebuilds the column model, which is why the column settings
		// below come afterwards.
		choicesTable.setModel(tableModel);
		
		// not to move column order when you drag and drop
		choicesTable.getTableHeader().setReorderingAllowed(false);
		
		
		// DefaultTableColumnModel
		DefaultTableColumnModel tableColumnModel = (DefaultTableColumnModel)choicesTable.getColumnModel();
		// Starts editing when the column selection changes without the mouse, in the same way as
		// the row listener.
		tableColumnModel.addColumnModelListener(new ChoicesTableColumnModelListener());
		
		// Editor stuff
		choicesTableEditorFocusListener = new ChoicesTableEditorFocusListener();
		
		// /////////////////////////
		// // CORRECT OR NOT (RADIO BUTTON) Column
		TableColumn conc = tableColumnModel.getColumn(ChoicesTableModel.CORRECT_OR_NOT_COLUMN_INDEX);
		
		// Minimum and preferred widths of 70 keep the radio button column narrow.
		conc.setMinWidth(70);
		conc.setPreferredWidth(70);
		
		// Listeners for the radio buttons
		choicesTableCorrectOrNotRadioButtonChangeListener = new ChoicesTableCorrectOrNotRadioButtonChangeListener();
		// Both listeners are created here but attached only when updateChoicesTable builds the
		// radio buttons.
		choicesTableCorrectOrNotRadioButtonActionListener = new ChoicesTableCorrectOrNotRadioButtonActionListener();
		
		// /////////////////////////
		// // CHOICE TEXT (STRING) Column
		TableColumn ctc = tableColumnModel.getColumn(ChoicesTableModel.CHOICE_TEXT_COLUMN_INDEX);
		
		ctc.setMinWidth(100);
		// The text column gets most of the preferred width.
		ctc.setPreferredWidth(420);
		
		// Editor
		JTextField choiceTextETF = new JTextField();
		choiceTextETF.setFont(new Font("Lucida Grande", Font.PLAIN, 14));
		choiceTextETF.addFocusListener(choicesTableEditorFocusListener);
		// The text field editor has the focus listener so that leaving it commits the edit and
		// entering it selects all of its text.
		ctc.setCellEditor(new ChoicesTableChoiceTextEditor(choiceTextETF));
		
	}
	
	// ////////////////////////////////////////
	// /// This is about presentation of tool bars
	// ///////////////////////////
	private void updateToolBar() {
		
		// DeleteButton of ChoicesTable
		if (choicesTable.getSelectedRowCount() > 0) {
			// Deleting is possible only while at least one row is selected.
			deleteChoiceButton.setEnabled(true);
		} else {
			deleteChoiceButton.setEnabled(false);
		}
		
		CorrectAnswer_MultipleChoiceSing ca = (CorrectAnswer_MultipleChoiceSing)owner.getCorrectAnswer();
		
		// The shuffle check box is left as it is when the owner has no correct answer yet.
		if(ca == null) return;
		
		// CheckBoxes
		shuffleCheckBoxItemStateChangedIsValid = false;
		// With the guard off, the ItemEvent this may fire is ignored by
		// shuffleCheckBoxItemStateChanged.
		shuffleCheckBox.setSelected(ca.getShouldBeShuffled());
		
		shuffleCheckBoxItemStateChangedIsValid = true;
		
	}
	
	// ///////////////////////////////////////////////
	// /// ChoicesTable Behavior related ///////
	// ///////////////////////
	
	/*
	 * Update ChoicesTable when you add choice or remove it or at the initial
	 * stage
	 */
	private void updateChoicesTable() {
		
		// Reset Choices table
		DefaultTableModel tableModel = (DefaultTableModel) choicesTable.getModel();
		// All rows are dropped first, so the table is empty even when the owner has no correct
		// answer.
		tableModel.setRowCount(0);
		
		CorrectAnswer_MultipleChoiceSing ca = (CorrectAnswer_MultipleChoiceSing)owner.getCorrectAnswer();
		
		if(ca == null) return;
		
		// Initialization of ButtonGroup and radio button related with it.
		ButtonGroup bg = new ButtonGroup();
		// A new group is built on each rebuild, and the hidden empty button is selected first so
		// that the group shows no correct choice until a correct one is found.
		bg.add(emptyChoiceRadioButton);
		emptyChoiceRadioButton.setSelected(true);
		
		//reset selected Index
		oldSelectedChoiceIndex = -1;
		
		//Add Rows to choicesTable
		for (int i = 0; i < ca.getOriginalChoiceArrayList().size(); i++) {
			CorrectAnswerChoice_MultipleChoice oc = ca.getOriginalChoice(i);
			Object[] array4Table = new Object[choicesTable.getColumnCount()];
			
			JRadioButton rb = new JRadioButton("");
			
			bg.add(rb);
			if (oc.isCorrect()) {
				rb.setSelected(oc.isCorrect());
				// Remembers which row was correct so that the action listener can tell when the
				// already selected button is clicked again.
				oldSelectedChoiceIndex = i;
			}
			
			rb.setHorizontalAlignment(SwingConstants.CENTER);
			rb.setBackground(choicesTable.getBackground());
			// The slots follow the column constants: the radio button is the value of the
			// correct-or-not column and the text is the value of the choice text column.
			array4Table[0] = rb;
			array4Table[1] = oc.getText();
			tableModel.addRow(array4Table);
		}
		
		// Listeners are attached only after every row is built, so the setSelected calls above
		// neither write to the model nor mark the document as changed.
		for (int i = 0; i < ca.getOriginalChoiceArrayList().size(); i++) {
			JRadioButton rb = (JRadioButton) choicesTable.getValueAt(i, ChoicesTableModel.CORRECT_OR_NOT_COLUMN_INDEX);
			rb.addChangeListener(choicesTableCorrectOrNotRadioButtonChangeListener);
			rb.addActionListener(choicesTableCorrectOrNotRadioButtonActionListener);
		}
	}
	
	
	
/**************************/
/******  Overridden  ******/
/**************************/

	@Override
	public void updateCorrectAnswerEditorComponents() {
		// Refreshes both the toolbar state and the rows from the current correct answer; the
		// owner's correct answer can be replaced, and both steps read it again.
		updateToolBar();
		updateChoicesTable();
	}
	
	// ///////////////////////////////////////////
	// /// Listeners for the radio buttons of the choices table //////
	// ////////////////////
	// Stores the correct/incorrect state of the choice
	class ChoicesTableCorrectOrNotRadioButtonChangeListener implements                      ChangeListener {
		
		/**
		 * Finds the row whose cell holds the button that changed and stores its selected state as
		 * that choice's correctness. Selecting another button in the group fires this for both
		 * buttons, so the old choice is set to false and the new one to true.
		 */
		public void stateChanged(ChangeEvent e) {
			
			CorrectAnswer_MultipleChoiceSing ca = (CorrectAnswer_MultipleChoiceSing)owner.getCorrectAnswer();
			JRadioButton rb = (JRadioButton) e.getSource();
			
			for (int i = 0; i < ca.getOriginalChoiceArrayList().size(); i++) {
				if (rb == choicesTable.getValueAt(i, ChoicesTableModel.CORRECT_OR_NOT_COLUMN_INDEX)) {
					// Rollover, armed and pressed changes leave the choice and the document as they were.
					if (ca.getOriginalChoice(i).isCorrect() == rb.isSelected()) {
						// The stored value already matches, so the model is not written and the
						// document stays as it was.
						return;
					}
					ca.setOriginalChoiceCorrect(i, rb.isSelected());
					break;
				}
			}
			
			// Focus is asked for first by the table and then by the button.
			choicesTable.requestFocusInWindow();
			rb.requestFocusInWindow();
			
			documentPanel.setDocumentShouldBeSaved(true);
		}
	}
	
	// Clicking the radio button that is already selected clears the selection
	// by selecting the hidden empty choice radio button.
	class ChoicesTableCorrectOrNotRadioButtonActionListener implements                      ActionListener {
		
		/**
		 * Runs after a click has selected the button. When the clicked row was already the correct
		 * one, the hidden empty button is selected, which deselects the clicked one and makes the
		 * change listener store false. For example, clicking row 2 while row 2 is correct leaves
		 * no correct choice and resets the index to -1; clicking row 3 instead just records 3.
		 */
		public void actionPerformed(ActionEvent e) {
			
			CorrectAnswer_MultipleChoiceSing ca = (CorrectAnswer_MultipleChoiceSing)owner.getCorrectAnswer();
			JRadioButton rb = (JRadioButton) e.getSource();
			
			for (int i = 0; i < ca.getOriginalChoiceArrayList().size(); i++) {
				if (rb == choicesTable.getValueAt(i, ChoicesTableModel.CORRECT_OR_NOT_COLUMN_INDEX)) {
					if (oldSelectedChoiceIndex == i) {
						emptyChoiceRadioButton.setSelected(true);
						oldSelectedChoiceIndex = -1;
						
					} else {
						oldSelectedChoiceIndex = i;
					}
				}
			}
		}
	}
	
	// TableCellEditor for Original Choice Level
	class ChoicesTableChoiceTextEditor extends DefaultCellEditor {
		
		/**
		 * Row and choice captured when editing starts; editingStopped writes to this choice
		 * object, not to a row looked up later.
		 */
		int row;
		CorrectAnswerChoice_MultipleChoice originalChoice;
		
		ChoicesTableChoiceTextEditor(JTextField tF) {
			super(tF);
			addCellEditorListener(new ChoicesTableChoiceTextEditorListener());
		}
		
		@Override
		public Component getTableCellEditorComponent(JTable table, Object value,
		boolean isSelected, int row, int column) {
			
			//And get corresponding original choice
			this.row = row;
			// Looks up the choice by row index, which matches because rows are built in list
			// order.
			originalChoice = ((CorrectAnswer_MultipleChoiceSing)owner.getCorrectAnswer()).getOriginalChoice(row);
			
			return super.getTableCellEditorComponent(table, value, isSelected, row,                                          column);
		}
		
		//inner Class for this editor
		class ChoicesTableChoiceTextEditorListener implements CellEditorListener {
			public void editingStopped(ChangeEvent e) {
				DefaultCellEditor editor = (DefaultCellEditor) e.getSource();
				Object value = editor.getCellEditorValue();
				// The text field editor's value is its text as a String.
				String newText =(String) value;
				// Marks the document as changed only when the text differs, so starting and
				// stopping an edit without typing does not.
				if(!newText.equals(originalChoice.getText())){
					originalChoice.setText(newText);
					documentPanel.setDocumentShouldBeSaved(true);
				}
			}
			
			public void editingCanceled(ChangeEvent e) {
				// A cancelled edit leaves the choice text unchanged and only prints the event.
				System.out.println("Choice Text Editor editingCanceled " + e);
			}
		}
	}
	
	class ChoicesTableModel extends DefaultTableModel{
		
		/**
		 * Column positions relied on by updateChoicesTable, the radio button listeners and the
		 * column setup; reordering is switched off so they always stay valid.
		 */
		final static int CORRECT_OR_NOT_COLUMN_INDEX = 0;
		final static int CHOICE_TEXT_COLUMN_INDEX = 1;
		
		ChoicesTableModel(Object[] columnTitleArray, int rowCount){
			super(columnTitleArray, rowCount);
		}
		
		@Override
		public boolean isCellEditable(int row, int column){
			// Every cell reports itself editable, the radio button column included.
			return true;
		}
		
		
	}
	
	class ChoicesTableEditorFocusListener implements FocusListener {
		
		/**
		 * Moving focus to the table itself keeps the edit open; focus going anywhere else commits
		 * it.
		 */
		public void focusLost(FocusEvent e) {
			
			if (e.getOppositeComponent() != choicesTable) {
				stopChoicesTableCellEditing();				
			}
		}
		
		public void focusGained(FocusEvent e) {
			
			// Selecting all text on focus lets a new entry replace the old text.
			if (e.getSource() instanceof JTextField) {
				((JTextField) e.getSource()).selectAll();
			}
		}
	}
	
	
	/*********************************/
	/**** Event Listener Classes *****/ 
	/*********************************/
	
	// Listener for ChoicesTable
	class ChoicesTableListSelectionListener implements ListSelectionListener {
		
		/**
		 * A mouse press produces adjusting events, which set the mouse flag; the final event then
		 * only clears it. A selection change with no adjusting events, such as from the keyboard,
		 * starts editing the newly selected cell right away.
		 */
		public void valueChanged(ListSelectionEvent e) {
			
			if (e.getValueIsAdjusting()) {
				choicesTableMousePressed = true;
				return;
			}
			
			if (choicesTableMousePressed) {
				
				// When the column selection was also adjusting, the flag is left set for
				// ChoicesTableColumnModelListener, which clears both flags on its own final event.
				if(!choicesTableColumnSelectionChangedIsCalledOnValueAdjusting)
					choicesTableMousePressed = false;
				
			} else {
				
				int row = choicesTable.getSelectedRow();
				int column = choicesTable.getSelectedColumn();
				// The selected row or column can be -1 when nothing is selected.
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
		 * Follows the same rule as the row listener: adjusting events mark a mouse selection and
		 * also set the flag telling the row listener to leave the reset to this method.
		 */
		public void columnSelectionChanged(ListSelectionEvent e) {
			
			if (e.getValueIsAdjusting()) {
				choicesTableMousePressed = true;
				choicesTableColumnSelectionChangedIsCalledOnValueAdjusting = true;
				return;
			}
			
			if (choicesTableMousePressed) {
				choicesTableMousePressed = false;
				choicesTableColumnSelectionChangedIsCalledOnValueAdjusting = false;
			} else {
				// A keyboard move between columns opens the newly selected cell for editing.
				int row = choicesTable.getSelectedRow();
				int column = choicesTable.getSelectedColumn();
				choicesTable.editCellAt(row, column);
			}
		}
	}
	

	
	/*******************************************************
	 DnD for ChoicesTable
	 ********************************************************/
	// ChoicesTable : for DragGesture and DragSourceListener
	class ChoicesTableDragGestureListener implements DragGestureListener {
		
		/**
		 * Packs deep copies of the selected choices into the transferable and starts the drag with
		 * a copy or move cursor. Any other action returns without starting a drag, as does a
		 * failed copy.
		 */
		public void dragGestureRecognized(DragGestureEvent e) {
			
			OKTable table =    (OKTable)e.getComponent();
			
			CorrectAnswerTransferableChoices_MultipleChoice t = new CorrectAnswerTransferableChoices_MultipleChoice();
			
			ArrayList<CorrectAnswerChoice_MultipleChoice> al = getSelectedChoiceArrayList4Transfer();
			if(al == null) return;
			t.setChoiceArrayList(al);
			
			Cursor cursor;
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
			
			// Recorded so that the drop listener can tell a drop back onto this table apart from a
			// drop from elsewhere.
			componentBeingDragged = table;
			
			// Commits any open text edit so that the edit is not left open while the drag runs.
			stopChoicesTableCellEditing();

			// choicesTableDragSourceListener clears componentBeingDragged when this drag ends.
			e.startDrag(cursor, t, choicesTableDragSourceListener);
		}
	}
	
	class ChoicesTableDragSourceListener implements DragSourceListener {
		
		public void dragDropEnd(DragSourceDropEvent e) {
			// Cleared when every drag ends, whether or not it was dropped, so a later drop from
			// elsewhere is treated as a copy.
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
	
	// DropTargetListener for ChoicesTable.
	// A drop from this table itself moves the choices; a drop from elsewhere
	// copies them.
	class ChoicesTableDropTargetListener implements DropTargetListener {
		
		public void drop(DropTargetDropEvent e) {
			// Accepts only drops carrying the choices flavor and rejects all others.
			OKTable table =                         (OKTable)((DropTarget) e.getSource()).getComponent();
			
			if (e.isDataFlavorSupported(CorrectAnswerTransferableChoices_MultipleChoice.transferableChoicesFlavor)) {
				
				e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
				// Clears the drag state set in dragEnter and repaints to remove the drag
				// indication.
				table.setDropTargetDragging(false);
				table.repaint();
				
				CorrectAnswerTransferableChoices_MultipleChoice t = null;
				
				try {
					t = (CorrectAnswerTransferableChoices_MultipleChoice) e.getTransferable().getTransferData(                                                                                CorrectAnswerTransferableChoices_MultipleChoice.                                                                                        transferableChoicesFlavor);
				} catch (Exception ex) {
					// A transferable that cannot deliver its data ends the drop as failed without
					// changing the model.
					e.dropComplete(false);
					return;
				}
				
				ArrayList<CorrectAnswerChoice_MultipleChoice> al = t.getChoiceArrayList();
				Point p = e.getLocation();
				
				// A drop onto the table the drag started from reorders the current selection, so
				// the transferred copies are not used in that case.
				if (componentBeingDragged == table) {
					choicesDroppedToMove(p);
				} else {
					// Inserts the transferred copies, which are separate from the choices already
					// in the list.
					choicesDroppedToCopy(al, p);
				}
				
				e.dropComplete(true);
				return;
			}
			e.rejectDrop();
		}
		
		/**
		 * Only data in the choices flavor is accepted, and the table is told a drag is over it.
		 */
		public void dragEnter(DropTargetDragEvent e) {
			OKTable table =                         (OKTable)((DropTarget) e.getSource()).getComponent();
			
			if (e.isDataFlavorSupported(CorrectAnswerTransferableChoices_MultipleChoice.
			transferableChoicesFlavor)) {
				e.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
				table.setDropTargetDragging(true);
			}
		}
		
		// updates the insert index shown in the table while dragging over it
		public void dragOver(DropTargetDragEvent e) {
			
			OKTable table =                         (OKTable)((DropTarget) e.getSource()).getComponent();
			
			if (e.isDataFlavorSupported(CorrectAnswerTransferableChoices_MultipleChoice.transferableChoicesFlavor)) {
				
				Point p = e.getLocation();
				// Passes the pointer location to OKTable so that the insert index follows the
				// pointer.
				table.updateInsertIndex(p);
			}
		}
		
		public void dropActionChanged(DropTargetDragEvent e) {
		}
		
		public void dragExit(DropTargetEvent e) {
			OKTable table =                         (OKTable)((DropTarget) e.getSource()).getComponent();
			
			// Repaints only when dragEnter had set the dragging state, which happens only for data
			// in the choices flavor.
			if (table.getDropTargetDragging()) {
				
				table.setDropTargetDragging(false);
				table.repaint();
			}
		}
	}
	
	
	//Custom Variable Definition
	// Swing.JComponents Variables
	private javax.swing.JRadioButton   emptyChoiceRadioButton;         // hidden button selected when no choice is correct
	/**
	 * Holds choicesTable and is laid out below the toolbar, taking any extra height.
	 */
	private javax.swing.JScrollPane    jScrollPane1;
	/**
	 * Shows the question type icon and its localized label above the toolbar.
	 */
	private javax.swing.JLabel         jLabel1;
	private javax.swing.JToolBar       jToolBar1;
	/**
	 * Inserts a new empty choice through insertChoice.
	 */
	private javax.swing.JButton        insertChoiceButton;
	private javax.swing.JSeparator     jSeparator1;
	/**
	 * Reflects the shuffle flag of the correct answer; updateToolBar sets it from the model with
	 * shuffleCheckBoxItemStateChangedIsValid off.
	 */
	private javax.swing.JCheckBox      shuffleCheckBox;
	// End of Variables Definition
	
}
