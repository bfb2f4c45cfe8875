/*
 * Edits the choices of the true-or-false correct answer held by the owner QNA: a table whose first
 * column holds a radio button marking the correct choice and whose second shows a true or false
 * icon, with a shuffle checkbox above it. updateCorrectAnswerEditorComponents rebuilds the
 * checkbox and the rows from owner.getCorrectAnswer(). Listeners on the checkbox and the radio
 * buttons write each user change back to that CorrectAnswer_TrueOrFalse and flag the document
 * panel for saving. After each rebuild, table row i stands for original choice i, and selection,
 * moving and copying all rely on that. Dragging rows and dropping them on the same table moves
 * them, while a drop whose drag began elsewhere inserts the transferred choices.
 */
package jp.privira.studyroad.trueorfalse;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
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
import java.io.IOException;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import jp.privira.framework.io.OKSerializer;
import jp.privira.framework.swing.OKDocumentPanel;
import jp.privira.framework.swing.OKTable;
import jp.privira.framework.util.resource.OKGUIResourceBundle;
import jp.privira.studyroad.QNA;
import jp.privira.studyroad.answerpanel.CorrectAnswerEditorPanel;

public class CorrectAnswerEditorPanel_TrueOrFalse extends CorrectAnswerEditorPanel {
    private OKTable choicesTable;                       //register ListSelectionListener
    /**
     * Member of each row button group that is never placed in the layout; selecting it clears
     * every visible radio button, which a ButtonGroup cannot otherwise do, so that no choice is
     * marked correct.
     */
    private JRadioButton emptyChoiceRadioButton;
    private JLabel jLabel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    private JCheckBox shuffleCheckBox;
    
    // End of variables declaration
    private JComponent componentBeingDragged;
    private ChoicesTableDragSourceListener choicesTableDragSourceListener;
    /**
     * One instance of each is created in initChoicesTable, and updateChoicesTable attaches it to
     * every row's radio button.
     */
    private ChoicesTableCorrectOrNotRadioButtonChangeListener choicesTableCorrectOrNotRadioButtonChangeListener;
    private ChoicesTableCorrectOrNotRadioButtonActionListener choicesTableCorrectOrNotRadioButtonActionListener;
    private OKGUIResourceBundle resBundle;
    
