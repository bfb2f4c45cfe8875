/*
 * Lets the user pick choices of a multiple-choice question in a table with three columns (a
 * checkbox, the choice text and a judgement icon), and writes each checkbox change back to the
 * owner's user answer. The QNA constructor builds the layout, then calls initChoicesTable to
 * install the model, column widths, a selection listener and one shared item listener.
 * updateUserAnswerEditorComponents rebuilds the rows from the correct answer's actual choices and
 * pre-checks them from the user answer. updateJudgementComponents then fills column 2 with right
 * or wrong icons once the answer is marked. Row i, actual choice i and user choice i are treated
 * as the same choice throughout.
 */
package jp.privira.studyroad.multiplechoice.pl;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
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
 * 「多肢選択式」問題における「選択肢」を選ぶためのパネル.
 *
 */
public class UserAnswerEditorPanel_MultipleChoicePl
    extends UserAnswerEditorPanel
{
    // ===================================================================================
    // FIELDS

    private OKTable choicesTable;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;
    private ChoicesTableCorrectOrNotCheckBoxItemListener choicesTableCorrectOrNotCheckBoxItemListener;

    /**
     * Holds the column title list read by initChoicesTable; it is initialized before either
     * constructor body runs.
     */
    private OKGUIResourceBundle resBundle =
        new OKGUIResourceBundle("jp.privira.studyroad.multiplechoice.resources.MultipleChoiceResources");


    // ===================================================================================
    // CONSTRUCTORS

    /**
     * コンストラクタ.
     */
    public UserAnswerEditorPanel_MultipleChoicePl()
    {
        super();
        // Without an owner, only the layout and placeholder table are built; the item listener
        // field stays null.
        initComponents();
    }

    /**
     * コンストラクタ.
     * @param owner オウナーとなるQNA
     */
    public UserAnswerEditorPanel_MultipleChoicePl(QNA owner)
    {
        super(owner);
        initComponents();
        // Must follow initComponents, since choicesTable is created there.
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
        // Placeholder model, replaced by ChoicesTableModel in initChoicesTable.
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
        // The scroll pane spans the full width (preferred 341) and grows without limit; the label
        // stays at the left.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                    .add(jLabel1)
                    .addContainerGap())
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 341, Short.MAX_VALUE)
        );
        // The label sits above the scroll pane, which has a preferred height of 177 and takes all
        // extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                    .add(jLabel1)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 177, Short.MAX_VALUE))
        );
    }

    /* （フラグ）直前にマウス押しが行われたか */
    private boolean smallAnswersTableMousePressed = false;
    /* （フラグ）値の調整中にカラム選択変更が呼ばれたか */
    private boolean smallAnswersTableColumnSelectionChangedIsCalledOnValueAdjusting = false;

    /**
     * 選択肢テーブルで編集中の場合に、編集を終了する.
     */
    public void stopSmallAnswersTableCellEditing()
    {
        // getCellEditor is null when no cell is being edited, in which case nothing happens;
        // otherwise stopCellEditing commits the edited value to the model.
        TableCellEditor editor = choicesTable.getCellEditor();
        if (editor != null)
        {
            editor.stopCellEditing();
        }
    }

    /**
     * テーブルを初期化する.
     */
    private void initChoicesTable()
    {
        choicesTable.setRowHeight(24);

        // テーブル行のバックグランドカラー変更用リスナを登録
        ListSelectionModel lsm = new DefaultListSelectionModel();
        // Recolours every row's checkbox on each selection change: selection background for
        // selected rows, table background for the rest.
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

        // Uses a different title list from the correct-answer panel; it needs at least three
        // entries, because the judgement column at index 2 is looked up below.
        ChoicesTableModel tableModel = new ChoicesTableModel(resBundle.getStringList("oktable.useranswerchoices.columnnamelist").toArray(), 0);
        choicesTable.setModel(tableModel);
        // With reordering off, view column positions always match the model index constants.
        choicesTable.getTableHeader().setReorderingAllowed(false);  // 並び替え不可

        DefaultTableColumnModel tableColumnModel = (DefaultTableColumnModel)choicesTable.getColumnModel();
        TableColumn conc = tableColumnModel.getColumn(ChoicesTableModel.CORRECT_OR_NOT_COLUMN_INDEX);
        conc.setMinWidth(70);
        conc.setPreferredWidth(70);
        // One listener instance is shared by every checkbox that updateChoicesTable creates. It
        // must exist before the first update, because the update adds it to each checkbox.
        choicesTableCorrectOrNotCheckBoxItemListener = new ChoicesTableCorrectOrNotCheckBoxItemListener();

        TableColumn ctc = tableColumnModel.getColumn(ChoicesTableModel.CHOICE_TEXT_COLUMN_INDEX);
        ctc.setMinWidth(100);
        ctc.setPreferredWidth(350);

        // The judgement column is fixed at exactly 40 px, wide enough for one icon.
        TableColumn jc = tableColumnModel.getColumn(ChoicesTableModel.JUDGEMENT_COLUMN_INDEX);
        jc.setMinWidth(40);
        jc.setMaxWidth(40);
        jc.setPreferredWidth(40);
    }

    /**
     * 選択肢テーブルを更新する.
     */
    private void updateChoicesTable()
    {
        DefaultTableModel tableModel = (DefaultTableModel)choicesTable.getModel();
        // Clears all rows so that repeated updates do not duplicate them.
        tableModel.setRowCount(0);  // 全行削除

        // The user answer may be null, in which case every checkbox starts unchecked.
        UserAnswer_MultipleChoicePl ua = (UserAnswer_MultipleChoicePl)owner.getUserAnswer();
        CorrectAnswer_MultipleChoicePl ca = (CorrectAnswer_MultipleChoicePl)owner.getCorrectAnswer();
        if (ca == null)  // 正答データが未設定の場合
            return;
        // Builds one row per actual choice, in list order.
        for (int i = 0; i < ca.getActualChoiceArrayList().size(); ++i)
        {
            CorrectAnswerChoice_MultipleChoice ac = ca.getActualChoice(i);
            Object[] array4Table = new Object[choicesTable.getColumnCount()];
            // 選択フラグ
            JCheckBox cb = new JCheckBox("", false);
            cb.setHorizontalAlignment(SwingConstants.CENTER);
            cb.setBackground(choicesTable.getBackground());
            // Reads the user's selection at the same index i, tying row i to user choice i.
            if (ua != null)
                cb.setSelected(ua.isSelected(i));
            // The listener is added after setSelected, so the initial state set above fires no
            // item event and is not written back into the user answer.
            cb.addItemListener(choicesTableCorrectOrNotCheckBoxItemListener);   // ユーザーアンサーデータへの対応付けのため、必要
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
     * ユーザーアンサーエディタパネルのコンポーネントを設定する.
     */
    @Override
    public void updateUserAnswerEditorComponents()
    {
        updateChoicesTable();
    }

    /**
     * 判定表示のコンポーネントを更新する.
     */
    @Override
    public void updateJudgementComponents()
    {
        // With no user answer, the method returns and leaves the judgement cells as they are.
        UserAnswer ua = owner.getUserAnswer();
        if (ua == null)
            return;

        CorrectAnswer_MultipleChoicePl ca =
            (CorrectAnswer_MultipleChoicePl)owner.getCorrectAnswer();
        // The table needs one row per actual choice, so updateChoicesTable must run before this
        // method, or setValueAt finds no row.
        for (int i = 0; i < ca.getActualChoiceArrayList().size(); ++i)
        {
            ImageIcon icon;
            // When the answer is marked, each row gets a right or wrong icon from isRight(i); when
            // it is not marked, a null icon clears any icon left from before.
            if (ua.isMarked())  // 判定済みの場合
            {
                if (ua.isRight(i))
                {
                    icon = OKRightOrWrongIcon.getRightIcon();
                }
                else
                {
                    icon = OKRightOrWrongIcon.getWrongIcon();
                }
            }
            else    // 未判定の場合
            {
                icon = null;
            }
            // テーブルに判定を追加
            choicesTable.setValueAt(icon, i, ChoicesTableModel.JUDGEMENT_COLUMN_INDEX);
        }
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
        // 判定
        static final int JUDGEMENT_COLUMN_INDEX = 2;

        ChoicesTableModel(Object[] columnTitleArray, int rowCount)
        {
            super(columnTitleArray, rowCount);
        }

        /**
         * Only the checkbox column can be edited, and only while the inherited componentsEditable
         * flag is true; text and judgement cells are always read-only.
         */
        @Override
        public boolean isCellEditable(int row, int column)
        {
            if (column == CORRECT_OR_NOT_COLUMN_INDEX)
                return componentsEditable;
            else if (column == CHOICE_TEXT_COLUMN_INDEX || column == JUDGEMENT_COLUMN_INDEX)
                return false;

            return false;
        }

        /**
         * Reporting Icon for the judgement column makes JTable paint the ImageIcon itself rather
         * than its string form; the other columns keep the parent's class.
         */
        @Override
        public Class getColumnClass(int column)
        {
            if (column == JUDGEMENT_COLUMN_INDEX)
                return Icon.class;
            else
                return super.getColumnClass(column);
        }
    }

    /**
     * 選択フラグのチェックボックスの状態が変化した場合に呼び出される.<br>
     * ユーザーアンサーデータに反映させる.
     */
    class ChoicesTableCorrectOrNotCheckBoxItemListener
        implements ItemListener
    {
        /**
         * Finds the row whose checkbox fired by comparing identity against column 0, then stores
         * its checked state at that index and stops at the first match. The loop is bounded by the
         * user choice count, so user choices must line up with the table rows in order.
         */
        public void itemStateChanged(ItemEvent e)
        {
            UserAnswer_MultipleChoicePl ua =
                (UserAnswer_MultipleChoicePl)owner.getUserAnswer();
            JCheckBox cb = (JCheckBox)e.getItemSelectable();
            for (int i = 0; i < ua.getUserChoiceArrayList().size(); ++i)
            {
                if (cb == choicesTable.getValueAt(i, ChoicesTableModel.CORRECT_OR_NOT_COLUMN_INDEX))
                {
                    ua.setSelected(i, cb.isSelected());
                    break;
                }
            }
        }
    }
}
