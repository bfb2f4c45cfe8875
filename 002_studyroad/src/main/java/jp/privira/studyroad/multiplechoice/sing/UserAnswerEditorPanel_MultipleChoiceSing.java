package jp.privira.studyroad.multiplechoice.sing;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import jp.privira.framework.swing.OKRightOrWrongIcon;
import jp.privira.framework.swing.OKTable;
import jp.privira.framework.util.resource.OKGUIResourceBundle;
import jp.privira.studyroad.QNA;
import jp.privira.studyroad.answer.UserAnswer;
import jp.privira.studyroad.answerpanel.UserAnswerEditorPanel;
import jp.privira.studyroad.multiplechoice.CorrectAnswerChoice_MultipleChoice;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * This panel includes all GUI components for the choices selection with radio buttons.
 * NOTE: MultipleChoice means that there can be multiple choices for one question, but the number of answers is one. 
 */
public class UserAnswerEditorPanel_MultipleChoiceSing extends UserAnswerEditorPanel 
{
	/**
	 * This table displays choice text, radio buttons and right/wrong judgement.
	 */
	private OKTable choicesTable;
	
	
	/**
	 * This radio button is not displayed and just used to manage "NO selected choice" state of choicesTable.
	 * If the user clicks selected radio, the radio is unselected so that this radio is selected.(= NO selected state of choicesTable.)
	 */
	private JRadioButton emptyChoiceRadioButton;
	
	/**
	 * This label displays the question type.
	 */
	private JLabel jLabel1;
	
	/**
	 * This scrollPane is the parent container of choicesTable.
	 */
	private JScrollPane jScrollPane1;
	
	/**
	 * Listener for correct or not radio button of choicesTable.(isSelected property)
	 */
	private ChoicesTableCorrectOrNotRadioButtonChangeListener choicesTableCorrectOrNotRadioButtonChangeListener;
	
	/**
	 * Listener for correct or not radio button of choicesTable.(action process)
	 */
	private ChoicesTableCorrectOrNotRadioButtonActionListener choicesTableCorrectOrNotRadioButtonActionListener;
	
		/**
	 * Resource bundle for this panel.
	 */
	private OKGUIResourceBundle resBundle;

	/**
	 * Creates new form UserAnswerEditorPanel_MultipleChoiceSing 
	 */
	public UserAnswerEditorPanel_MultipleChoiceSing() 
	{
		resBundle = new OKGUIResourceBundle("jp.privira.studyroad.multiplechoice.resources.MultipleChoiceResources");
		// Without an owner, initChoicesTable is skipped and the placeholder model stays in place.
		initComponents();
	}
	
	/**
	 * Creates new form UserAnswerEditorPanel_MultipleChoiceSing with an owner.
	 */
	public UserAnswerEditorPanel_MultipleChoiceSing(QNA owner)
	{
		super(owner);
		resBundle = new OKGUIResourceBundle("jp.privira.studyroad.multiplechoice.resources.MultipleChoiceResources");
		initComponents();
		initChoicesTable();
	}
	