    /**
     * Creates new form CorrectAnswerEditorPanel_TrueOrFalse
     */
    public CorrectAnswerEditorPanel_TrueOrFalse() {
        super();
        resBundle = new OKGUIResourceBundle("jp.privira.studyroad.trueorfalse.resources.TrueOrFalseResources");

        // This constructor skips initChoicesTable and the drag and drop setup, so the table keeps
        // the placeholder model from initComponents.
        initComponents();
    }
    public CorrectAnswerEditorPanel_TrueOrFalse(OKDocumentPanel documentPanel, QNA owner) {
        super(documentPanel, owner);
        resBundle = new OKGUIResourceBundle("jp.privira.studyroad.trueorfalse.resources.TrueOrFalseResources");
        
        initComponents();
        
        // Must follow initComponents, which creates choicesTable; this call replaces the table's
        // placeholder model with a ChoicesTableModel.
        initChoicesTable();
        
        // Drags from the table may copy or move; the gesture listener picks the cursor from the
        // action the user chose.
        DragSource  choicesTableDragSource = DragSource.getDefaultDragSource();
        choicesTableDragSource.createDefaultDragGestureRecognizer(
                choicesTable,
                DnDConstants.ACTION_COPY_OR_MOVE,
                new ChoicesTableDragGestureListener());

        // Created before any drag can start, since the gesture listener passes this instance to
        // startDrag.
        choicesTableDragSourceListener = new ChoicesTableDragSourceListener();
        DropTarget  choicesTableDropTarget = new DropTarget(choicesTable,
                new ChoicesTableDropTargetListener());
        choicesTable.setDropTarget(choicesTableDropTarget);
    }
    private void initComponents(){
        emptyChoiceRadioButton = new JRadioButton();
        jLabel1 = new JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        choicesTable = new OKTable();
        jToolBar1 = new javax.swing.JToolBar();
        shuffleCheckBox = new JCheckBox();
        
        emptyChoiceRadioButton.setText("jRadioButton1");
        emptyChoiceRadioButton.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        emptyChoiceRadioButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        
        jLabel1.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 14));
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jp/privira/studyroad/images/QNAType(TrueOrFalse)24.gif")));
        jLabel1.setText(ResourceBundle.getBundle("jp/privira/studyroad/answerpanel/resources/AnswerPanelResources").getString("jlabel.qnatypetrueorfalse"));
        jScrollPane1.setBorder(null);
        
        // Placeholder four-by-four model; initChoicesTable replaces it in the two-argument
        // constructor.
        choicesTable.setModel(new javax.swing.table.DefaultTableModel(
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
        choicesTable.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 14));
        choicesTable.setGridColor(new java.awt.Color(204, 204, 204));
        choicesTable.setSurrendersFocusOnKeystroke(true);
        jScrollPane1.setViewportView(choicesTable);
        
        jToolBar1.setFloatable(false);
        
        shuffleCheckBox.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 14));
        shuffleCheckBox.setText(ResourceBundle.getBundle("jp/privira/studyroad/multiplechoice/resources/MultipleChoiceResources").getString("jcheckbox.shuffle.text"));
        shuffleCheckBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        shuffleCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
        shuffleCheckBox.addItemListener(new java.awt.event.ItemListener(){
            public void itemStateChanged(java.awt.event.ItemEvent evt){
                shuffleCheckBoxItemStateChanged(evt);
            }
        });
        
        jToolBar1.add(shuffleCheckBox);
        
        // The label, toolbar and scroll pane stack vertically; the toolbar stays 25 pixels high
        // and the scroll pane takes any extra height.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jLabel1)
                .add(jToolBar1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 368, Short.MAX_VALUE)
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 368, Short.MAX_VALUE)
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(jLabel1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jToolBar1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 204, Short.MAX_VALUE))
                );
    }
    
    /**
     * Writes the checkbox state into the correct answer's shuffle flag and marks the document for
     * saving, but only for user changes; updateToolBar clears the flag while it sets the box.
     */
    private void shuffleCheckBoxItemStateChanged(java.awt.event.ItemEvent evt){
        if(shuffleCheckBoxItemStateChangedIsValid){
            JCheckBox cb = (JCheckBox) evt.getItemSelectable();
            CorrectAnswer_TrueOrFalse ca
                    = (CorrectAnswer_TrueOrFalse) owner.getCorrectAnswer();
            ca.setShouldBeShuffled(cb.isSelected());
            documentPanel.setDocumentShouldBeSaved(true);
        }
    }
    private boolean choicesTableMousePressed = false;
    private boolean choicesTableColumnSelectionChangedIsCalledOnValueAdjusting = false;
    /**
     * False only inside updateToolBar, so a setSelected call made by code on the checkbox does not
     * mark the document changed.
     */
    private boolean shuffleCheckBoxItemStateChangedIsValid = true;
    /**
     * Row of the radio button selected last, or -1 when none is; the action listener compares
     * against it so that a second click on the same button clears the selection.
     */
    int oldSelectedChoiceIndex = -1;
    /**
     * Maps each selected row index to the original choice at that index, relying on
     * updateChoicesTable building row i from original choice i.
     */
    public ArrayList getSelectedChoiceArrayList(){
        ArrayList<CorrectAnswerChoice_TrueOrFalse> al = new ArrayList<CorrectAnswerChoice_TrueOrFalse>();
        int rowCount = choicesTable.getSelectedRowCount();
        int[] rows = choicesTable.getSelectedRows();
        
        for(int i = 0; i < rowCount; i++){
            al.add(((CorrectAnswer_TrueOrFalse)owner.getCorrectAnswer()).getOriginalChoice(rows[i]));
        }
        return al;
    }
    /**
     * Passes the selected choices through OKSerializer.deepClone for a drag; on IOException or
     * ClassNotFoundException it prints the exception and returns null, and the gesture listener
     * then starts no drag.
     */
    public ArrayList<CorrectAnswerChoice_TrueOrFalse> getSelectedChoiceArrayList4Transfer(){
        ArrayList<CorrectAnswerChoice_TrueOrFalse> al = getSelectedChoiceArrayList();
        
        try{
            ArrayList<CorrectAnswerChoice_TrueOrFalse> al4t = (ArrayList) OKSerializer.deepClone(al);
            
            return al4t;
        }catch(IOException ex){
            System.out.println(ex);
            return null;
        }catch(ClassNotFoundException ex){
            System.out.println(ex);
            return null;
        }
    }
    /**
     * Moves the selected rows to the insert index at drop point p by first inserting them there
     * and then removing the old entries. Rows at or after the insert index sit alSize places later
     * once the insertion is done, so their removal index is raised by that much. Example: with
     * A,B,C,D, rows 2 and 3 (C,D) dropped at index 1 give removal indices 4 and 5; inserting
     * yields A,C,D,B,C,D, removing 5 then 4 leaves A,C,D,B, and rows 1..2 (C,D) are reselected.
     */
    public void choicesDroppedToMove(Point p){
        int src = choicesTable.getSelectedRowCount();             //source
        int[] rows = choicesTable.getSelectedRows();
        ArrayList<CorrectAnswerChoice_TrueOrFalse> al
                = getSelectedChoiceArrayList();
        int alSize = al.size();
        int[] rowsToRemove = new int[src];
        int index = choicesTable.getInsertIndex(p);          //the index where the moved choices is inserted in the table.
        int lowerIndexCount = 0;
        
        for(int i = 0; i < src; i++){
            if(rows[i] >= index){
                rowsToRemove[i] = rows[i] + alSize;
            }else{
                // Counts the selected rows above the insert index; removing them moves the
                // inserted block up by this many places, and the reselection subtracts this count.
                lowerIndexCount++;
                rowsToRemove[i] = rows[i];
            }
        }
        
        for(int i = 0; i < alSize; i++){
            CorrectAnswerChoice_TrueOrFalse choice = al.get(i);
            
            ((CorrectAnswer_TrueOrFalse)owner.getCorrectAnswer()).getOriginalChoiceArrayList().add(index + i, choice);
        }
        
        // Removes from the highest index down so each removal leaves the lower recorded indices
        // valid, given the selected rows come in ascending order.
        for(int i = src - 1; i >= 0; i--){
            ((CorrectAnswer_TrueOrFalse)owner.getCorrectAnswer()).getOriginalChoiceArrayList().remove(rowsToRemove[i]);
        }
        
        updateChoicesTable();
        // Example: A,B of A,B,C,D dropped at index 3 give lowerIndexCount 2, so rows 1..2 are
        // selected, which is where A and B now sit.
        choicesTable.setRowSelectionInterval(index - lowerIndexCount, index - lowerIndexCount + alSize - 1);
        getDocumentPanel().setDocumentShouldBeSaved(true);
    }
    /**
     * Inserts the transferred choices al at the insert index for point p and keeps the table's
     * existing selection on the same choices, since selected rows at or after the index move down
     * by alSize. Example: selected rows 1 and 3, index 2 and two dropped choices give reselected
     * rows 1 and 5; with no selection, nothing is reselected.
     */
    public void choicesDroppedToCopy(ArrayList<CorrectAnswerChoice_TrueOrFalse> al, Point p){
        int src = choicesTable.getSelectedRowCount();             //source
        int[] rows = choicesTable.getSelectedRows();
        int alSize = al.size();
        int[] rowsToReselect = new int[src];
        int index = choicesTable.getInsertIndex(p);          //the index where the copied choices are inserted in the table.
        
        for(int i = 0; i < src; i++){
            if(rows[i] >= index){
                rowsToReselect[i] = rows[i] + alSize;
            }else{
                rowsToReselect[i] = rows[i];
            }
        }
        
        ((CorrectAnswer_TrueOrFalse)owner.getCorrectAnswer()).getOriginalChoiceArrayList().addAll(index, al);
        
        updateChoicesTable();
        if(rowsToReselect.length >= 1){
            choicesTable.setRowSelectionInterval(rowsToReselect[0], rowsToReselect[0]);
        }
        if(rowsToReselect.length >= 2){
            for(int i = 1; i < rowsToReselect.length; i++){
                choicesTable.addRowSelectionInterval(rowsToReselect[i], rowsToReselect[i]);
            }
        }
        getDocumentPanel().setDocumentShouldBeSaved(true);
    }
    
    /**
     * Sets up the selection model, the model and the columns of the choicesTable.
     */
    private void initChoicesTable(){
        choicesTable.setRowHeight(24);
        // The radio buttons sit in the cells as components, so this listener sets each row's
        // button background by hand to match that row's selection state.
        ListSelectionModel lsm = new DefaultListSelectionModel();
        lsm.addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e){
                
                int count = choicesTable.getRowCount();
                
                for(int i = 0; i < count; i++){
                    JRadioButton rb = (JRadioButton)choicesTable.getValueAt(i, ChoicesTableModel.CORRECT_OR_NOT_COLUMN_INDEX);
                    if(choicesTable.isRowSelected(i)){
                        rb.setBackground(choicesTable.getSelectionBackground());
                    }else{
                        rb.setBackground(choicesTable.getBackground());
                    }
                }
            }
        });
        choicesTable.setSelectionModel(lsm);
        // Column titles come from the resource bundle's string list; the model starts with no
        // rows, and updateChoicesTable fills them.
        ChoicesTableModel tableModel = new ChoicesTableModel(resBundle.getStringList("oktable.correctanswerchoices.columnnamelist").toArray(), 0);
        choicesTable.setModel(tableModel);
        choicesTable.getTableHeader().setReorderingAllowed(false);
        
        DefaultTableColumnModel tableColumnModel = (DefaultTableColumnModel)choicesTable.getColumnModel();
        TableColumn correctOrNotColumn = tableColumnModel.getColumn(ChoicesTableModel.CORRECT_OR_NOT_COLUMN_INDEX);
        correctOrNotColumn.setMinWidth(70);
        correctOrNotColumn.setPreferredWidth(70);
        choicesTableCorrectOrNotRadioButtonChangeListener = new ChoicesTableCorrectOrNotRadioButtonChangeListener();
        choicesTableCorrectOrNotRadioButtonActionListener = new ChoicesTableCorrectOrNotRadioButtonActionListener();
        TableColumn choiceIconColumn = tableColumnModel.getColumn(ChoicesTableModel.CHOICE_ICON_COLUMN_INDEX);
        choiceIconColumn.setMinWidth(100);
        choiceIconColumn.setPreferredWidth(420);
        // The icon column draws each cell value as an icon through the custom renderer.
        choiceIconColumn.setCellRenderer(new ChoicesTableChoicesIconColumnCellRenderer());
    }
    /**
     * Updates the jToolBar1 from the correct answer's 'shouldBeShuffled'.
     * 'shuffleCheckBoxItemStateChangedIsValid' is set false while the
     * 'shuffleCheckBox' is being updated.
     *
     */
    private void updateToolBar(){
        CorrectAnswer_TrueOrFalse ca = (CorrectAnswer_TrueOrFalse)owner.getCorrectAnswer();
        // With no correct answer, the checkbox is left as it is.
        if(ca == null){
            return;
        }
        
        shuffleCheckBoxItemStateChangedIsValid = false;
        
        shuffleCheckBox.setSelected(ca.getShouldBeShuffled());
        shuffleCheckBoxItemStateChangedIsValid = true;
    }
    /**
     * Updates the choicesTable from the original choices of the correct answer.
     */
    private void updateChoicesTable(){
        DefaultTableModel tableModel = (DefaultTableModel)choicesTable.getModel();
        // Rows are cleared first, so a null correct answer leaves an empty table.
        tableModel.setRowCount(0);
        CorrectAnswer_TrueOrFalse ca = (CorrectAnswer_TrueOrFalse)owner.getCorrectAnswer();
        if(ca == null){
            return;
        }
        
        // A new group per rebuild holds the unplaced button plus one button per row; the unplaced
        // button is selected first, so no visible button is selected unless a choice is correct.
        ButtonGroup bg = new ButtonGroup();
        bg.add(emptyChoiceRadioButton);
        emptyChoiceRadioButton.setSelected(true);
        oldSelectedChoiceIndex = -1;
        
        for(int i = 0; i < ca.getOriginalChoiceArrayList().size(); i++){
            CorrectAnswerChoice_TrueOrFalse oc = ca.getOriginalChoice(i);
            Object[] array4Table = new Object[choicesTable.getColumnCount()];
            
            JRadioButton rb = new JRadioButton("");
            bg.add(rb);
            // If more than one stored choice is correct, each later setSelected deselects the
            // earlier button in the group, and oldSelectedChoiceIndex ends at the last correct
            // row.
            if(oc.isCorrect()){
                rb.setSelected(oc.isCorrect());
                oldSelectedChoiceIndex = i;
            }
            rb.setHorizontalAlignment(SwingConstants.CENTER);
            rb.setBackground(choicesTable.getBackground());
            // Column 0 holds the radio button and column 1 the icon, matching the two
            // ChoicesTableModel column constants.
            array4Table[0] = rb;
            if(oc.getTrueOrFalse()){
                array4Table[1] = TrueOrFalseIcon.getTrueIcon();
            }else{
                array4Table[1] = TrueOrFalseIcon.getFalseIcon();
            }
            tableModel.addRow(array4Table);
        }
        // Listeners are attached only after every row is built, so the selections made during
        // building fire no stateChanged that would rewrite the correct answer or mark the document
        // for saving.
        for(int i = 0; i < ca.getOriginalChoiceArrayList().size(); i++){
            JRadioButton rb = (JRadioButton)choicesTable.getValueAt(i, ChoicesTableModel.CORRECT_OR_NOT_COLUMN_INDEX);
            rb.addChangeListener(choicesTableCorrectOrNotRadioButtonChangeListener);
            rb.addActionListener(choicesTableCorrectOrNotRadioButtonActionListener);
        }
    }
    /**
     * Refreshes both the shuffle checkbox and the choice rows from the owner's current correct
     * answer.
     */
    @Override
    public void updateCorrectAnswerEditorComponents(){
        updateToolBar();
        updateChoicesTable();
    }
    /**
     * Keeps each choice's correct flag equal to its row button's selected state, finding the
     * button by identity in column 0. Selecting one button deselects the group's other selected
     * button, which fires this listener again and writes false to that choice, so the stored
     * answer follows the group.
     */
    class ChoicesTableCorrectOrNotRadioButtonChangeListener implements ChangeListener{
        public void stateChanged(ChangeEvent e){
            
            CorrectAnswer_TrueOrFalse ca = (CorrectAnswer_TrueOrFalse)owner.getCorrectAnswer();
            JRadioButton rb = (JRadioButton)e.getSource();
            for(int i = 0; i < ca.getOriginalChoiceArrayList().size(); i++){
                if(rb == choicesTable.getValueAt(i, ChoicesTableModel.CORRECT_OR_NOT_COLUMN_INDEX)){
                    // Rollover, armed and pressed changes leave the choice and the document as they were.
                    if(ca.getOriginalChoice(i).isCorrect() == rb.isSelected()){
                        return;
                    }
                    ca.setOriginalChoiceCorrect(i, rb.isSelected());
                    break;
                }
            }
            // After a real change, focus moves to the table and then to the button, and the
            // document is marked for saving.
            choicesTable.requestFocusInWindow();
            rb.requestFocusInWindow();
            documentPanel.setDocumentShouldBeSaved(true);
        }
    }
    /**
     * Lets a second click on the already selected button clear it. The action event comes after
     * the button's selection change, so a click on another row only records that row. A click on
     * row oldSelectedChoiceIndex selects the unplaced button instead; the group then deselects the
     * clicked button, and the change listener sets that choice not correct.
     */
    class ChoicesTableCorrectOrNotRadioButtonActionListener implements ActionListener{
        public void actionPerformed(ActionEvent e){          
            CorrectAnswer_TrueOrFalse ca = (CorrectAnswer_TrueOrFalse)owner.getCorrectAnswer();
            JRadioButton rb = (JRadioButton)e.getSource();
                        
            for(int i = 0; i < ca.getOriginalChoiceArrayList().size(); i++){
                if(rb == choicesTable.getValueAt(i, ChoicesTableModel.CORRECT_OR_NOT_COLUMN_INDEX)){
                    if(oldSelectedChoiceIndex == i){
                        emptyChoiceRadioButton.setSelected(true);
                        oldSelectedChoiceIndex = -1;
                    }else{
                        oldSelectedChoiceIndex = i;
                    }
                }
            }
        }
    }
    /**
     * Only the radio button column is editable; the icon column is read-only.
     */
    class ChoicesTableModel extends DefaultTableModel{
        final static int CORRECT_OR_NOT_COLUMN_INDEX = 0;
        final static int CHOICE_ICON_COLUMN_INDEX = 1;
        
        ChoicesTableModel(Object[] columnTitleArray, int rowCount){
            super(columnTitleArray,rowCount);
        }
        @Override
        public boolean isCellEditable(int row, int column){
            if(column == CORRECT_OR_NOT_COLUMN_INDEX){
                return true;
            }else{
                return false;
            }
        }
    }
    /**
     * Shows the cell value, which must be an Icon, left-aligned with no text; selected rows take
     * the table's selection colors, and other rows show black on a near-white background.
     */
    class ChoicesTableChoicesIconColumnCellRenderer extends DefaultTableCellRenderer{
        
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,int row, int column){
            
            setIcon((Icon)value);
            setHorizontalAlignment(SwingConstants.LEFT);
            
            Color foreground, background;
            
            if(isSelected){
                foreground = table.getSelectionForeground();
                background = table.getSelectionBackground();
            }else{
                foreground = new java.awt.Color(0, 0, 0); //black;
                background = new java.awt.Color(0xff, 0xff, 0xfd);
            }
            setForeground(foreground);
            setBackground(background);
            return this;
        }
    }
    /**
     * Starts a drag of the selected choices using the list from
     * getSelectedChoiceArrayList4Transfer, and a null list starts no drag. The copy or move cursor
     * follows the action the user chose, and any other action starts no drag.
     */
    class ChoicesTableDragGestureListener  implements  DragGestureListener{
        public void dragGestureRecognized(DragGestureEvent e) {
            OKTable  table = (OKTable)e.getComponent();
            
            CorrectAnswerTransferableChoices_TrueOrFalse     t = new  CorrectAnswerTransferableChoices_TrueOrFalse();
            ArrayList<CorrectAnswerChoice_TrueOrFalse> al = getSelectedChoiceArrayList4Transfer();
            if(al == null){
                return;
            }
            t.setChoiceArrayList(al);
            
            Cursor cursor;
            
            switch(e.getDragAction()){
                case DnDConstants.ACTION_COPY:
                    cursor = DragSource.DefaultCopyDrop;
                    break;
                case DnDConstants.ACTION_MOVE:
                    cursor = DragSource.DefaultMoveDrop;
                    break;
                default:
                    return;
            }
            // Set before startDrag so that a drop on this same table can tell the drag began here.
            componentBeingDragged = table;
            e.startDrag(cursor, t, choicesTableDragSourceListener);
        }
    }
    class ChoicesTableDragSourceListener  implements  DragSourceListener{
        /**
         * Clears the marker when the drag ends; the drop target's drop runs before this, so it
         * still sees the marker.
         */
        public  void  dragDropEnd(DragSourceDropEvent e) {
            componentBeingDragged = null;
        }
        public  void  dragEnter(DragSourceDragEvent e) {}
        public  void  dragExit(DragSourceEvent e){}
        public  void  dropActionChanged(DragSourceDragEvent e){}
        public  void  dragOver(DragSourceDragEvent e){}
    }
    class  ChoicesTableDropTargetListener  implements  DropTargetListener{
        /**
         * Accepts only the choices flavor and clears the drop highlight first, and if the transfer
         * data cannot be read, the drop completes as failed. A drag that began on this table moves
         * the current selection whatever action was chosen and ignores the transferred list; any
         * other drag inserts the transferred list.
         */
        public  void  drop(DropTargetDropEvent e) {
            OKTable table = (OKTable)((DropTarget) e.getSource()).getComponent();
            
            if(e.isDataFlavorSupported(CorrectAnswerTransferableChoices_TrueOrFalse.transferableChoicesFlavor)){
                e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                table.setDropTargetDragging(false);
                table.repaint();
                
                CorrectAnswerTransferableChoices_TrueOrFalse t;
                
                try{
                    t=(CorrectAnswerTransferableChoices_TrueOrFalse)e.getTransferable().getTransferData(CorrectAnswerTransferableChoices_TrueOrFalse.transferableChoicesFlavor);
                }catch (Exception ex) {
                    e.dropComplete(false);
                    return;
                }
                ArrayList<CorrectAnswerChoice_TrueOrFalse> al = t.getChoiceArrayList();
                Point p = e.getLocation();
                if(componentBeingDragged == table){
                    choicesDroppedToMove(p);
                }else{
                    choicesDroppedToCopy(al, p);
                }
                e.dropComplete(true);
            } else{
                e.rejectDrop();
            }
        }
        /**
         * Marks the table as a drop target in progress for the choices flavor; drop and dragExit
         * clear the mark.
         */
        public  void  dragEnter(DropTargetDragEvent e) {
            OKTable  table = (OKTable)((DropTarget) e.getSource()).getComponent();
            if (e.isDataFlavorSupported(CorrectAnswerTransferableChoices_TrueOrFalse.transferableChoicesFlavor)){
                e.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
                table.setDropTargetDragging(true);
            }
        }
        /**
         * Passes each pointer position to updateInsertIndex while a choices drag is over the
         * table.
         */
        public  void  dragOver(DropTargetDragEvent e) {
            OKTable table = (OKTable)((DropTarget) e.getSource()).getComponent();
            if(e.isDataFlavorSupported(CorrectAnswerTransferableChoices_TrueOrFalse.transferableChoicesFlavor)){
                Point p = e.getLocation();
                table.updateInsertIndex(p);
            }
        }
        public  void  dropActionChanged(DropTargetDragEvent e) {}
        /**
         * Clears the drop target mark and repaints only when the mark was set.
         */
        public  void  dragExit(DropTargetEvent e) {
            OKTable table = (OKTable)((DropTarget) e.getSource()).getComponent();
            if(table.getDropTargetDragging()){
                table.setDropTargetDragging(false);
                table.repaint();
            }
        }
    }
}
