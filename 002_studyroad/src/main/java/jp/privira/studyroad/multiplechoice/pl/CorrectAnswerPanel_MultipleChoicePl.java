/*
 * Shows the correct answer of a multiple-choice question in a read-only table with two columns: a
 * checkbox marking whether each choice is correct, and the choice's text. The constructor that
 * takes a QNA builds the layout first. It then replaces the placeholder table model with a
 * non-editable ChoicesTableModel, sets the column widths, and installs a selection listener and a
 * cell renderer. Each call to updateCorrectAnswerComponents rebuilds the rows from the owner's
 * current CorrectAnswer_MultipleChoicePl. The renderer reads that same object by row index, so row
 * i must always come from actual choice i.
 */
package jp.privira.studyroad.multiplechoice.pl;

import java.awt.Color;
import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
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
 * 「多肢選択式」問題における「正答」データを表示するためのパネル.
 *
 */
public class CorrectAnswerPanel_MultipleChoicePl
    extends CorrectAnswerPanel
{
    // ===================================================================================
    // FIELDS

    private OKTable choicesTable;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;

    /**
     * Holds the column title list read by initChoicesTable; as a field initializer it is ready
     * before either constructor body runs.
     */
    private OKGUIResourceBundle resBundle =
        new OKGUIResourceBundle("jp.privira.studyroad.multiplechoice.resources.MultipleChoiceResources");


    // ===================================================================================
    // CONSTRUCTORS

    /**
     * コンストラクタ.
     */
    public CorrectAnswerPanel_MultipleChoicePl()
    {
        // Without an owner, only the label, scroll pane and placeholder table are built; the real
        // model and renderer are not installed, since both read the owner's correct answer.
        initComponents();
    }

    /**
     * コンストラクタ.
     * @param owner オウナーとなるQNA
     */
    public CorrectAnswerPanel_MultipleChoicePl(QNA owner)
    {
        super(owner);
        initComponents();
        // Must run after initComponents, because choicesTable is only created there.
        initChoicesTable();
    }


    // ===================================================================================
    // INTERNAL METHODS    

    /**
     * パネルに配置するコンポーネントの初期化を行う.<br>
     * パネル作成時にＧＵＩのコンポーネント・エディタが自動生成するコードを変更しない.
     */
    private void initComponents()
    {
        jScrollPane1 = new JScrollPane();
        choicesTable = new OKTable();
        jLabel1 = new JLabel();

        jScrollPane1.setBorder(null);
        // Placeholder four-by-four model; initChoicesTable replaces it with ChoicesTableModel when
        // an owner is given.
        choicesTable.setModel(new DefaultTableModel(
            new Object[][]
            {
                { null, null, null, null },
                { null, null, null, null },
                { null, null, null, null },
                { null, null, null, null }
            },
            new String[]
            {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        choicesTable.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 14));
        choicesTable.setGridColor(new java.awt.Color(204, 204, 204));
        choicesTable.setSurrendersFocusOnKeystroke(true);
        jScrollPane1.setViewportView(choicesTable);

        jLabel1.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 14));
        jLabel1.setIcon(new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/QNAType(MultipleChoice-Pl)24.gif")));
        jLabel1.setText(ResourceBundle.getBundle("jp/privira/studyroad/answerpanel/resources/AnswerPanelResources").getString("jlabel.qnatypemultiplechoice-pl"));

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // The label sits left-aligned with a trailing container gap, while the scroll pane spans
        // the full width (preferred 339) and can grow without limit.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                    .add(jLabel1)
                    .addContainerGap())
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 339, Short.MAX_VALUE)
        );
        // The label sits above the table with a related gap; the scroll pane (preferred height
        // 188) takes all extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                    .add(jLabel1)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 188, Short.MAX_VALUE))
        );
    }

    /**
     * テーブルを初期化する.
     */
    private void initChoicesTable()
    {
        choicesTable.setRowHeight(24);

        // テーブル行のバックグランドカラー変更用リスナを登録
        ListSelectionModel lsm = new DefaultListSelectionModel();
        // On every selection change, each row's checkbox background is reset: selected rows get
        // the selection background and the others get the table background, so no checkbox keeps
        // the colour of an earlier selection.
        lsm.addListSelectionListener(
            new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent e)
                {
                    int i, count;
                    count = choicesTable.getRowCount();
                    for (i = 0; i < count; ++i)
                    {
                        JCheckBox cb =
                            (JCheckBox)choicesTable.getValueAt(i, ChoicesTableModel.CORRECT_OR_NOT_COLUMN_INDEX);
                        if (choicesTable.isRowSelected(i))
                        {
                            cb.setBackground(choicesTable.getSelectionBackground());
                        }
                        else
                        {
                            cb.setBackground(choicesTable.getBackground());
                        }
                    }
                }
            }
        );
        choicesTable.setSelectionModel(lsm);

        // Column titles come from a resource string list, which needs at least two entries because
        // indexes 0 and 1 are looked up below; the model starts with zero rows and
        // updateChoicesTable fills it.
        ChoicesTableModel tableModel = new ChoicesTableModel(resBundle.getStringList("oktable.correctanswerchoices.columnnamelist").toArray(), 0);
        choicesTable.setModel(tableModel);
        // With reordering off, view column positions always equal the model index constants used
        // with getColumn and getValueAt.
        choicesTable.getTableHeader().setReorderingAllowed(false);  // 並び替え不可

        DefaultTableColumnModel tableColumnModel = (DefaultTableColumnModel)choicesTable.getColumnModel();
        TableColumn conc = tableColumnModel.getColumn(ChoicesTableModel.CORRECT_OR_NOT_COLUMN_INDEX);
        // The checkbox column is kept at 70 px or more, while the text column prefers 420 px and
        // so takes most of the width.
        conc.setMinWidth(70);
        conc.setPreferredWidth(70);

        TableColumn ctc = tableColumnModel.getColumn(ChoicesTableModel.CHOICE_TEXT_COLUMN_INDEX);
        ctc.setMinWidth(100);
        ctc.setPreferredWidth(420);

        // DefaultTableModel reports Object for every column class, so this renderer paints both
        // columns.
        choicesTable.setDefaultRenderer(Object.class, new ChoicesTableCellRenderer());  // テーブルで正答の場合に赤字にする
    }

    /**
     * 選択肢テーブルを更新する.
     */
    private void updateChoicesTable()
    {
        DefaultTableModel tableModel = (DefaultTableModel)choicesTable.getModel();
        // Clearing first keeps repeated updates from appending duplicate rows; if no correct
        // answer is set, the table stays empty.
        tableModel.setRowCount(0);  // 全行削除

        CorrectAnswer_MultipleChoicePl ca = (CorrectAnswer_MultipleChoicePl)owner.getCorrectAnswer();
        if (ca == null)  // 正答データが未設定の場合
            return;
        // Builds one row per actual choice, in list order, so row i matches getActualChoice(i),
        // which the renderer relies on.
        for (int i = 0; i < ca.getActualChoiceArrayList().size(); ++i)
        {
            CorrectAnswerChoice_MultipleChoice ac = ca.getActualChoice(i);
            // Sized by the table's column count, so any column beyond the two filled here stays
            // null.
            Object[] array4Table = new Object[choicesTable.getColumnCount()];
            // 正答フラグ
            JCheckBox cb = new JCheckBox("", ac.isCorrect());
            cb.setHorizontalAlignment(SwingConstants.CENTER);
            // Starts with the plain table background; the selection listener repaints it when a
            // row becomes selected.
            cb.setBackground(choicesTable.getBackground());
            array4Table[ChoicesTableModel.CORRECT_OR_NOT_COLUMN_INDEX] = cb;
            // 選択肢
            array4Table[ChoicesTableModel.CHOICE_TEXT_COLUMN_INDEX] = ac.getText();
            // 行追加
            tableModel.addRow(array4Table);
        }
    }


    // ===================================================================================
    // OVERRIDE METHODS

    /**
     * 正答データに合わせてコンポーネントを更新する.
     */
    @Override
    public void updateCorrectAnswerComponents()
    {
        updateChoicesTable();
    }


    // ===================================================================================
    // INNER CLASSES

    /**
     * テーブルのモデル.
     */
    class ChoicesTableModel
        extends DefaultTableModel
    {
        // 正答 or 不正答
        static final int CORRECT_OR_NOT_COLUMN_INDEX = 0;
        // 選択肢の内容
        static final int CHOICE_TEXT_COLUMN_INDEX = 1;

        ChoicesTableModel(Object[] columnTitleArray, int rowCount)
        {
            super(columnTitleArray, rowCount);
        }

        // 編集不可
        @Override
        public boolean isCellEditable(int row, int column)
        {
            return false;
        }
    }

    /**
     * テーブルのCellRendererクラス.
     */
    class ChoicesTableCellRenderer
        extends OKPlainTableCellRenderer
    {
        ChoicesTableCellRenderer()
        {
            super();
        }
        /* (non-Javadoc)
         * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
         */
        @Override
        public Component getTableCellRendererComponent(
                JTable table, 
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int column)
        {
            // The base renderer sets up text and colours first; only the foreground is overridden
            // below.
            Component renderer = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            JLabel label = (JLabel)renderer;
            CorrectAnswer_MultipleChoicePl ca =
                (CorrectAnswer_MultipleChoicePl)owner.getCorrectAnswer();
            // Uses the view row directly as the actual-choice index, which assumes row i was built
            // from actual choice i by updateChoicesTable.
            CorrectAnswerChoice_MultipleChoice ac = ca.getActualChoice(row);
            // If choice 2 is correct, both its checkbox cell and its text cell get red foreground.
            // Other rows are set back to black explicitly, because one renderer component is
            // reused for every cell.
            if (ac.isCorrect())  // 正答の場合
                label.setForeground(Color.red);
            else
                label.setForeground(Color.black);

            return renderer;
        }
    }
}