	/** This method is called from within the constructor to initialize the form. */
    private void initComponents() 
    {
        emptyChoiceRadioButton = new JRadioButton();
        jScrollPane1 = new JScrollPane();
        choicesTable = new OKTable();
        jLabel1 = new JLabel();

        emptyChoiceRadioButton.setText("jRadioButton1");
        emptyChoiceRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        emptyChoiceRadioButton.setMargin(new Insets(0, 0, 0, 0));

        jScrollPane1.setBorder(null);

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
        jLabel1.setIcon(new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/QNAType(MultipleChoice-Sing)24.gif")));
        jLabel1.setText(ResourceBundle.getBundle("jp/privira/studyroad/answerpanel/resources/AnswerPanelResources").getString("jlabel.qnatypemultiplechoice-sing"));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jLabel1)
                .addContainerGap())
            .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 341, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 177, Short.MAX_VALUE))
        );
    }
    
	/** Flag about mouse state of small answers table. */
	private boolean smallAnswersTableMousePressed = false;

	/** Flag about "is smallAnswersTableColumnSelectionChanged called on value adjusting". */
	private boolean smallAnswersTableColumnSelectionChangedIsCalledOnValueAdjusting = false;
	
	/**
	 * This index is used to unselect selected radio button when the user select selected radio.
	 */
	private int oldSelectedChoiceIndex = -1;

	/**
	 * Stop editing cell of small answers table.
	 * If now the user is editing a cell this method stop editing.
	 * If now the user is not editing, nothing is executed.
	 */
    public void stopSmallAnswersTableCellEditing()
    {
    	// An editor exists only while a cell is being edited.
    	TableCellEditor editor = choicesTable.getCellEditor();
    	if(editor != null)
    		editor.stopCellEditing();
    }

	/**
	 * This method initialize choicesTable. 
	 */
	private void initChoicesTable()
	{
		choicesTable.setRowHeight(24);
		
		// Set selection model.
		ListSelectionModel selectionModel = new DefaultListSelectionModel();
		selectionModel.addListSelectionListener(
			new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)
				{
					// Update the background color of radio button component on choicesTable.
					// The selected row's radio button should be same color as the selection color.
					
					int count = choicesTable.getRowCount();
					for(int i = 0; i < count; i++)
					{
						JRadioButton rb = (JRadioButton) choicesTable.getValueAt(i, ChoicesTableModel.CORRECT_OR_NOT_COLUMN_INDEX);
						if(choicesTable.isRowSelected(i))
							rb.setBackground(choicesTable.getSelectionBackground());
						else
							rb.setBackground(choicesTable.getBackground());
					}
				}
			}
		);
		// The selection model is set before setModel, because JTable keeps it across a model swap.
		choicesTable.setSelectionModel(selectionModel);

		// Set column names.
		ChoicesTableModel tableModel = new ChoicesTableModel(resBundle.getStringList("oktable.useranswerchoices.columnnamelist").toArray(), 0);
		// setModel rebuilds the column model, so the column settings below must follow it.
		choicesTable.setModel(tableModel);
		choicesTable.getTableHeader().setReorderingAllowed(false); // Not reorder column.

		// Set column's width and listeners and so on.
		DefaultTableColumnModel tableColumnModel = (DefaultTableColumnModel) choicesTable.getColumnModel();
		{
			// The resource name list must have at least three entries for the indices used here.
			TableColumn correctOrNotColumn = tableColumnModel.getColumn(ChoicesTableModel.CORRECT_OR_NOT_COLUMN_INDEX);
			correctOrNotColumn.setMinWidth(70);
			correctOrNotColumn.setPreferredWidth(70);
		}
		
		// Instanciate listeners.
		choicesTableCorrectOrNotRadioButtonChangeListener = new ChoicesTableCorrectOrNotRadioButtonChangeListener();
		choicesTableCorrectOrNotRadioButtonActionListener = new ChoicesTableCorrectOrNotRadioButtonActionListener();

		{
			TableColumn choiceTextColumn = tableColumnModel.getColumn(ChoicesTableModel.CHOICE_TEXT_COLUMN_INDEX);
			choiceTextColumn.setMinWidth(100);
			choiceTextColumn.setPreferredWidth(350);
		}

		{
			TableColumn judgementColumn = tableColumnModel.getColumn(ChoicesTableModel.JUDGEMENT_COLUMN_INDEX);
			// With min and max both 40, the judgement column cannot be resized.
			judgementColumn.setMinWidth(40);
			judgementColumn.setMaxWidth(40);
			judgementColumn.setPreferredWidth(40);
		}
	}

    /**
     * Update the radio buttons states(selected or not) of choicesTable
     * from the user answer.
     *
     */
    private void updateChoicesTable()
    {
    	DefaultTableModel tableModel = (DefaultTableModel) choicesTable.getModel();
    	// Returning on a null correct answer leaves the table empty and oldSelectedChoiceIndex
    	// unchanged.
    	tableModel.setRowCount(0);

        UserAnswer_MultipleChoiceSing ua = (UserAnswer_MultipleChoiceSing) owner.getUserAnswer();
		CorrectAnswer_MultipleChoiceSing ca = (CorrectAnswer_MultipleChoiceSing) owner.getCorrectAnswer();
		if(ca == null)
			return;

    	// Add this EMPTY radio button to ButtonGroup in order to make all radio buttons non-selected.
    	ButtonGroup bg = new ButtonGroup();
		bg.add(emptyChoiceRadioButton);
		// The hidden button is selected first, so all visible buttons start unselected when the
		// user answer selects nothing or is null.
		emptyChoiceRadioButton.setSelected(true); // First state is that all radio buttons are required to be non-selected.

		oldSelectedChoiceIndex = -1; // Reset oldSelected index before the radio buttons are rebuilt.

		for(int i = 0; i < ca.getActualChoiceArrayList().size(); i++)
		{
			CorrectAnswerChoice_MultipleChoice ac = ca.getActualChoice(i);
			Object[] array4Table = new Object[choicesTable.getColumnCount()];

			// Set correct/incorrect radio button.
			{
				JRadioButton rb = new JRadioButton("");
				bg.add(rb); // Add to ButtonGroup for radio button selection logic.
				// If the user answer selects several choices, the last one wins both in the group
				// and in oldSelectedChoiceIndex, keeping the two consistent.
				if(ua != null && ua.isSelected(i))
				{
					rb.setSelected(ua.isSelected(i));
					oldSelectedChoiceIndex = i;
				}
				rb.setHorizontalAlignment(SwingConstants.CENTER); // Put to center.
				rb.setBackground(choicesTable.getBackground()); // Match the background color of the table cell.

				array4Table[ChoicesTableModel.CORRECT_OR_NOT_COLUMN_INDEX] = rb;
			}

			// Set choice text.
			{
				array4Table[ChoicesTableModel.CHOICE_TEXT_COLUMN_INDEX] = ac.getText();
			}

			tableModel.addRow(array4Table);
		}
		
		// Listeners are attached only after all rows exist, so the setSelected calls above are not
		// written back into the user answer. Rows come from the actual choices but this loop
		// counts original choices, so both lists must be the same size.
		for(int i = 0; i < ca.getOriginalChoiceArrayList().size(); i++)
		{
			JRadioButton rb = (JRadioButton) choicesTable.getValueAt(i, ChoicesTableModel.CORRECT_OR_NOT_COLUMN_INDEX);
			rb.addChangeListener(choicesTableCorrectOrNotRadioButtonChangeListener);
			rb.addActionListener(choicesTableCorrectOrNotRadioButtonActionListener);
		}
    }
    
    /**
     * Override parent method.
     */
    public void updateUserAnswerEditorComponents()
    {
    	updateChoicesTable();
    }
	
    /**
     * Override parent method.
     * Shows the right/wrong icons in the judgement column when the user answer is marked.
     */
    public void updateJudgementComponents()
    {
    	UserAnswer ua = owner.getUserAnswer();
    	// A null user answer leaves the judgement column as it was.
    	if(ua == null)
    		return;

		CorrectAnswer_MultipleChoiceSing ca = (CorrectAnswer_MultipleChoiceSing) owner.getCorrectAnswer();
    	for(int i = 0; i < ca.getActualChoiceArrayList().size(); i++)
    	{
    		ImageIcon icon;
    		// An unmarked answer clears the icon, so stale right/wrong marks disappear.
    		if(ua.isMarked())
	    	{
		    	if(ua.isRight(i))
		    		icon = OKRightOrWrongIcon.getRightIcon();
		    	else
		    		icon = OKRightOrWrongIcon.getWrongIcon();
	    	}
	    	else
	    		icon = null;

	    	// The rows must already exist from updateChoicesTable, or setValueAt goes out of
	    	// range.
	    	choicesTable.setValueAt(icon, i, ChoicesTableModel.JUDGEMENT_COLUMN_INDEX);
    	}
    }

    
    /**
     * Table model for choicesTable.
     */
    class ChoicesTableModel extends DefaultTableModel
    {
		static final int CORRECT_OR_NOT_COLUMN_INDEX = 0;
		static final int CHOICE_TEXT_COLUMN_INDEX = 1;
		static final int JUDGEMENT_COLUMN_INDEX = 2;
    	
    	ChoicesTableModel(Object[] columnTitleArray, int rowCount)
    	{
    		super(columnTitleArray, rowCount);
    	}
    	
    	public boolean isCellEditable(int row, int column)
    	{
    		// Only the radio column can ever be edited, and only while the inherited
    		// componentsEditable flag is set.
    		if(column == CORRECT_OR_NOT_COLUMN_INDEX)
				return componentsEditable; // Return componentEditable flag.
			else if(column == CHOICE_TEXT_COLUMN_INDEX)
				return false;
			else if(column == JUDGEMENT_COLUMN_INDEX)
				return false;
			else
				return false;
    	}
    	
    	public Class getColumnClass(int column)
		{
		    // Declaring Icon makes JTable use its built-in icon renderer for this column.
		    if(column == JUDGEMENT_COLUMN_INDEX)
		        return Icon.class;
		    else
		        return super.getColumnClass(column);
		}
    } // class ChoicesTableModel
    
    /**
     * Listener for correct or not radio button of choicesTable.(isSelected property)
     * Stores the selection state of the changed radio button in the user answer.
     */
    class ChoicesTableCorrectOrNotRadioButtonChangeListener implements ChangeListener
    {
		/**
		 * This fires on any button model change, such as pressed or armed, and also when the group
		 * deselects a button. The current isSelected value is stored each time, so a deselected
		 * row records false.
		 */
		public void stateChanged(ChangeEvent e)
		{
			UserAnswer_MultipleChoiceSing ua = (UserAnswer_MultipleChoiceSing) owner.getUserAnswer();
			JRadioButton rb = (JRadioButton) e.getSource();
            
            // The row index is used as the user-choice index, and only rows within the user-choice
            // list are recorded.
            for(int i = 0; i < ua.getUserChoiceArrayList().size(); i++)
			{
				if(rb == choicesTable.getValueAt(i, ChoicesTableModel.CORRECT_OR_NOT_COLUMN_INDEX))
				{
					ua.setSelected(i, rb.isSelected());
					break;
				}
			}
			
			choicesTable.requestFocusInWindow();
			rb.requestFocusInWindow();
		}
    }
    
    /**
     * Listener for correct or not radio button of choicesTable.(action process)
     * This is used to make all choices "not selected"(isSelected property) when selected one is clicked.
     */
    class ChoicesTableCorrectOrNotRadioButtonActionListener implements ActionListener
    {
		public void actionPerformed(ActionEvent e)
		{
			// The group has already selected rb by the time this runs. For example, clicking row 2
			// sets the index to 2, clicking row 2 again selects the hidden button and resets it to
			// -1, and a third click sets it back to 2.
			CorrectAnswer_MultipleChoiceSing ca = (CorrectAnswer_MultipleChoiceSing) owner.getCorrectAnswer();
			JRadioButton rb = (JRadioButton) e.getSource();
			
			/*
			 * Because of ButtonGroup for making radio button selectable for only one radio button
			 * at a JTable, a selected radio button can not be unselected.
			 * Therefore, add a handling logic for unselecting a selected radio button.
			 * (When a selected radio is clicked, unselect the radio.)
			 */

			for(int i = 0; i < ca.getOriginalChoiceArrayList().size(); i++)
			{
				if(rb == choicesTable.getValueAt(i, ChoicesTableModel.CORRECT_OR_NOT_COLUMN_INDEX))
				{
					if(oldSelectedChoiceIndex == i)
					{
						// Selecting the hidden button makes the group deselect rb. Its change
						// listener then stores false in the user answer.
						emptyChoiceRadioButton.setSelected(true);
						oldSelectedChoiceIndex = -1;
					}
					else
					{
						oldSelectedChoiceIndex = i;
					}
				}
			}
		}
    }

}
