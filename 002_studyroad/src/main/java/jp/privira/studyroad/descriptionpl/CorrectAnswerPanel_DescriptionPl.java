/*
 * Displays a description-type correct answer as a type label above a read-only table with one row
 * per small answer: its title, and its model answers joined into one string. The constructor
 * taking a QNA replaces the placeholder model from initComponents with a SmallAnswersTableModel
 * whose column names come from a resource list, sets the column widths and installs the coloring
 * renderer. updateCorrectAnswerComponents rebuilds every row from the owner's correct answer, so
 * the table reflects the data as of its last call.
 */
package jp.privira.studyroad.descriptionpl;

import java.awt.Color;
import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import jp.privira.framework.swing.OKTable;
import jp.privira.framework.swing.table.OKPlainTableCellRenderer;
import jp.privira.framework.util.resource.OKGUIResourceBundle;
import jp.privira.studyroad.QNA;
import jp.privira.studyroad.SRStringUtil;
import jp.privira.studyroad.answerpanel.CorrectAnswerPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class CorrectAnswerPanel_DescriptionPl extends CorrectAnswerPanel {
    private JLabel qnaTypeJLabel;
    private JScrollPane jScrollPane1;
    private OKTable smallAnswersTable;
    private OKGUIResourceBundle resBundle =
        new OKGUIResourceBundle("jp.privira.studyroad.descriptionpl.resources.DescriptionPlResources");
    
    /**
     * Keeps the placeholder 4x4 model from initComponents, because initSmallAnswersTable is not
     * called here.
     */
    public CorrectAnswerPanel_DescriptionPl() {
        initComponents();
    }

    public CorrectAnswerPanel_DescriptionPl(QNA owner) {
        super(owner);
        initComponents();
        initSmallAnswersTable();
    }

    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        smallAnswersTable = new OKTable();
        qnaTypeJLabel = new JLabel();
        
        jScrollPane1.setBorder(null);
        smallAnswersTable.setModel(new DefaultTableModel(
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
        smallAnswersTable.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 14));
        smallAnswersTable.setGridColor(new Color(204, 204, 204));
        smallAnswersTable.setSurrendersFocusOnKeystroke(true);
        jScrollPane1.setViewportView(smallAnswersTable);
        qnaTypeJLabel.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 14));
        qnaTypeJLabel.setIcon(new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/QNAType(Description-Pl)24.gif"))); // NOI18N
        qnaTypeJLabel.setText(ResourceBundle.getBundle("jp/privira/studyroad/answerpanel/resources/AnswerPanelResources").getString("jlabel.qnatypedescription-pl.text")); // NOI18N
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);

        // The scroll pane prefers 339 wide and 195 high and can grow without limit, while the
        // label keeps its own size with a container gap after it.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
            .add(qnaTypeJLabel)
            .addContainerGap())
            .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 339, Short.MAX_VALUE)
            );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
            .add(qnaTypeJLabel)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 195, Short.MAX_VALUE))
            );
    }
    
    private void initSmallAnswersTable() {
        smallAnswersTable.setRowHeight(24);
        SmallAnswersTableModel tableModel =
        new SmallAnswersTableModel(resBundle.getStringList("oktable.correctanswersmallanswers.columnnamelist").toArray(), 0);
        smallAnswersTable.setModel(tableModel);
        smallAnswersTable.getTableHeader().setReorderingAllowed(false);

        // TableColumnModeにセットされているTableColumnの幅を変える。
        DefaultTableColumnModel tableColumnModel =
        (DefaultTableColumnModel)smallAnswersTable.getColumnModel();
        // タイトル列の幅を変える。
        TableColumn tc = tableColumnModel.getColumn(SmallAnswersTableModel.SMALL_ANSWER_TITLE_COLUMN_INDEX);
        tc.setMinWidth(70);
        tc.setPreferredWidth(70);
        
        // テキスト列の幅を変える。
        TableColumn sac = tableColumnModel.getColumn(SmallAnswersTableModel.MODEL_ANSWERS_COLUMN_INDEX);
        sac.setMinWidth(100);
        sac.setPreferredWidth(400);
        
        // Registering for Object.class makes this renderer apply to every column, since
        // DefaultTableModel reports Object as each column's class.
        smallAnswersTable.setDefaultRenderer(Object.class, new SmallAnswersTableCellRenderer());        
    }
    
    private void updateSmallAnswersTable() {
        DefaultTableModel tableModel =
        (DefaultTableModel)smallAnswersTable.getModel();
        // Rows are cleared before the null check, so an owner without a correct answer gets an
        // empty table rather than stale rows.
        tableModel.setRowCount(0);
        // The cast requires the owner's correct answer to be a CorrectAnswer_DescriptionPl.
        CorrectAnswer_DescriptionPl ca = (CorrectAnswer_DescriptionPl)owner.getCorrectAnswer();
        if (ca == null) return;
        for (int i=0; i<ca.getSmallAnswerArrayList().size(); i++) {
            CorrectAnswerSmallAnswer_DescriptionPl sa = ca.getSmallAnswer(i);
            // The row array is sized to the table's column count, so any column past the two
            // filled here stays null. For example, a small answer with two model answers becomes
            // one row: its title in column 0 and the two answers joined in column 1.
            Object[] array4Table = new Object[smallAnswersTable.getColumnCount()];
            array4Table[SmallAnswersTableModel.SMALL_ANSWER_TITLE_COLUMN_INDEX] = sa.getTitle();
            array4Table[SmallAnswersTableModel.MODEL_ANSWERS_COLUMN_INDEX] = SRStringUtil.connectedModelAnswers(sa.getModelAnswerArrayList());
            tableModel.addRow(array4Table);
        }
    }
    
    /**
     * Column indices shared by updateSmallAnswersTable, the width setup and the renderer, so all
     * three agree on which column holds what.
     */
    class SmallAnswersTableModel extends DefaultTableModel {
        static final int SMALL_ANSWER_TITLE_COLUMN_INDEX = 0;
        static final int MODEL_ANSWERS_COLUMN_INDEX = 1;
        
        SmallAnswersTableModel(Object[] columnTitleArray, int rowCount) {
            super(columnTitleArray, rowCount);
        }
        
        /**
         * Every cell is read-only; edits happen only through the model data.
         */
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    }

    /**
     * Colors each cell by its column: titles black, model answers red, on top of the plain
     * renderer's output.
     */
    class SmallAnswersTableCellRenderer extends OKPlainTableCellRenderer {
        public Component getTableCellRendererComponent
        (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Component renderer =
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // The cast requires the superclass renderer to return a JLabel.
            JLabel label = (JLabel)renderer;
            if (column == SmallAnswersTableModel.SMALL_ANSWER_TITLE_COLUMN_INDEX) {
                label.setForeground(Color.black);
            }
            else if (column == SmallAnswersTableModel.MODEL_ANSWERS_COLUMN_INDEX) {
                label.setForeground(Color.red);
            }
            
            return renderer;
        }
    }    
    
    /**
     * Call this after the owner's correct answer changes; the whole table is rebuilt, not patched.
     */
    public void updateCorrectAnswerComponents() {
        updateSmallAnswersTable();
    }    
}
