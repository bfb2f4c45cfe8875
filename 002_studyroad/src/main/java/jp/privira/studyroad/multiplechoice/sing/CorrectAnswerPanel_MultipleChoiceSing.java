package jp.privira.studyroad.multiplechoice.sing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import jp.privira.framework.swing.OKTable;
import jp.privira.framework.swing.table.OKPlainTableCellRenderer;
import jp.privira.framework.util.resource.OKGUIResourceBundle;
import jp.privira.studyroad.QNA;
import jp.privira.studyroad.answerpanel.CorrectAnswerPanel;
import jp.privira.studyroad.multiplechoice.CorrectAnswerChoice_MultipleChoice;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * This panel class includes all GUI components for the choices selection with radio buttons.
 * NOTE: MultipleChoice means that there can be multiple choices for one question, but the number of answers is one. 
 */
public class CorrectAnswerPanel_MultipleChoiceSing extends CorrectAnswerPanel 
{
	/**
	 * This table displays choice text and radio buttons.
	 */
	private OKTable choicesTable;
	
	/**
	 * This radio button is not displayed and just used to manage "NO selected choice" state of choicesTable.
	 * If the user clicks selected radio, the radio is unselected so that this radio is selected(=NO selected state of choicesTable).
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
	 * Resource bundle for this panel.
	 */
	private OKGUIResourceBundle resBundle = new OKGUIResourceBundle("jp.privira.studyroad.multiplechoice.resources.MultipleChoiceResources");

	/** Creates new form CorrectAnswerPanel_MultipleChoiceSing */
	public CorrectAnswerPanel_MultipleChoiceSing() 
	{
		// Without an owner, initChoicesTable is skipped, so the table keeps the four-row
		// placeholder model and gets neither ChoicesTableModel nor the colour renderer.
		initComponents();
	}
	
	/** Creates new form CorrectAnswerPanel_MultipleChoiceSing with an owner. */
	public CorrectAnswerPanel_MultipleChoiceSing(QNA owner)
	{
		super(owner);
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

        // This placeholder model is replaced in initChoicesTable whenever an owner is given.
        choicesTable.setModel(new DefaultTableModel(
                new Object[][] {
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
            .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 339, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 188, Short.MAX_VALUE))
        );
    }

    /** This method initialize choicesTable. */
    private void initChoicesTable()
    {
		choicesTable.setRowHeight(24);
		
		// Set selection model.
		ListSelectionModel selectionModel = new DefaultListSelectionModel();
		selectionModel.addListSelectionListener(
			new ListSelectionListener()
			{
				// Every row must hold a JRadioButton in column 0, because each one is cast here on
				// every selection change. updateChoicesTable always puts one there.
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
		// The selection model is installed before setModel. JTable keeps its selection model
		// across setModel, so the listener survives the model swap.
		choicesTable.setSelectionModel(selectionModel);

		// Set column names.
		ChoicesTableModel tableModel = new ChoicesTableModel(resBundle.getStringList("oktable.correctanswerchoices.columnnamelist").toArray(), 0);
		// With the JTable default of auto-creating columns, setModel rebuilds the column model.
		// The widths below must therefore be set after this line.
		choicesTable.setModel(tableModel);
		choicesTable.getTableHeader().setReorderingAllowed(false); // Not reorder column.

		// Set column's width and listeners and so on.
		DefaultTableColumnModel tableColumnModel = (DefaultTableColumnModel) choicesTable.getColumnModel();
		{
			// The resource name list must have at least two entries, or getColumn throws for these
			// indices.
			TableColumn correctOrNotColumn = tableColumnModel.getColumn(ChoicesTableModel.CORRECT_OR_NOT_COLUMN_INDEX);
			correctOrNotColumn.setMinWidth(70);
			correctOrNotColumn.setPreferredWidth(70);
		}

		{
			TableColumn choiceTextColumn = tableColumnModel.getColumn(ChoicesTableModel.CHOICE_TEXT_COLUMN_INDEX);
			choiceTextColumn.setMinWidth(100);
			choiceTextColumn.setPreferredWidth(420);
		}
		
		// DefaultTableModel reports Object for every column, so this renderer covers all cells.
		choicesTable.setDefaultRenderer(Object.class, new ChoicesTableCellRenderer());
    }
    
    /**
     * Renders correct choices in red and the others in black.
     */
    class ChoicesTableCellRenderer extends OKPlainTableCellRenderer
    {
    	public Component getTableCellRendererComponent(JTable table,Object value,
                								   boolean isSelected,boolean hasFocus, 
                								   int row,int column)
    	{
    		Component renderer = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    		JLabel label = (JLabel) renderer;

			// The view row is used as the actual-choice index, matching the order rows are added
			// in updateChoicesTable. When the correct answer is null, no rows exist, so this is
			// not reached.
			CorrectAnswer_MultipleChoiceSing ca = (CorrectAnswer_MultipleChoiceSing) owner.getCorrectAnswer();
			CorrectAnswerChoice_MultipleChoice ac = ca.getActualChoice(row);

			if(ac.isCorrect())
			{
				label.setForeground(Color.red);
			}
			else
			{
				label.setForeground(Color.black);
			}

    		return renderer;
    	}
    }

    /**
     * Update the radio buttons states(correct or not) of choicesTable.
     * Generally, it should be called whenever owner.correctAnswer is changed.
     *
     */
    private void updateChoicesTable()
    {
    	DefaultTableModel tableModel = (DefaultTableModel) choicesTable.getModel();
    	// The table is cleared first, so a null correct answer leaves it empty.
    	tableModel.setRowCount(0);
		
		// Set data of correct/incorrect and choice text.
		{
			CorrectAnswer_MultipleChoiceSing ca = (CorrectAnswer_MultipleChoiceSing) owner.getCorrectAnswer();
			if(ca == null)
				return;

	    	// Add this EMPTY radio button to ButtonGroup in order to make all radio buttons non-selected.
	    	ButtonGroup bg = new ButtonGroup();
			bg.add(emptyChoiceRadioButton);
			// Selecting the hidden button first keeps every visible button unselected when no
			// choice is correct. With several correct choices, each setSelected deselects the
			// previous one: if choices 2 and 4 are correct, only 4 shows selected.
			emptyChoiceRadioButton.setSelected(true); // First state is that all radio buttons are required to be non-selected.

			for(int i = 0; i < ca.getActualChoiceArrayList().size(); i++)
			{
				CorrectAnswerChoice_MultipleChoice ac = ca.getActualChoice(i);
				// The array is sized to the column count, so any columns beyond the two filled
				// here stay null.
				Object[] array4Table = new Object[choicesTable.getColumnCount()];

				// Set correct/incorrect radio button.
				{
					JRadioButton rb = new JRadioButton("");
					bg.add(rb); // Add to ButtonGroup for radio button selection logic.
					// Only correct choices are selected, so the rest keep the unselected state
					// given by the group.
					if(ac.isCorrect())
					{
						rb.setSelected(ac.isCorrect());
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
		}

    }
    
    /**
     * Override parent method.
     */
    public void updateCorrectAnswerComponents()
    {
    	updateChoicesTable();
    }
	
    /**
     * Table model for choicesTable.
     */
    class ChoicesTableModel extends DefaultTableModel
    {
		static final int CORRECT_OR_NOT_COLUMN_INDEX = 0;
		static final int CHOICE_TEXT_COLUMN_INDEX = 1;
    	
    	ChoicesTableModel(Object[] columnTitleArray, int rowCount)
    	{
    		super(columnTitleArray, rowCount);
    	}

    	public boolean isCellEditable(int row, int column)
    	{
			// No cell is editable, so the radio buttons here only show the correct answer and
			// cannot change it.
			return false;
    	}
    } // class ChoicesTableModel
    
}
