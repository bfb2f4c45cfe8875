/*
 * Shows one question-set document as a table of questions beside an HTML question editor and a
 * three-tab area for the user's answer, the correct answer and the explanation, with a time-limit
 * strip and a score line above the table. In edit mode the number and point cells and both HTML
 * panes can be edited, and a correct-answer editor panel matching the selected question's type is
 * swapped in. In study mode, answering creates a fresh user answer for every question and doMark
 * grades them, automatically or through a self-marking dialog, and then shows the score. Each QNA
 * keeps its question and explanation both as HTML text, which is what gets serialized, and as a
 * live HTMLDocument. documentChanged flags the text as stale, and saveDocument rewrites stale text
 * from the documents before writing XML. Most methods read documentData and the single table
 * selection, so openDocument or newDocument has to run before setDataToComponents and the mode and
 * answering calls.
 */
package jp.privira.studyroad;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;
import javax.swing.undo.UndoManager;

import jp.privira.framework.beans.OKXMLSerializer;
import jp.privira.framework.io.OKFileIO;
import jp.privira.framework.io.OKSerializer;
import jp.privira.framework.lang.OKConstants;
import jp.privira.framework.swing.OKDocumentPanel;
import jp.privira.framework.swing.OKMessagePanel;
import jp.privira.framework.swing.OKRightOrWrongIcon;
import jp.privira.framework.swing.OKTable;
import jp.privira.framework.swing.table.OKEvenOddTableCellRenderer;
import jp.privira.framework.swing.text.OKEditorPaneController;
import jp.privira.framework.swing.text.OKNumericDocument;
import jp.privira.framework.util.OKStringUtil;
import jp.privira.framework.util.OKTimeUtil;
import jp.privira.framework.util.resource.OKGUIResourceBundle;
import jp.privira.studyroad.answer.AutoMarkableUserAnswer;
import jp.privira.studyroad.answer.CorrectAnswer;
import jp.privira.studyroad.answer.SelfMarkableUserAnswer;
import jp.privira.studyroad.answer.UserAnswer;
import jp.privira.studyroad.answer.UserAnswerListener;
import jp.privira.studyroad.answer.UserAnswerStateChangeEvent;
import jp.privira.studyroad.answerpanel.CorrectAnswerEditorPanel;
import jp.privira.studyroad.answerpanel.CorrectAnswerPanel;
import jp.privira.studyroad.answerpanel.UserAnswerEditorPanel;
import jp.privira.studyroad.descriptionpl.CorrectAnswerEditorPanel_DescriptionPl;
import jp.privira.studyroad.descriptionpl.CorrectAnswerPanel_DescriptionPl;
import jp.privira.studyroad.descriptionpl.UserAnswerEditorPanel_DescriptionPl;
import jp.privira.studyroad.descriptionsing.CorrectAnswerEditorPanel_DescriptionSing;
import jp.privira.studyroad.descriptionsing.CorrectAnswerPanel_DescriptionSing;
import jp.privira.studyroad.descriptionsing.UserAnswerEditorPanel_DescriptionSing;
import jp.privira.studyroad.essay.CorrectAnswerEditorPanel_Essay;
import jp.privira.studyroad.essay.CorrectAnswerPanel_Essay;
import jp.privira.studyroad.essay.UserAnswerEditorPanel_Essay;
import jp.privira.studyroad.multiplechoice.pl.CorrectAnswerEditorPanel_MultipleChoicePl;
import jp.privira.studyroad.multiplechoice.pl.CorrectAnswerPanel_MultipleChoicePl;
import jp.privira.studyroad.multiplechoice.pl.UserAnswerEditorPanel_MultipleChoicePl;
import jp.privira.studyroad.multiplechoice.sing.CorrectAnswerEditorPanel_MultipleChoiceSing;
import jp.privira.studyroad.multiplechoice.sing.CorrectAnswerPanel_MultipleChoiceSing;
import jp.privira.studyroad.multiplechoice.sing.UserAnswerEditorPanel_MultipleChoiceSing;
import jp.privira.studyroad.trueorfalse.CorrectAnswerEditorPanel_TrueOrFalse;
import jp.privira.studyroad.trueorfalse.CorrectAnswerPanel_TrueOrFalse;
import jp.privira.studyroad.trueorfalse.UserAnswerEditorPanel_TrueOrFalse;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * 問題集ドキュメントのGUIコンポーネントが配置されたJPanel。
 */
public class SRDocumentPanel extends OKDocumentPanel {
    /**
     * Holds the spinner and unit combo box shown in the time-limit strip in edit mode; their
     * listeners write the limit back into documentData and the timer task.
     */
    private TimeLimitEditorPanel timeLimitEditorPanel;
    /**
     * Shown in place of the editor panel in study mode; its progress bar is driven by the
     * one-second timer.
     */
    private TimeLimitPanel timeLimitPanel;
    /**
     * ドラッグ・ソースがこのテーブルのとき、それは「移動」で、その他のドラッグ・ソースのときそれはこのテーブルへの
     * 「複製」である。
     * @see QNAsTableDragGestureListener
     * @see QNAsTableDragSourceListener
     * @see QNAsTableDropTargetListener#drop(java.awt.dnd.DropTargetDropEvent) 
     */
    private JComponent componentBeingDragged;
    /**
     * Rebuilt by changeUserAnswerEditorPanel for the selected question's type, and null when the
     * table has no single selected row.
     */
    private UserAnswerEditorPanel userAnswerEditorPanel;
    /**
     * Rebuilt by changeCorrectAnswerPanel in study mode for the selected question's type; the
     * update methods call into whichever instance is current.
     */
    private CorrectAnswerPanel correctAnswerPanel;
    /**
     * Rebuilt by changeCorrectAnswerEditorPanel in edit mode; it receives this panel as well as
     * the QNA.
     */
    private CorrectAnswerEditorPanel correctAnswerEditorPanel;
    /**
     * Caption texts loaded from the resource bundle in the constructor and written into modeLabel
     * by setMode.
     */
    private String editModeText;
    private String studyModeText;
    /**
     * Status texts that updateStudyStatusLabel picks from according to the two answering flags.
     */
    private String answeringQuestionsWithoutTimeLimitText;
    private String answeringAllQuestionsWithTimeLimitText;
    private String browsingQNAText;
    /**
     * Border titles that setMode puts on the three tab panels, one pair per panel for edit and
     * study mode.
     */
    private String correctAnswerTitlePanelEditModeTitle;
    private String correctAnswerTitlePanelStudyModeTitle;
    private String userAnswerTitlePanelEditModeTitle;
    private String userAnswerTitlePanelStudyModeTitle;
    private String explanationPanelEditModeTitle;
    private String explanationPanelStudyModeTitle;
    /**
     * Shown by an OKMessagePanel in place of the answer editor when the selected question has no
     * correct answer set yet.
     */
    private String uncompletedMessage4UserAnswerEditor;
    /**
     * Shown in place of the correct-answer display in study mode when the selected question's
     * correct answer is not set.
     */
    private String uncompletedMessage4CorrectAnswer;
    /**
     * The interval, in milliseconds, between the firing of the timer's action events.
     */
    public static final int TIMER_PERIOD = 1000;
    /**
     * {@link javax.swing.JTabbedPane#addTab 
     * JTabbedPane.addTab(java.lang.String, java.awt.Component)}メソッドにより「答案」JPanelのタブを追加したときのインデックス。
     */
    static final int USER_ANSWER_TAB_INDEX = 0;
    /**
     * {@link javax.swing.JTabbedPane#addTab 
     * JTabbedPane.addTab(java.lang.String, java.awt.Component)}メソッドにより「正解」JPanelのタブを追加したときのインデックス。
     */
    static final int CORRECT_ANSWER_TAB_INDEX = 1;
    /**
     * {@link javax.swing.JTabbedPane#addTab 
     * JTabbedPane.addTab(java.lang.String, java.awt.Component)}メソッドにより「解説」JPanelのタブを追加したときのインデックス。
     */
    static final int EXPLANATION_TAB_INDEX = 2;
    /**
     * このドキュメント・パネルのドキュメント・データ。
     * このドキュメント・データを保存するファイルは{@link #documentFile}で保持する。
     */
    private SRDocumentData documentData;
    /** 
     * 問題集ドキュメントを保存するフォルダ。 
     */
    private File documentFolder;
    /**
     * 問題集ドキュメントの画像を保存するフォルダ。
     * このフォルダは、問題集ドキュメントをコンピュータ上に保存するフォルダの下にある。
     */
    private File imagesFolder;
    /**
     * 問題集ドキュメントの音声を保存するフォルダ。
     * このフォルダは、問題集ドキュメントをコンピュータ上に保存するフォルダの下にある。
     */
    private File soundsFolder;
    /** 
     * 問題集ドキュメントのデータを保存するファイル。
     * このファイルは、問題集ドキュメントをコンピュータ上に保存するフォルダの下にある。 
     */
    private File documentFile;
    /**
     * One instance is attached to both the number and the point editor text fields.
     */
    private QNAsTableEditorFocusListener qNAsTableEditorFocusListener;
    /** 答案をリスニングするリスナー。このDocumentPanelは答案をリスニングする。 */
    private SRUserAnswerListener userAnswerListener;
    /**
     * Kept in a field so that every drag started by the gesture listener reports its end to the
     * same listener.
     */
    private QNAsTableDragSourceListener qNAsTableDragSourceListener;
    /**
     * Shared by every question HTMLDocument; it refreshes the question column of the selected row
     * on each edit.
     */
    private QuestionHTMLDocumentListener questionHTMLDocumentListener;
    /**
     * A single listener serves the drop targets of both the question and explanation panes.
     */
    private EditorPaneFileDropTargetListener editorPaneFileDropTargetListener;
    /**
     * Attached to both editor panes, so a link clicked in either one opens its image the same way.
     */
    private SRHyperlinkListener hyperlinkListener;
    /**
     * Arrow icons put in the answer-state column by SRUserAnswerListener: light blue while an
     * answer is on the way, blue when complete.
     */
    private ImageIcon blueArrowIcon;
    private ImageIcon lightBlueArrowIcon;
    /**
     * One icon per question type, chosen by getQNATypeIcon through string comparison of the type.
     */
    private ImageIcon qNATypeDescriptionSingIcon;
    private ImageIcon qNATypeDescriptionPlIcon;
    private ImageIcon qNATypeEssayIcon;
    private ImageIcon qNATypeMultipleChoiceSingIcon;
    private ImageIcon qNATypeMultipleChoicePlIcon;
    private ImageIcon qNATypeTrueOrFalseIcon;
    /**
     * Besides plain lookups, dialog texts use the two-argument getString with an English fallback.
     */
    private OKGUIResourceBundle resBundle;
    /**
     * このドキュメントの現在の状態を表すモード。（0：編集モード、1：解答モード）
     */
    private int mode;
    /**
     * Set by answerQuestionsWithoutTimeLimit and cleared by doMark or setMode; doMark reads it to
     * decide which questions to grade.
     */
    private boolean answeringQuestionsWithoutTimeLimit;
    /**
     * Set by answerAllQuestionsWithTimeLimit; while it is true, mark cancels the timer before
     * grading.
     */
    private boolean answeringAllQuestionsWithTimeLimit;
    /**
     * Holds the time limit in seconds; the Swing timer polls getCurrent and isDone on each tick.
     */
    private SRTimeLimitTask timeLimitTask;
    /** 制限時間の経過を表示するタイマー。 */
    private Timer timer;
    /**
     * 問題集テーブルにおいて選択が調整中になった時にtrueに切り替わる。
     */
    private boolean qNAsTableMousePressed = false;
    /**
     * 問題集テーブルの選択されたColumnが調整中に変化し、それを通知された場合に
     * このフィールドにtrueがセットされる。
     */
    private boolean qNAsTableColumnSelectionChangedIsCalledOnValueAdjusting = false;
    /**
     * {@link #questionEditorPane}を操作するEditorKitである。
     */
    private HTMLEditorKit questionHTMLEditorKit;
    /**
     * {@link #explanationEditorPane}を操作するEditorKitである。
     */
    private HTMLEditorKit explanationHTMLEditorKit;
    /**
     * Holds the three tab panels in the order fixed by the tab index constants.
     */
    private JTabbedPane answerTabbedPane;
    private JPanel correctAnswerTitlePanel;
    private JEditorPane explanationEditorPane;
    private JPanel explanationPanel;
    /**
     * Caption to the left of the two score labels.
     */
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JSplitPane mainSplitPane;
    /**
     * Shows the edit-mode or study-mode text; setMode also colours it blue or red.
     */
    private JLabel modeLabel;
    /**
     * OKTable supplies the insertion index and drop highlighting used by the drag-and-drop
     * listeners.
     */
    private OKTable qNAsTable;
    private JEditorPane questionEditorPane;
    private JPanel questionEditorPaneTitlePanel;
    private JPanel questionsListPanel;
    private JSplitPane rightSplitPane;
    /**
     * Shows the score as points over total, for example 15/20.
     */
    private JLabel scoreFormulaLabel;
    private JPanel scorePanel;
    private JLabel scorePercentageLabel;
    private JLabel studyStatusLabel;
    /**
     * Its single child is swapped by setMode between the time-limit editor and the time-limit
     * display.
     */
    private JPanel timeLimitBasePanel;
    private JPanel userAnswerTitlePanel;

    /**  
     * Creates new form SRDocumentPanel */
    public SRDocumentPanel() {
        // リソースバンドル初期化
        resBundle = new OKGUIResourceBundle("jp.privira.studyroad.resources.SRDocumentPanelResources");
        // Must run first, since every step below configures components that it creates.
        initComponents();
        // リスナー生成
        editorPaneFileDropTargetListener = new EditorPaneFileDropTargetListener();
        // The listeners are created before the panes and drop targets that register them.
        hyperlinkListener = new SRHyperlinkListener();
        // 制限時間入力部初期化
        timeLimitEditorPanel = new TimeLimitEditorPanel();
        // Wires the spinner and unit combo box to this panel; the panel has to exist before it can
        // be wired.
        initTimeLimitEditorPanel();
        // 制限時間表示部初期化
        timeLimitPanel = new TimeLimitPanel();
        // questionEditorPane初期化
        questionEditorPane.setContentType("text/html");
        // Pinned, so that no look and feel writes its font into the shown document's default style,
        // which fires a change that would mark the document unsaved.
        questionEditorPane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.FALSE);
        // Each pane gets its own kit and style sheet, and those same kits later read and write
        // every QNA's HTML, so the link rule also applies to documents parsed from saved text.
        StyleSheet qss = new StyleSheet();
        qss.addRule("a { color: blue; text-decoration: underline }"); // 色をBlueに
        questionHTMLEditorKit = new HTMLEditorKit();
        questionHTMLEditorKit.setStyleSheet(qss); // 書式を反映
        questionEditorPane.setEditorKit(questionHTMLEditorKit);
        questionEditorPane.addHyperlinkListener(hyperlinkListener);
        // The MainFrame singleton has to exist before this panel is built, because its caret
        // listener is fetched here.
        questionEditorPane.addCaretListener(getMainFrame().getCaretListener());
        // Replaces the placeholder model and selection model set up in initComponents with the
        // real ones and their listeners.
        initQNAsTable();
        // Listener初期化
        userAnswerListener = new SRUserAnswerListener();
        // Created here but used only when question documents get their listeners in
        // addListenersToQNA or setDocumentsToQNA.
        questionHTMLDocumentListener = new QuestionHTMLDocumentListener();
        // テキスト設定
        editModeText = resBundle.getString("string.editmode"); // NOI18N
        studyModeText = resBundle.getString("string.studymode"); // NOI18N
        answeringQuestionsWithoutTimeLimitText = resBundle.getString("string.answeringquestionswithouttimelimit"); // NOI18N
        answeringAllQuestionsWithTimeLimitText = resBundle.getString("string.answeringallquestionswithtimelimit"); // NOI18N
        browsingQNAText = resBundle.getString("string.browsingqna"); // NOI18N
        userAnswerTitlePanelEditModeTitle = resBundle.getString("jpanel.useranswertitle.editmodetitle"); // NOI18N
        userAnswerTitlePanelStudyModeTitle = resBundle.getString("jpanel.useranswertitle.studymodetitle"); // NOI18N
        uncompletedMessage4UserAnswerEditor = resBundle.getString("okmessagepanel.uncompleted4useranswereditor.text"); // NOI18N
        correctAnswerTitlePanelEditModeTitle = resBundle.getString("jpanel.correctanswertitle.editmodetitle"); // NOI18N
        correctAnswerTitlePanelStudyModeTitle = resBundle.getString("jpanel.correctanswertitle.studymodetitle"); // NOI18N
        uncompletedMessage4CorrectAnswer = resBundle.getString("okmessagepanel.uncompleted4correctanswer.text"); // NOI18N
        explanationPanelEditModeTitle = resBundle.getString("jpanel.explanation.editmodetitle"); // NOI18N
        explanationPanelStudyModeTitle = resBundle.getString("jpanel.explanation.studymodetitle"); // NOI18N
        // Tabのリスナー設定
        answerTabbedPane.addChangeListener(new AnswerTabbedPaneChangeListener());
        // explanationEditorPane初期化
        explanationEditorPane.setContentType("text/html");
        explanationEditorPane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.FALSE);
        StyleSheet ess = new StyleSheet();
        ess.addRule("a { color: blue; text-decoration: underline }"); // 色をBlueに
        explanationHTMLEditorKit = new HTMLEditorKit();
        explanationHTMLEditorKit.setStyleSheet(ess); // 書式を反映
        explanationEditorPane.setEditorKit(explanationHTMLEditorKit);
        explanationEditorPane.addHyperlinkListener(hyperlinkListener);
        explanationEditorPane.addCaretListener(getMainFrame().getCaretListener());
        // 制限時間タスク初期化
        timeLimitTask = new SRTimeLimitTask();
        // 制限時間タイマーを準備
        timer = new Timer(SRDocumentPanel.TIMER_PERIOD, new ActionListener() {

            /**
             * Invoked when an action occurs.
             */
            public void actionPerformed(ActionEvent e) {
                // 制限時間表示
                timeLimitPanel.getTimeLimitProgressBar().setValue(timeLimitTask.getCurrent());
                // 制限時間が過ぎていれば、マーキング
                if (timeLimitTask.isDone()) {
                    // Stopped before the dialog opens, because ticks would keep firing while the
                    // dialog waits, and each one would see isDone and start another round of
                    // grading.
                    timer.stop();
                    // 通知ダイアログ
                    String timeIsUpDialogTitle = resBundle.getString("joptionpane.timeisup.title",
                                                                      "Time is up.");
                    String timeIsUpDialogMessage = resBundle.getString("joptionpane.timeisup.message",
                                                                      "Time is up. Marking starts.");
                    // Grading below starts only after the user closes this notice.
                    JOptionPane.showMessageDialog(
                            SRDocumentPanel.this, timeIsUpDialogMessage, timeIsUpDialogTitle,
                                                JOptionPane.INFORMATION_MESSAGE);
                    // 最小値を設定
                    timeLimitPanel.getTimeLimitProgressBar().setValue(
                                      timeLimitPanel.getTimeLimitProgressBar().getMinimum());
                    // マーキング
                    doMark();
                    // アクションとツールバーを更新
                    getMainFrame().updateActionsAndBars();
                }
            }
        });

        // Clears the unsaved flag after setup and, through the override, refreshes the frame's
        // file actions.
        setDocumentShouldBeSaved(false);
        
        // QuestionEditorPaneにDrop先を設定
        DropTarget questionEditorPaneDropTarget = new DropTarget(questionEditorPane,
                                                                 editorPaneFileDropTargetListener);
        questionEditorPane.setDropTarget(questionEditorPaneDropTarget);
        
        // ExplanationEditorPaneにDrop先を設定
        DropTarget explanationEditorPaneDropTarget = new DropTarget(explanationEditorPane,
                                                                    editorPaneFileDropTargetListener);
        explanationEditorPane.setDropTarget(explanationEditorPaneDropTarget);
        
        // QNAsTableにDrag元とDrop先を設定
        DragSource qNAsTableDragSource = DragSource.getDefaultDragSource(); // DefaultDragSourceを取得
        qNAsTableDragSource.createDefaultDragGestureRecognizer(qNAsTable, // Drag元は問題集テーブル
                                                    DnDConstants.ACTION_COPY_OR_MOVE,
                                                    new QNAsTableDragGestureListener());
        // Created before any drag can begin, because the gesture listener passes this field to
        // startDrag.
        qNAsTableDragSourceListener = new QNAsTableDragSourceListener();
        // The same table is also a drop target, so rows can be moved within it or copied in from
        // another panel's table.
        DropTarget qNAsTableDropTarget = new DropTarget(qNAsTable, new QNAsTableDropTargetListener());
        qNAsTable.setDropTarget(qNAsTableDropTarget);
        
        // アイコン初期化
        blueArrowIcon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/BlueArrow24.gif")); // NOI18N
        lightBlueArrowIcon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/LightBlueArrow24.gif")); // NOI18N
        qNATypeDescriptionSingIcon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/QNAType(Description-Sing)24.gif")); // NOI18N
        qNATypeDescriptionPlIcon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/QNAType(Description-Pl)24.gif")); // NOI18N
        qNATypeEssayIcon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/QNAType(Essay)24.gif")); // NOI18N
        qNATypeMultipleChoiceSingIcon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/QNAType(MultipleChoice-Sing)24.gif")); // NOI18N
        qNATypeMultipleChoicePlIcon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/QNAType(MultipleChoice-Pl)24.gif")); // NOI18N
        qNATypeTrueOrFalseIcon = new ImageIcon(getClass().getResource("/jp/privira/studyroad/images/QNAType(TrueOrFalse)24.gif")); // NOI18N
    }

    /** This method is called from within the constructor to
     * initialize the form. */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents() {
        // Builds the layout: a horizontal split with the question list on the left, and on the
        // right a vertical split of question pane over answer tabs, with mode and status labels
        // beneath.
        mainSplitPane = new JSplitPane();
        questionsListPanel = new JPanel();
        timeLimitBasePanel = new JPanel();
        jScrollPane2 = new JScrollPane();
        qNAsTable = new OKTable(); // NOI18N
        scorePanel = new JPanel();
        scoreFormulaLabel = new JLabel();
        scorePercentageLabel = new JLabel();
        jLabel1 = new JLabel();
        rightSplitPane = new JSplitPane();
        questionEditorPaneTitlePanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        questionEditorPane = new JEditorPane();
        answerTabbedPane = new JTabbedPane();
        userAnswerTitlePanel = new JPanel();
        correctAnswerTitlePanel = new JPanel();
        explanationPanel = new JPanel();
        jScrollPane3 = new JScrollPane();
        explanationEditorPane = new JEditorPane();
        modeLabel = new JLabel();
        studyStatusLabel = new JLabel();

        // The divider starts 500 pixels from the left, giving the question list most of the
        // initial width.
        mainSplitPane.setBorder(null);
        mainSplitPane.setDividerLocation(500);
        mainSplitPane.setDividerSize(5);
        questionsListPanel.setBorder(BorderFactory.createTitledBorder(null, ResourceBundle.getBundle("jp/privira/studyroad/resources/SRDocumentPanelResources").getString("jpanel.questionslist.title"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Lucida Grande", Font.PLAIN, 14))); // NOI18N

        timeLimitBasePanel.setLayout(new BoxLayout(timeLimitBasePanel, BoxLayout.X_AXIS));

        // Placeholder four-column model; initQNAsTable replaces it with a QNAsTableModel whose
        // columns come from the resource bundle.
        qNAsTable.setModel(new DefaultTableModel(new Object [][] {
                { null, null, null, null },
                { null, null, null, null },
                { null, null, null, null },
                { null, null, null, null }
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        qNAsTable.setFont(new Font("Lucida Grande", Font.PLAIN, 14)); // NOI18N
        qNAsTable.setGridColor(new Color(204, 204, 204));
        qNAsTable.setShowHorizontalLines(false);
        // A keystroke moves focus into the cell editor's text field, where
        // QNAsTableEditorFocusListener selects the whole text so typing replaces it.
        qNAsTable.setSurrendersFocusOnKeystroke(true);
        jScrollPane2.setViewportView(qNAsTable);

        // Opaque white labels in red type show the score after marking; initScore resets them.
        scoreFormulaLabel.setBackground(new Color(255, 255, 255));
        scoreFormulaLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 18)); // NOI18N
        scoreFormulaLabel.setForeground(new Color(255, 0, 0));
        scoreFormulaLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        scoreFormulaLabel.setOpaque(true);

        scorePercentageLabel.setBackground(new Color(255, 255, 255));
        scorePercentageLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 18)); // NOI18N
        scorePercentageLabel.setForeground(new Color(255, 0, 0));
        scorePercentageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        scorePercentageLabel.setText("%");
        scorePercentageLabel.setOpaque(true);

        jLabel1.setFont(new Font("Lucida Grande", Font.PLAIN, 14)); // NOI18N
        jLabel1.setText(ResourceBundle.getBundle("jp/privira/studyroad/resources/SRDocumentPanelResources").getString("jlabel.score.title")); // NOI18N

        // Score row: caption 75 pixels wide, formula and percentage labels 100 pixels each, with
        // the remaining space trailing.
        GroupLayout scorePanelLayout = new GroupLayout(scorePanel);
        scorePanel.setLayout(scorePanelLayout);
        scorePanelLayout.setHorizontalGroup(
            scorePanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(scorePanelLayout.createSequentialGroup()
                .add(jLabel1, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(scoreFormulaLabel, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(scorePercentageLabel, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(157, Short.MAX_VALUE))
        );
        scorePanelLayout.setVerticalGroup(
            scorePanelLayout.createParallelGroup(GroupLayout.BASELINE)
            .add(jLabel1, GroupLayout.DEFAULT_SIZE, 28, Short.MAX_VALUE)
            .add(scoreFormulaLabel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
            .add(scorePercentageLabel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        );

        // The time-limit strip and score row sit above the scrolling table, which takes the
        // remaining height.
        GroupLayout questionsListPanelLayout = new GroupLayout(questionsListPanel);
        questionsListPanel.setLayout(questionsListPanelLayout);
        questionsListPanelLayout.setHorizontalGroup(
            questionsListPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(questionsListPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(questionsListPanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(timeLimitBasePanel, GroupLayout.DEFAULT_SIZE, 448, Short.MAX_VALUE)
                    .add(scorePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
            .add(GroupLayout.TRAILING, jScrollPane2, GroupLayout.DEFAULT_SIZE, 488, Short.MAX_VALUE)
        );
        questionsListPanelLayout.setVerticalGroup(
            questionsListPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(questionsListPanelLayout.createSequentialGroup()
                .add(timeLimitBasePanel, GroupLayout.DEFAULT_SIZE, 31, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(scorePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE))
        );

        mainSplitPane.setLeftComponent(questionsListPanel);

        rightSplitPane.setBorder(null);
        // The vertical split puts the question pane on top, with its divider 260 pixels down.
        rightSplitPane.setDividerLocation(260);
        rightSplitPane.setDividerSize(5);
        rightSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        questionEditorPaneTitlePanel.setBorder(BorderFactory.createTitledBorder(null, ResourceBundle.getBundle("jp/privira/studyroad/resources/SRDocumentPanelResources").getString("jpanel.questioneditorpanetitle.title"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Lucida Grande", Font.PLAIN, 14))); // NOI18N
        // A click with Alt held shows the question's HTML source in a separate frame.
        questionEditorPane.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                questionEditorPaneMouseClicked(evt);
            }
        });

        jScrollPane1.setViewportView(questionEditorPane);

        GroupLayout questionEditorPaneTitlePanelLayout = new GroupLayout(questionEditorPaneTitlePanel);
        questionEditorPaneTitlePanel.setLayout(questionEditorPaneTitlePanelLayout);
        questionEditorPaneTitlePanelLayout.setHorizontalGroup(
            questionEditorPaneTitlePanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 366, Short.MAX_VALUE)
        );
        questionEditorPaneTitlePanelLayout.setVerticalGroup(
            questionEditorPaneTitlePanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 231, Short.MAX_VALUE)
        );

        rightSplitPane.setLeftComponent(questionEditorPaneTitlePanel);

        // A one-cell GridLayout makes whichever single panel is swapped in fill the tab.
        userAnswerTitlePanel.setLayout(new GridLayout(1, 1));
        userAnswerTitlePanel.setBorder(BorderFactory.createTitledBorder(null, "", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Lucida Grande", Font.PLAIN, 14))); // NOI18N
        // Tabs are added in the order answer, correct answer, explanation, which must match the
        // index constants 0, 1 and 2.
        answerTabbedPane.addTab(ResourceBundle.getBundle("jp/privira/studyroad/resources/SRDocumentPanelResources").getString("useranswertab.title"), userAnswerTitlePanel); // NOI18N

        correctAnswerTitlePanel.setLayout(new GridLayout(1, 1));
        correctAnswerTitlePanel.setBorder(BorderFactory.createTitledBorder(null, "", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Lucida Grande", Font.PLAIN, 14))); // NOI18N
        answerTabbedPane.addTab(ResourceBundle.getBundle("jp/privira/studyroad/resources/SRDocumentPanelResources").getString("correctanswertab.title"), correctAnswerTitlePanel); // NOI18N

        explanationPanel.setLayout(new GridLayout(1, 1));
        explanationPanel.setBorder(BorderFactory.createTitledBorder(null, "", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Lucida Grande", Font.PLAIN, 14))); // NOI18N
        // Alt-click on the explanation pane opens its HTML source, as on the question pane.
        explanationEditorPane.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                explanationEditorPaneMouseClicked(evt);
            }
        });

        jScrollPane3.setViewportView(explanationEditorPane);

        explanationPanel.add(jScrollPane3);

        answerTabbedPane.addTab(ResourceBundle.getBundle("jp/privira/studyroad/resources/SRDocumentPanelResources").getString("explanationtab.title"), explanationPanel); // NOI18N

        rightSplitPane.setRightComponent(answerTabbedPane);

        mainSplitPane.setRightComponent(rightSplitPane);

        // Placeholder texts are replaced by setMode and updateStudyStatusLabel.
        modeLabel.setText("jLabel2");

        studyStatusLabel.setText("jLabel2");

        // Labels along the bottom row, with the split pane taking all other space.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(modeLabel, GroupLayout.PREFERRED_SIZE, 136, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(studyStatusLabel, GroupLayout.PREFERRED_SIZE, 349, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(390, Short.MAX_VALUE))
            .add(mainSplitPane, GroupLayout.DEFAULT_SIZE, 883, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(mainSplitPane, GroupLayout.DEFAULT_SIZE, 656, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(modeLabel)
                    .add(studyStatusLabel)))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Writes the explanation pane's current document through the explanation kit and shows the
     * result in a new HTMLFrame placed next to the question list.
     */
    private void explanationEditorPaneMouseClicked(MouseEvent evt) {//GEN-FIRST:event_explanationEditorPaneMouseClicked
        if (evt.isAltDown()) {
            HTMLFrame f = new HTMLFrame();
            String title = resBundle.getString("jframe.html.explanationtitle");
            f.setTitle(title);
            f.setHTMLText(createExplanationHTMLText((HTMLDocument)explanationEditorPane.getDocument()));
            f.setLocationRelativeTo(getQuestionsListPanel());
            f.setVisible(true);
        }
    }//GEN-LAST:event_explanationEditorPaneMouseClicked

    /**
     * Same as the explanation handler, but writes the question pane's document with the question
     * kit.
     */
    private void questionEditorPaneMouseClicked(MouseEvent evt) {//GEN-FIRST:event_questionEditorPaneMouseClicked
        if (evt.isAltDown()) {
            HTMLFrame f = new HTMLFrame();
            String title = resBundle.getString("jframe.html.questiontitle");
            f.setTitle(title);
            f.setHTMLText(createQuestionHTMLText((HTMLDocument)questionEditorPane.getDocument()));
            f.setLocationRelativeTo(getQuestionsListPanel());
            f.setVisible(true);
        }
    }//GEN-LAST:event_questionEditorPaneMouseClicked

    /**
     * QNAを指定したQNAの種類で挿入する。
     * <p>
     * 挿入位置は、テーブルで選択されている行があるときはその行、なければ最後の行に挿入する。
     * 
     * @param qNAType 作成する問題の種類 
     */
    public void insertQNA(String qNAType) {

        // Commits any pending number or point edit to the QNA of its row before rows shift.
        stopQNAsTableCellEditing();

        // Nothing is inserted when the document data has no question list.
        ArrayList<QNA> qal = documentData.getQNAArrayList();
        if (qal == null) {
            return;
        }

        // Empty documents are written to HTML text so that the new QNA starts with text that can
        // be saved like any loaded one.
        HTMLDocument qd = (HTMLDocument)questionHTMLEditorKit.createDefaultDocument(); // 空の問題Document
        String qt = createQuestionHTMLText(qd); // text作成
        HTMLDocument ed = (HTMLDocument)explanationHTMLEditorKit.createDefaultDocument();
        String et = createExplanationHTMLText(ed);
        
        // New questions start with an empty number and 5 points.
        QNA qna = new QNA("", 5, qNAType, qt, et);
        // Builds documents only where the QNA has none, and registers the frame listeners and undo
        // managers for them.
        setDocumentsToQNA(qna);
        // With a selection the QNA goes in at the first selected row, pushing that row down; for
        // example, with row 2 of 5 selected the new QNA takes index 2 and the old one moves to 3.
        // With no selection it is appended.
        int row = qNAsTable.getSelectedRow();
        if (row != -1) {
            qal.add(row, qna);
        } else {
            qal.add(qna);
        }
        // Rebuilding the rows drops the selection, so the new row is selected explicitly, which
        // also refreshes the panes through the selection listeners.
        updateQNAsTable();
        if (row != -1) {
            qNAsTable.setRowSelectionInterval(row, row);
        } else {
            qNAsTable.setRowSelectionInterval(qNAsTable.getRowCount()-1, qNAsTable.getRowCount()-1);
        }

        setDocumentShouldBeSaved(true);

        // The programmatic selection counts as a non-mouse change, so
        // QNAsTableListSelectionListener may have started editing a cell; that edit is ended here.
        stopQNAsTableCellEditing();
    }

    /**
     * 問題集テーブルの選択行のQNAを複製して、その選択行の位置に挿入する。
     * <p>
     * テーブルでは挿入された複製行が選択される。
     */
    public void duplicateQNA() {

        // Commits a pending cell edit before the list changes.
        stopQNAsTableCellEditing();

        ArrayList<QNA> qal = documentData.getQNAArrayList();
        if (qal == null) {
            return;
        }

        // The copy is taken from the first selected row.
        int row = qNAsTable.getSelectedRow();
        QNA qna = getQNA(row);
        // Listeners are detached before deepClone so that the serialized graph does not drag the
        // registered listener objects into the copy.
        qna.removeListeners();
        QNA qnaDC;
        try {
            qnaDC = (QNA)OKSerializer.deepClone(qna);
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
            qnaDC = null;
        } catch (IOException ex) {
            ex.printStackTrace();
            qnaDC = null;
        }
        // The original gets its listeners back whether or not cloning succeeded.
        addListenersToQNA(qna); // 上のqna.removeListeners()で消してしまったListenerを追加する
        // On a clone failure the stack trace is printed and the list is left unchanged.
        if (qnaDC == null) {
            return;
        }
        // The copy gets its own listeners and its own undo managers, keyed by its own documents.
        addListenersToQNA(qnaDC);
        // Undoの登録
        getMainFrame().putUndoManager(qnaDC.getQuestionHTMLDocument(), new UndoManager());
        getMainFrame().putUndoManager(qnaDC.getExplanationHTMLDocument(), new UndoManager());

        // The copy is inserted at the selected row, so it appears above the original, which moves
        // down by one.
        if (row != -1) {
            qal.add(row, qnaDC);
        } else {
            qal.add(qnaDC);
        }

        // Rebuilding clears the selection; the copy's row is then selected.
        updateQNAsTable();
        if (row != -1) {
            qNAsTable.setRowSelectionInterval(row, row);
        } else {
            qNAsTable.setRowSelectionInterval(qNAsTable.getRowCount()-1, qNAsTable.getRowCount()-1);
        }

        setDocumentShouldBeSaved(true);

        stopQNAsTableCellEditing();
    }

    /**
     * QNATableの選択行のデータを削除する。
     */
    public void deleteQNA() {

        stopQNAsTableCellEditing();

        // Count, selected rows, total rows and first selected row are all read before anything is
        // removed.
        int src = qNAsTable.getSelectedRowCount();
        int[] rows = qNAsTable.getSelectedRows();
        int rc = qNAsTable.getRowCount();
        int row = qNAsTable.getSelectedRow();

        // getSelectedRows is ascending, so removal runs from the end to keep earlier indexes
        // valid; for rows {1, 3}, row 3 goes first, whereas removing 1 first would shift the old
        // row 3 to index 2.
        for (int i=src-1; i>=0; i--) { // 後ろの行から削除する
            documentData.getQNAArrayList().remove(rows[i]);
        }

        updateQNAsTable();
        // Row選択状態の復元
        if (src == 1) { // １行だけ選択されていたときは選択状態を元に戻す
            if (row < rc-1) { // もし選択位置が最後の行ではないとき
                qNAsTable.setRowSelectionInterval(row, row);
            } else { // もし選択位置が最後の行であるとき選択位置を１つ上に戻す
                if (rc > 1) { // 行が残っているとき
                    qNAsTable.setRowSelectionInterval(rc-2, rc-2);
                }
            }
        }

        setDocumentShouldBeSaved(true);

        stopQNAsTableCellEditing();
    }

    /**
     * 選択されているQNAを指定された位置に「移動」し、その後{@link #updateQNAsTable()}により表示を更新する。
     * @param p 問題集テーブル上の位置
     */
    public void qNAsDroppedToMove(Point p) {

        // ssal holds the selected QNA objects themselves, not copies, so the same objects are
        // first inserted at the new place and then removed from the old one.
        int src = qNAsTable.getSelectedRowCount();
        int[] rows = qNAsTable.getSelectedRows();
        ArrayList ssal = getSelectedQNAArrayList();
        int ssalSize = ssal.size();
        int[] rowsToRemove = new int[src];
        // The insertion index comes from OKTable for the drop point.
        int index = qNAsTable.getInsertIndex(p); // 挿入位置
        int lowerIndexCount = 0;
        // Selected rows at or after the insertion index move down by the number of inserted items
        // once the items are in; rows before it keep their index and are counted.
        for (int i=0; i<src; i++) {
            if (rows[i] >= index) {
                rowsToRemove[i] = rows[i] + ssalSize; // 挿入後の位置に読み替え
            } else {
                lowerIndexCount++;
                rowsToRemove[i] = rows[i];
            }
        }
        // Example: rows {1, 2} of 5 dropped at index 4. The items are inserted at 4 and 5, giving
        // seven entries; rows 2 and 1 are removed; and the moved rows end up at 2 and 3.
        for (int i=0; i<ssalSize; i++) {
            QNA qNA = (QNA)ssal.get(i);
            documentData.getQNAArrayList().add(index+i, qNA);
        }
        // Removal runs from the highest index down so that each removal does not shift the entries
        // still to be removed.
        for (int i=src-1; i>=0; i--) { // 挿入後、元の行を後ろから削除
            documentData.getQNAArrayList().remove(rowsToRemove[i]);
        }

        updateQNAsTable();
        // The moved block starts at the insertion index less the number of selected rows that lay
        // above it: in the example, 4 - 2 = 2, selecting rows 2 to 3.
        qNAsTable.setRowSelectionInterval(index-lowerIndexCount, index-lowerIndexCount+ssalSize-1);

        setDocumentShouldBeSaved(true);
    }

    /**
     * 指定されたQNAを指定された位置に「複製」し、その後{@link #updateQNAsTable()}により表示を更新する。
     * @param sal 複製する{@link jp.privira.studyroad.QNA}のArrayList
     * @param p 問題集テーブルの位置
     * @see jp.privira.studyroad.TransferableQNAs
     */
    public void qNAsDroppedToCopy(ArrayList<QNA> sal, Point p) {

        // sal holds copies taken from the drag source's transfer data, so these are new objects
        // inserted beside the current rows.
        int src = qNAsTable.getSelectedRowCount();
        int[] rows = qNAsTable.getSelectedRows();
        int salSize = sal.size();
        int[] rowsToReselect = new int[src];
        int index = qNAsTable.getInsertIndex(p); // 挿入位置
        // Selected rows at or after the insertion index shift down by the number inserted; for
        // example, with row 2 selected and 3 QNAs dropped at index 1, row 5 is reselected.
        for (int i=0; i<src; i++) {
            if (rows[i] >= index) {
                rowsToReselect[i] = rows[i] + salSize; // 挿入後の位置に読み替え
            } else {
                rowsToReselect[i] = rows[i];
            }
        }
        // QNAArrayListに追加
        for (int i = 0; i<sal.size(); i++) {
            QNA qNA = sal.get(i);
            addListenersToQNA(qNA);
            getMainFrame().putUndoManager(qNA.getQuestionHTMLDocument(), new UndoManager());
            getMainFrame().putUndoManager(qNA.getExplanationHTMLDocument(), new UndoManager());
        }
        documentData.getQNAArrayList().addAll(index, sal);
        updateQNAsTable();
        // QNATableの選択復元
        if (rowsToReselect.length >= 1) {
            qNAsTable.setRowSelectionInterval(rowsToReselect[0], rowsToReselect[0]);
        }
        if (rowsToReselect.length>=2) {
            for (int i=1; i<rowsToReselect.length; i++) {
                qNAsTable.addRowSelectionInterval(rowsToReselect[i], rowsToReselect[i]);
            }
        }

        setDocumentShouldBeSaved(true);
    }

    /**
     * 指定されたQNAにリスナーを追加する。
     * @param qna リスナーを追加するQNA
     */
    private void addListenersToQNA(QNA qna) {
        // A QNA normally has a user answer only while answering, so the answer listener is
        // attached only when one exists.
        UserAnswer ua = qna.getUserAnswer(); // 現在は存在しないはずだけれど、一応、
        if (ua != null) {
            ua.addUserAnswerListener(userAnswerListener);
        }
        HTMLDocument qd = qna.getQuestionHTMLDocument();
        if (qd != null) {
            // Question documents get the frame's document listener, the listener that refreshes
            // the table's question column, and the undo listener.
            qd.addDocumentListener(getMainFrame().getDocumentListener());
            qd.addDocumentListener(questionHTMLDocumentListener);
            qd.addUndoableEditListener(getMainFrame().getUndoableEditListener());
        }
        HTMLDocument ed = qna.getExplanationHTMLDocument();
        // Explanation documents get the same listeners except the question-column one, since the
        // table shows only question text.
        if (ed != null) {
            ed.addDocumentListener(getMainFrame().getDocumentListener());
            ed.addUndoableEditListener(getMainFrame().getUndoableEditListener());
        }
    }

    /**
     * すべてのQNAのUserAnswerにリスナーを追加する。
     */
    private void addUserAnswerListenersToAllUserAnswers() {
        // Every QNA must already have a user answer; createAllUserAnswers calls this right after
        // creating them.
        for (int i = 0; i < documentData.getQNAArrayList().size(); i++) {
            documentData.getQNA(i).getUserAnswer().addUserAnswerListener(userAnswerListener);
        }
    }

    /**
     * すべてのQNAのユーザ答案をnullにする。
     */
    private void deleteAllUserAnswers() {
        // Called when entering edit mode, so user answers exist only for the duration of study
        // mode.
        for (int i = 0; i < documentData.getQNAArrayList().size(); i++) {
            documentData.getQNA(i).setUserAnswer(null);
        }
    }

    /**
     * 全てのQNAのHTMLDocumentとHTMLテキストを同期させる。つまり、必要なら、HTMLDocumentからHTMLテキストを作成し、そのHTMLテキストを
     * HTMLテキスト用フィールドに設定する。
     * <p>
     * ＊前提＊ 各HTMLDocumentはnotNull
     *
     * @see #documentChanged(javax.swing.text.Document)
     * @see #synchronizeQuestionHTMLTextWithQuestionHTMLDocument(jp.privira.studyroad.QNA)
     * @see #synchronizeExplanationHTMLTextWithExplanationHTMLDocument(jp.privira.studyroad.QNA)
     */
    private void synchronizeTextsWithDocuments() {

        // Called by saveDocument so that the HTML text written to XML matches what the user
        // edited.
        ArrayList al = documentData.getQNAArrayList();
        for (int i = 0; i < al.size(); i++) {
            QNA qNA = (QNA) al.get(i);
            // Question
            synchronizeQuestionHTMLTextWithQuestionHTMLDocument(qNA);
            // Explanation
            synchronizeExplanationHTMLTextWithExplanationHTMLDocument(qNA);
        }
    }

    /**
     * 指定されたQNAの問題HTMLDocumentと問題HTMLテキストを同期させる。つまり、必要なら、HTMLDocumentからHTMLテキストを作成し、
     * そのHTMLテキストをHTMLテキスト用フィールドに設定する。
     * <p>
     * ＊前提＊ QuestionHTMLDocumentはnotNull
     * @param qna HTMLDocumentとHTMLテキストを同期させるQNA
     */
    public void synchronizeQuestionHTMLTextWithQuestionHTMLDocument(QNA qna) {

        // Only QNAs that documentChanged flagged are rewritten, so unchanged ones keep their
        // stored text.
        if (qna.getQuestionHTMLTextShouldBeSynchronized()) { // テキストを同期をすべきであれば、
            HTMLDocument doc = qna.getQuestionHTMLDocument();
            String newHTMLText;
            String docText = "";
            try {
                docText = doc.getText(0, doc.getLength());
            } catch (BadLocationException ex) {
                ex.printStackTrace();
            }
            // A document whose text is a single newline has no visible content; its HTML is then
            // taken from a fresh default document, so every empty question stores the same text
            // whatever formatting was left behind.
            if (docText.equals("\n")) { // 空のDocumentのときは新しいDocumentからテキストを作成
                HTMLDocument substituteDoc = (HTMLDocument) questionHTMLEditorKit.createDefaultDocument();
                newHTMLText = createQuestionHTMLText(substituteDoc); // Documentからテキストを作成
            } else {
                newHTMLText = createQuestionHTMLText(doc); // Documentからテキストを作成
            }
            newHTMLText = OKStringUtil.cleanHTMLHead(newHTMLText); // ヘッドをクリーン
            qna.setQuestionHTMLText(newHTMLText);
            // Clearing the flag makes the next save skip this QNA until it is edited again.
            qna.setQuestionHTMLTextShouldBeSynchronized(false); // 同期終了
        }
    }

    /**
     * 指定されたQNAの解説HTMLDocumentと解説HTMLテキストを同期させる。つまり、必要なら、HTMLDocumentからHTMLテキストを作成し、
     * そのHTMLテキストをHTMLテキスト用フィールドに設定する。
     * <p>
     * ＊前提＊ ExplanationHTMLDocumentはnotNull
     * @param qna HTMLDocumentとHTMLテキストを同期させるQNA
     */
    public void synchronizeExplanationHTMLTextWithExplanationHTMLDocument(QNA qna) {

        // Same steps as for the question, using the explanation kit and flag.
        if (qna.getExplanationHTMLTextShouldBeSynchronized()) { // テキストを同期をすべきであれば、
            HTMLDocument doc = qna.getExplanationHTMLDocument();
            String newHTMLText;
            String docText = "";
            try {
                docText = doc.getText(0, doc.getLength());
            } catch (BadLocationException ex) {
                ex.printStackTrace();
            }
            if (docText.equals("\n")) { // 空のDocumentのときは新しいDocumentからテキストを作成
                HTMLDocument substituteDoc = (HTMLDocument) explanationHTMLEditorKit.createDefaultDocument();
                newHTMLText = createExplanationHTMLText(substituteDoc); // Documentからテキストを作成
            } else {
                newHTMLText = createExplanationHTMLText(doc); // Documentからテキストを作成
            }
            newHTMLText = OKStringUtil.cleanHTMLHead(newHTMLText); // ヘッドをクリーン
            qna.setExplanationHTMLText(newHTMLText);
            qna.setExplanationHTMLTextShouldBeSynchronized(false); // 同期終了
        }
    }

    /**
     * 指定されたQNAのQuestionHTMLTextからHTMLDocumentを作成し、
     * そのHTMLDocumentをQNAに設定する。
     * @param qna HTMLDocumentに同期させるQuestionHTMLTextを持つQNA
     */
    public void synchronizeQuestionHTMLDocumentWithQuestionHTMLText(QNA qna){

        // Parses the stored text with the question kit into a new document.
        HTMLDocument newDoc = createQuestionHTMLDocument(qna.getQuestionHTMLText());

        // 作成したDocumentのテキストが\nのみの場合、新しいDocumentに置き換える
        try {
            // A parsed document holding only a newline is swapped for a fresh default one,
            // matching how empty text is written on save.
            if (newDoc.getText(0, newDoc.getLength()).equals("\n")){
                newDoc = (HTMLDocument)questionHTMLEditorKit.createDefaultDocument();
            }
        } catch (BadLocationException ex) {
            ex.printStackTrace();
        }

        // This only replaces the document; listeners and undo managers are added by the caller,
        // setDocumentsToQNA.
        qna.setQuestionHTMLDocument(newDoc);
    }

    /**
     * 指定されたQNAのExplanationHTMLTextからHTMLDocumentを作成し、
     * そのHTMLDocumentをQNAに設定する。
     * @param qna HTMLDocumentに同期させるExplanationHTMLTextを持つQNA
     */
    public void synchronizeExplanationHTMLDocumentWithExplanationHTMLText(QNA qna){

        // Same as the question case, using the explanation kit.
        HTMLDocument newDoc = createExplanationHTMLDocument(qna.getExplanationHTMLText());

        // 作成したDocumentのテキストが\nのみの場合、新しいDocumentに置き換える
        try {
            if (newDoc.getText(0, newDoc.getLength()).equals("\n")){
                newDoc = (HTMLDocument)explanationHTMLEditorKit.createDefaultDocument();
            }
        } catch (BadLocationException ex) {
            ex.printStackTrace();
        }

        qna.setExplanationHTMLDocument(newDoc);
    }

    /** 
     * 制限時間＋単位の表示（「60 秒」のような表示）を、
     * ドキュメント・データの制限時間・制限時間単位の値で更新する。
     */
    public void updateTimeLimitAndTimeLimitUnitLabel() {
        if (documentData == null) {
            return;
        }
        // The unit constant is mapped to its combo-box index and the item text there is shown
        // after the number, so the label follows the combo box's wording.
        int timeLimit = documentData.getTimeLimit();
        int unit = documentData.getTimeLimitUnit();
        int index = timeLimitEditorPanel.getTimeEditorPanel().getTimeUnitComboBoxIndexOfTimeUnit(unit);
        String unitText = (String) timeLimitEditorPanel.getTimeEditorPanel().
                getTimeUnitComboBox().getItemAt(index);
        timeLimitPanel.getTimeLimitAndTimeLimitUnitLabel().setText(timeLimit + " " + unitText);
    }
    
    /** 制限時間スピナーを更新する。 */
    public void updateTimeLimitSpinner(){
        if (documentData == null) {
            return;
        }
        // Turning the flag off makes TimeLimitSpinnerChangeListener ignore this programmatic
        // change, which would otherwise write the same value back and mark the document unsaved.
        timeLimitEditorPanel.getTimeEditorPanel().setTimeSpinnerStateChangedIsValid(false);
        timeLimitEditorPanel.getTimeEditorPanel().getTimeSpinner().setValue(
                documentData.getTimeLimit());
        timeLimitEditorPanel.getTimeEditorPanel().setTimeSpinnerStateChangedIsValid(true);
    }

    /** 制限時間単位コンボボックスを更新する。 */
    public void updateTimeLimitUnitComboBox(){
        if (documentData == null) {
            return;
        }
        int unit = documentData.getTimeLimitUnit();
        int index = timeLimitEditorPanel.getTimeEditorPanel().getTimeUnitComboBoxIndexOfTimeUnit(unit);
        // The same guard keeps SRTimeLimitUnitAction from reacting to this programmatic selection.
        timeLimitEditorPanel.getTimeEditorPanel().setTimeUnitComboBoxActionPerformedIsValid(false);
        timeLimitEditorPanel.getTimeEditorPanel().getTimeUnitComboBox().setSelectedIndex(index);
        timeLimitEditorPanel.getTimeEditorPanel().setTimeUnitComboBoxActionPerformedIsValid(true);
    }

    /**
     * QuestionEditorPaneが編集可能かどうか更新する。
     * このドキュメント・パネルが編集モードであり、かつ、選択されているQNAが非nullのとき、trueが設定される。
     */
    public void updateQuestionEditorPaneStatus() {

        // The question pane is editable only in edit mode with exactly one row selected, since
        // getCurrentQNA returns null otherwise.
        if (mode == SRConstants.EDIT_MODE) { // 編集モード
            QNA qNA = getCurrentQNA();
            if (qNA != null) {
                questionEditorPane.setEditable(true);
            } else {
                questionEditorPane.setEditable(false);
            }
        } else { // 解答モード
            questionEditorPane.setEditable(false);
        }
    }

    /**
     * 選択されている問題のQuestionEditorPaneを更新する。
     * 選択されている問題がない場合、新規のHTMLDocumentを設定する。
     */
    public void updateQuestionEditorPane() {

        // With no single selected row an empty HTMLDocument is shown; a QNA whose document is null
        // leaves the previous document in place.
        QNA qNA = getCurrentQNA();
        if (qNA != null) {
            StyledDocument doc = qNA.getQuestionHTMLDocument();
            if (doc != null) {
                questionEditorPane.setDocument(doc);
            }
        } else {
            questionEditorPane.setDocument(new HTMLDocument());
        }
    }
    /**
     * documentData.QNAArrayList.QNAのデータで問題集テーブルの表示を更新する。
     */
    public void updateQNAsTable() {

        ((DefaultTableModel) getQNAsTable().getModel()).setRowCount(0);

        // The rows are cleared even when no document is open, leaving an empty table.
        if (documentData == null) { // まだ開いていないとき
            return;
        }

        // QNAを追加
        for (int i=0; i < documentData.getQNAArrayList().size(); i++) {
            // Row layout: number, point as a String (the renderer casts to String), type icon,
            // answer state left null, question text, judgement left null. A rebuild therefore
            // clears all state and judgement icons.
            QNA qna = documentData.getQNA(i);
            Object[] array4Row = new Object[getQNAsTable().getColumnCount()];
            array4Row[0] = qna.getNum();
            array4Row[1] = Integer.toString(qna.getPoint());
            array4Row[2] = getQNATypeIcon(qna.getType());
            
            // 問題の先頭を問題テーブルの先頭文字とする
            int length = qna.getQuestionHTMLDocument().getLength();
            try {
                String text = qna.getQuestionHTMLDocument().getText(0,length); // 0から全体
                array4Row[4] = text;
            } catch (BadLocationException ex) {
                ex.printStackTrace();
            }
            
            ((DefaultTableModel)qNAsTable.getModel()).addRow(array4Row); // 新しい行を追加
        }
    }

    /**
     * 選択されているQNAに合わせてコンポーネントを更新する。
     */
    public void updateQNAComponents() {

        // The question pane is refreshed first; in each mode a change method builds the panel for
        // the QNA type before the update methods fill it, since they call into that panel.
        updateQuestionEditorPaneStatus();
        updateQuestionEditorPane();
        if (mode == SRConstants.EDIT_MODE) { // 編集モード
            changeCorrectAnswerEditorPanel(); // 正解EditorPanel上では、QNAのタイプにより正解編集部が異なる
            updateCorrectAnswerEditorComponents();
        } else if (mode == SRConstants.STUDY_MODE) { // 解答モード
            changeUserAnswerEditorPanel(); // 答案EditorPanel上では、QNAのタイプにより答案編集部が異なる
            updateUserAnswerEditorComponentsStatus();
            updateUserAnswerEditorComponents();
            updateUserAnswerJudgementComponents();
            changeCorrectAnswerPanel(); // 正解Panel上では、QNAのタイプにより正解表示部が異なる
            updateCorrectAnswerComponents();
        }
        updateExplanationEditorPaneStatus();
        updateExplanationEditorPane();
        // Actions and toolbars are refreshed last, once every panel reflects the new selection.
        getMainFrame().updateActionsAndBars();
    }

    /**
     * QNAsTableのCell編集を終了させる。つまり、編集中のCellEditorのstopCellEditingメソッドを実行する。
     */
    public void stopQNAsTableCellEditing() {
        // stopCellEditing fires editingStopped on the editor's listeners, which write the number
        // or point into the QNA.
        TableCellEditor editor = qNAsTable.getCellEditor();
        if (editor != null) {
            editor.stopCellEditing();
        }
    }

    /**
     * ドキュメントが変化した時呼び出される。
     * <p>
     * 変化したDocumentが選択されているQNAの問題または解説のHTMLDocumentであれば、
     * そのHTMLテキストを同期すべきものとし、ドキュメントを保存が必要な状態にする。
     *
     * @param doc 変化したDocument
     */
    public void documentChanged(Document doc) {

        // Only the selected QNA's documents are compared, because only they can be shown in the
        // panes.
        QNA qna = getCurrentQNA();
        if (qna == null) {
            return;
        }
        // 問題HTMLDocument
        if (doc.equals(qna.getQuestionHTMLDocument())) {
            qna.setQuestionHTMLTextShouldBeSynchronized(true);
        } else if (doc.equals(qna.getExplanationHTMLDocument())) { // 解説HTMLDocumentの変化時
            qna.setExplanationHTMLTextShouldBeSynchronized(true);
        }
        // Any change while a QNA is selected marks the document unsaved, even when the document
        // matched neither field.
        setDocumentShouldBeSaved(true);
    }

    /**
     * 指定されたフォルダに新しい問題集ドキュメントを作成して保存する。
     * @param documentFolder 問題集ファイルが保存されるべきフォルダ
     */
    public void newDocument(File documentFolder) {
        // Each folder step runs only when mkdir created a new folder. MainFrame passes only a
        // folder that does not exist yet, and tells the user when the chosen one does.
        if (documentFolder.mkdir()) {
            // Layout of a document folder: images and sounds subfolders plus an XML file named
            // after the folder, so a folder named Math holds Math.xml.
            this.documentFolder = documentFolder;
            imagesFolder = new File(documentFolder, "images"); // NOI18N
            if (imagesFolder.mkdir()) {
                soundsFolder = new File(documentFolder,"sounds");
                if (soundsFolder.mkdir()) {
                    documentFile = new File(documentFolder, documentFolder.getName() + ".xml"); // NOI18N
                    try {
                        documentFile.createNewFile();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    // A new document gets the current document version, a 5-minute time limit and
                    // an empty question list.
                    documentData = new SRDocumentData(StudyRoad.getDocumentVersion(),
                                                5,
                                                OKConstants.MINUTE,
                                                new ArrayList<QNA>(),
                                                true);
                    // Writing at once leaves a valid file on disk and clears the unsaved flag.
                    saveDocument();

                    // The timer task takes the limit converted to seconds by OKTimeUtil.
                    timeLimitTask.setTimeLimit(OKTimeUtil.seconds(
                            documentData.getTimeLimit(),
                            documentData.getTimeLimitUnit()));
                }
            }
        }
    }

    /**
     * ドキュメント・パネルに問題集ドキュメントのデータファイル、問題集ドキュメントのデータを設定し、
     * データからタイマーのタスクを設定し、
     * 各QNAのテキストから問題・解説のHTMLDocumentを作成してQNAに設定する。
     * @param documentFile この問題集ドキュメントのデータを保存しているファイル
     * @param documentData 問題集ドキュメント
     */
    public void openDocument(File documentFile, SRDocumentData documentData) {
        if (documentFile == null) {
            return;
        }
        // The folders are derived from the file's location and are not created here;
        // hyperlinkActivated and image copying rely on them.
        documentFolder = documentFile.getParentFile();
        imagesFolder = new File(documentFolder, "images"); // NOI18N
        soundsFolder = new File(documentFolder, "sounds"); // NOI18N
        this.documentFile = documentFile;
        this.documentData = documentData;
        
        // バージョンアップ
        upgradeDocumentData();

        // タイマーのタスク設定
        timeLimitTask.setTimeLimit(OKTimeUtil.seconds(
                            documentData.getTimeLimit(),
                            documentData.getTimeLimitUnit()));

        // Builds question and explanation documents from the loaded texts for every QNA, with
        // their listeners and undo managers.
        setDocumentsToAllQNAs();
    }

    /**
     * documentData.documentVersionをStudyRoad.getDocumentVersion()にアップグレードする。
     */
    public void upgradeDocumentData() {
        // Only the default branch exists: an older version number is raised to the current one,
        // and a newer one is left as it is.
        switch (documentData.getDocumentVersion()) {
            default:
                if (documentData.getDocumentVersion() < StudyRoad.getDocumentVersion()) {
                    documentData.setDocumentVersion(StudyRoad.getDocumentVersion());
                }
                break;
        }
    }

    /**
     * このドキュメントのデータを保存する。
     *
     * @see #synchronizeTextsWithDocuments()
     */
    public void saveDocument() {

        // Documents are turned into text even when there is no file, so the QNA texts are current
        // either way.
        synchronizeTextsWithDocuments(); // HTMLDocument->HTMLテキスト
        if (documentFile == null) {
            return;
        }
        try {
            // The unsaved flag is cleared only after a successful write; on FileNotFoundException
            // the flag stays set and a two-line message with the reason is shown.
            OKXMLSerializer.save(documentData, documentFile);
            setDocumentShouldBeSaved(false);
        } catch (FileNotFoundException ex) {
            String[] msg = new String[2];
            msg[0] = resBundle.getString("joptionpane.documentnotsaved.message", "The document could not be saved.");
            msg[1] = ex.getMessage();
            JOptionPane.showMessageDialog(this, msg);
        }
    }

    /**
     * このドキュメントのデータを、
     * 指定されたドキュメントのフォルダ、イメージフォルダ、サウンドフォルダ、ドキュメントファイルに 
     * すべて保存する。
     *
     * @param documentFolder 問題集ファイルが保存されるべきフォルダ
     */
    public void saveDocumentAs(File documentFolder) {

        // As in newDocument, MainFrame passes only a folder that does not exist yet.
        if (documentFolder.mkdir()) {
            this.documentFolder = documentFolder;
            // The old folders are remembered so that their media can be copied into the new
            // location.
            File oldImagesFolder = imagesFolder;
            imagesFolder = new File(documentFolder, "images"); // NOI18N
            if (imagesFolder.mkdir()) {
                // Images are copied only if the old folder exists; the old folder itself is left
                // untouched.
                if (oldImagesFolder.exists()) {
                    // 元の画像フォルダの内容をコピー
                    OKFileIO.copyFiles(oldImagesFolder.listFiles(), imagesFolder);
                }
                File oldSoundsFolder = soundsFolder;
                soundsFolder = new File(documentFolder, "sounds"); 
                if (soundsFolder.mkdir()) {
                    if (oldSoundsFolder.exists()) {
                        // 元の音声フォルダの内容をコピー
                        OKFileIO.copyFiles(oldSoundsFolder.listFiles(), soundsFolder);
                    }
                    // The new XML file is named after the new folder, and the panel now refers to
                    // the new location for later saves.
                    documentFile = new File(documentFolder, documentFolder.getName() + ".xml"); // NOI18N
                    try {
                        documentFile.createNewFile();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    saveDocument();
                }
            }
        }
    }
    
    /**
     * 画像ファイルをimagesフォルダにコピーして、それを指定されたJEditorPaneにHTMLリンクする。
     * @param file 画像ファイル
     * @param ep HTMLリンクするJEditorPane
     */
    public void link(JEditorPane ep, File file) {
        // Only the suffixes .gif, .jpg and .jpeg, matched case-sensitively, are linked; for
        // example photo.PNG or photo.GIF is ignored without any message.
        String name = file.getName();
        if (name.endsWith(".gif") ||
            name.endsWith(".jpg") ||
            name.endsWith(".jpeg")) {
            // imagesフォルダにコピー
            copyImageFileToImagesFolder(file);
            // HTMLリンク
            OKEditorPaneController.link(ep, name);
        }
    }

    /**
     * {@link jp.privira.framework.swing.text.OKEditorPaneController#insertNoBreakSpace(javax.swing.JEditorPane) 
     * OKEditorPaneController.insertNoBreakSpace(JEditorPane)}メソッドを呼び出し、
     * 指定されたJEditorPaneにノーブレークスペースを挿入する。
     * @param ep ノーブレークスペースを挿入するJEditorPane
     */
    public void insertNoBreakSpace(JEditorPane ep) {
        // Delegates straight to OKEditorPaneController for the given pane.
        OKEditorPaneController.insertNoBreakSpace(ep);
    }

    /**
     * 制限時間なしで解答するときに呼び出される。
     */
    public void answerQuestionsWithoutTimeLimit() {

        // The flag goes first: its setter disables the correct-answer and explanation tabs in
        // study mode, and the status label reads it.
        setAnsweringQuestionsWithoutTimeLimit(true);
        updateStudyStatusLabel();

        // Correct answers are initialized and fresh user answers created for every QNA before the
        // answer panel is rebuilt and filled from them.
        initAllCorrectAnswersBeforeAnswering(); // 正解の初期化
        createAllUserAnswers(); // QNAの答案を作成
        updateCorrectAnswerComponents();
        changeUserAnswerEditorPanel();
        updateUserAnswerEditorComponentsStatus(); // 答案を編集可能に設定
        updateUserAnswerEditorComponents(); // 答案入力に答案値を表示させる
        updateUserAnswerJudgementComponents();

        // Icons and score from an earlier run are cleared so that the table starts blank for this
        // attempt.
        deleteAllUserAnswerStateIcon(); // 答案ステートアイコンを削除
        deleteAllRightOrWrongIcons(); // ◯×を削除
        initScore();
    }

    /**
     * 制限時間内に全問題に解答するときに呼び出される。
     */
    public void answerAllQuestionsWithTimeLimit() {

        // Same preparation as answering without a time limit, with the timed flag set instead.
        setAnsweringAllQuestionsWithTimeLimit(true);
        updateStudyStatusLabel();

        initAllCorrectAnswersBeforeAnswering(); // 正解の初期化
        createAllUserAnswers(); // QNAの答案を作成
        updateCorrectAnswerComponents();
        changeUserAnswerEditorPanel();
        updateUserAnswerEditorComponentsStatus(); // 答案を編集可能に設定
        updateUserAnswerEditorComponents(); // 答案入力に答案値を表示させる
        updateUserAnswerJudgementComponents();

        deleteAllUserAnswerStateIcon(); // 答案ステートアイコンを削除
        deleteAllRightOrWrongIcons(); // ◯×を削除
        initScore();
        // The task is started before the timer, so the first tick already has a running task to
        // poll.
        timeLimitTask.go();
        timer.start();
    }

    /**
     * 制限時間内の解答を中止する。制限時間タスクとタイマーを止め、プログレスバーを最小値に戻す。
     */
    public void cancelAnsweringQuestionsWithTimeLimit() {
        // Stops both the task and the timer and returns the bar to its minimum without grading;
        // mark calls this before doMark.
        timeLimitTask.stop();
        timer.stop();
        timeLimitPanel.getTimeLimitProgressBar().setValue(
                timeLimitPanel.getTimeLimitProgressBar().getMinimum());
    }

    /**
     * 解答中に呼び出される。
     * <p>
     * 制限時間内の解答中であれば解答を中止してから、{@linkplain #doMark() マーキングする}。
     *
     * @see #cancelAnsweringQuestionsWithTimeLimit()
     */
    public void mark() {

        // Cancelling stops the timer before marking, so the timer cannot call doMark a second time,
        // also when the limit ran out after its last tick.
        if (answeringAllQuestionsWithTimeLimit) {
            // 時間切れ前に手動でマーキングする場合はキャンセル
            cancelAnsweringQuestionsWithTimeLimit();
        }
        // Without a time limit, grading runs directly.
        doMark();
    }

    /**
     * このStudyRoadドキュメントの全QNAのマーキングを行う。
     * 自動採点できる答案は自動採点し、それ以外は自己採点ダイアログにより自己採点してもらう。
     * その後、スコアを表示し、解答を終了する。
     *
     * @see #mark()
     * @see #cancelAnsweringQuestionsWithTimeLimit()
     */
    public void doMark() {

        if (documentData == null) {
            return;
        }

        // Totals are kept as doubles and truncated to int only for display.
        double points = 0;
        double denominator = 0;
        // One dialog is created per grading run and reused for each self-marked question.
        SelfMarkingDialog smd = new SelfMarkingDialog(getMainFrame(), true);
        smd.setLocationRelativeTo(this);
        for (int i = 0; i < documentData.getQNAArrayList().size(); i++) {
            QNA qna = documentData.getQNA(i);
            UserAnswer ua = qna.getUserAnswer();
            CorrectAnswer ca = qna.getCorrectAnswer();

            // 制限時間内の解答では正解が設定されている全問題、
            // 制限時間なしの解答では答案状態が ANSWERING_COMPLETE で正解が設定されている問題を採点する
            if (    answeringAllQuestionsWithTimeLimit && ca.isAnswerSet()
                 || answeringQuestionsWithoutTimeLimit &&
                        ua.getAnsweringState() == UserAnswer.ANSWERING_COMPLETE
                           && ca.isAnswerSet()) {
                // Auto-markable answers grade themselves; every other answer is cast to
                // SelfMarkableUserAnswer.
                if (ua instanceof AutoMarkableUserAnswer) {
                    ((AutoMarkableUserAnswer)ua).autoMark();
                } else { // 自己採点に対応するQNA
                    if (!qna.getCorrectAnswer().isAnswerSet()) {
                        ((SelfMarkableUserAnswer)ua).selfMark(true);
                    } else {
                        // 自己採点ダイアログ
                        smd.setQNA(qna);
                        // The value is read right after setVisible, so this relies on the call
                        // blocking until the dialog closes.
                        smd.setVisible(true);
                        // 自己採点ダイアログの値により採点する
                        if (smd.getValue().equals(SelfMarkingDialog.YES_VALUE)) {
                            ((SelfMarkableUserAnswer)ua).selfMark(true);
                        } else if (smd.getValue().equals(SelfMarkingDialog.NO_VALUE)) {
                            ((SelfMarkableUserAnswer)ua).selfMark(false);
                        } else if (smd.getValue().equals(SelfMarkingDialog.UNINITIALIZED_VALUE)) {
                            ((SelfMarkableUserAnswer)ua).selfMark(true);
                        }
                        smd.dispose();
                    }
                }
                // 配点の集計と問題集テーブルへの◯×表示
                denominator += (double)qna.getPoint();
                ImageIcon icon;
                if (ua.isRight()) {
                    icon = OKRightOrWrongIcon.getRightIcon();
                    points += (double)qna.getPoint();
                } else {
                    icon = OKRightOrWrongIcon.getWrongIcon();
                }
                // The tick or cross goes into the judgement column of the same row, because the
                // table rows mirror the list order.
                qNAsTable.setValueAt(icon, i, QNAsTableModel.JUDGEMENT_COLUMN_INDEX);
            }
            // 現在選択されているQNAが採点済みであれば、その採点状態を表示させる。
            if (qNAsTable.getSelectedRowCount() == 1 &&
                qNAsTable.getSelectedRow() == i &&
                ua.isMarked()) {
                updateUserAnswerJudgementComponents();
            }
        }
        // 解答を終了
        if (answeringAllQuestionsWithTimeLimit) {
            setAnsweringAllQuestionsWithTimeLimit(false);
        } else {
            setAnsweringQuestionsWithoutTimeLimit(false);
        }
        updateStudyStatusLabel();
        // スコアの表示
        scoreFormulaLabel.setText((int)points + "/" + (int)denominator);
        // The percentage is rounded half up to one decimal: 2/3 gives 66.666 and shows 66.7 %, and
        // 15/20 gives 75.0 %.
        double p = points / denominator * 100d;
        try {
            BigDecimal bd = new BigDecimal(p);
            scorePercentageLabel.setText(bd.setScale(1, //少数以下一桁
                                                     BigDecimal.ROUND_HALF_UP) +
                                         " %");
        } catch (NumberFormatException ex) { // 配点の合計が0のとき
            scorePercentageLabel.setText(" %");
        }

        // The answer editor is made read-only now that both answering flags are false.
        updateUserAnswerEditorComponentsStatus(); // 解答が終了したので、答案を編集できなくする
    }

    /**
     * ドキュメント・データのすべての{@link QNA}に{@link UserAnswer}を作成してセットし、リスナーを追加する。
     */
    private void createAllUserAnswers() {
        if (documentData == null) {
            return;
        }
        for (int i = 0; i < documentData.getQNAArrayList().size(); i++) {
            QNA qNA = documentData.getQNA(i);
            // Each QNA makes an answer of its own type; any earlier answer is replaced.
            UserAnswer ua = qNA.createUserAnswer();
            qNA.setUserAnswer(ua); // QNAにセットする
        }
        // Listeners are attached only after all answers exist, since that method walks every QNA's
        // answer.
        addUserAnswerListenersToAllUserAnswers();
    }

    /**
     * ドキュメント・パネルのすべてのQNAの正解に対して{@link CorrectAnswer#initBeforeAnswering() 
     * CorrectAnswer.initBeforeAnswering()}を呼び出す。
     */
    public void initAllCorrectAnswersBeforeAnswering() {
        if (documentData == null) {
            return;
        }
        for (int i = 0; i < documentData.getQNAArrayList().size(); i++) {
            QNA qna = documentData.getQNA(i);
            // Every QNA must have a correct answer; what initialization does is left to the answer
            // type.
            qna.getCorrectAnswer().initBeforeAnswering();
        }
    }

    /**
     * ドキュメント・パネルのすべてのQNAの正解に対して{@link CorrectAnswer#initOnStudyMode() 
     * CorrectAnswer.initOnStudyMode()}を呼び出す。
     */
    public void initAllCorrectAnswersOnStudyMode() {
        if (documentData == null) {
            return;
        }
        for (int i = 0; i < documentData.getQNAArrayList().size(); i++) {
            QNA qna = documentData.getQNA(i);
            // Called when entering study mode from setMode.
            qna.getCorrectAnswer().initOnStudyMode();
        }
    }

    /**
     * 問題集テーブルの全行の答案状態アイコンを削除する。
     */
    private void deleteAllUserAnswerStateIcon() {
        if (documentData == null) {
            return;
        }
        for (int i = 0; i < documentData.getQNAArrayList().size(); i++) {
            // Assumes the table has one row per QNA, as updateQNAsTable builds it.
            qNAsTable.setValueAt(null, i, QNAsTableModel.USER_ANSWER_STATE_COLUMN_INDEX);
        }
    }

    /**
     * 問題集テーブルの全行の◯×を削除する。
     */
    private void deleteAllRightOrWrongIcons() {
        if (documentData == null) {
            return;
        }
        for (int i = 0; i < documentData.getQNAArrayList().size(); i++) {
            qNAsTable.setValueAt(null, i, QNAsTableModel.JUDGEMENT_COLUMN_INDEX);
        }
    }

    /**
     * 採点表示を初期化する。
     */
    private void initScore() {
        // Leaves the formula blank and the percentage as a bare percent sign until the next
        // grading.
        scoreFormulaLabel.setText(" ");
        scorePercentageLabel.setText("%");
    }

    /**
     * 指定された画像ファイルを問題集の画像フォルダにコピーする。
     * 同じ名前のファイルが存在するときは上書きするかどうか確認する。
     *
     * @param imageFile コピーする画像ファイル
     */
    public void copyImageFileToImagesFolder(File imageFile) {

        String name = imageFile.getName();
        // The copy keeps the source file's name inside the images folder.
        File copyFile = new File(imagesFolder, name);
        if (copyFile.exists()) { // もし既に同じ名前のファイルが存在するとき
            String title = resBundle.getString("joptionpane.overwrite.title", "Over write.");
            String msg = resBundle.getString("joptionpane.overwrite.message", "A file of the name exists. Do you overwrite?");
            int ans = JOptionPane.showConfirmDialog(this, msg, title, JOptionPane.YES_NO_OPTION);
            // Declining keeps the existing file, though link still links the selected text to that
            // name, which then refers to the file already there.
            if (ans != JOptionPane.YES_OPTION) {
                return;
            }
        }
        try {
            // Copy failures are only printed to the error stream, and the link is inserted
            // regardless.
            OKFileIO.copyBinaryFile(imageFile, copyFile);
        } catch (FileNotFoundException ex) {
            System.err.println(ex);
        } catch (IOException ex) {
            System.err.println(ex);
        }
    }
    /**
     * ハイパーリンクが有効にされたとき呼び出される。
     * リンク先が画像フォルダ内の画像ファイルであれば、その画像を表示する。
     *
     * @param description リンク先の記述
     * @param figName リンク文字列
     */
    public void hyperlinkActivated(String description, String figName) {
        // description is the link's href and figName the linked text; only image names are
        // resolved, against the images folder, and a missing file does nothing.
        if (description.endsWith(".gif") ||
            description.endsWith(".jpg") ||
            description.endsWith(".jpeg")) {
            File file = new File(imagesFolder, description);
            if (file.exists()) {
                getMainFrame().showImageFrame(file, figName);
            }
        }
    }

    private void initQNAsTable(){

        // Row height 24 matches the 24-pixel icons.
        qNAsTable.setRowHeight(24);
        // The selection model gets two listeners. EventListenerList fires the last-added one
        // first, so updateQNAComponents runs on every event, including those fired while the
        // selection is still adjusting.
        ListSelectionModel lsm = new DefaultListSelectionModel();
        lsm.addListSelectionListener(new QNAsTableListSelectionListener());
        lsm.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                updateQNAComponents();
            }
        });
        qNAsTable.setSelectionModel(lsm);

        // Column titles come from the resource bundle; the list must hold six entries in the order
        // of the QNAsTableModel index constants.
        QNAsTableModel tableModel = new QNAsTableModel(resBundle.getStringList("oktable.qnas.columnnamelist").toArray(), 0); // 0は行数
        qNAsTable.setModel(tableModel);
        // Columns cannot be reordered, which keeps view column indexes equal to model indexes, as
        // the renderer and editors assume.
        qNAsTable.getTableHeader().setReorderingAllowed(false);
        DefaultTableColumnModel tableColumnModel = (DefaultTableColumnModel)qNAsTable.getColumnModel();
        tableColumnModel.addColumnModelListener(new QNAsTableColumnModelListener());
        qNAsTableEditorFocusListener = new QNAsTableEditorFocusListener();

        // 問題番号列初期化
        TableColumn nc = tableColumnModel.getColumn(QNAsTableModel.NUM_COLUMN_INDEX);
        nc.setMinWidth(35);
        nc.setPreferredWidth(35);
        // The number editor works on plain text; its listener stores the string in the QNA.
        JTextField numETF = new JTextField();
        numETF.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 14)); // NOI18N
        numETF.addFocusListener(qNAsTableEditorFocusListener);
        // 問題番号列にCellEditorを設定
        nc.setCellEditor(new QNAsTableNumEditor(numETF));

        // 配点列初期化
        TableColumn pc = tableColumnModel.getColumn(QNAsTableModel.POINT_COLUMN_INDEX);
        pc.setMinWidth(40);
        pc.setPreferredWidth(40);
        JTextField pointETF = new JTextField();
        pointETF.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 14)); // NOI18N
        pointETF.setHorizontalAlignment(JTextField.RIGHT);
        // The point field uses OKNumericDocument, and the editor listener parses the text with
        // Integer.parseInt, treating empty text as 0.
        pointETF.setDocument(new OKNumericDocument());
        pointETF.addFocusListener(qNAsTableEditorFocusListener);
        // 配点列にCellEditorを設定
        pc.setCellEditor(new QNAsTablePointEditor(pointETF));

        // 問題種タイプ列初期化
        TableColumn tc = tableColumnModel.getColumn(QNAsTableModel.TYPE_COLUMN_INDEX);
        tc.setMinWidth(35);
        tc.setPreferredWidth(35);

        // 答案状態アイコン列
        TableColumn sc = tableColumnModel.getColumn(QNAsTableModel.USER_ANSWER_STATE_COLUMN_INDEX);
        sc.setMinWidth(40);
        sc.setPreferredWidth(40);

        // 問題列初期化
        TableColumn sqc = tableColumnModel.getColumn(QNAsTableModel.START_OF_QUESTION_COLUMN_INDEX);
        sqc.setMinWidth(100);
        sqc.setPreferredWidth(280);

        // 採点列
        TableColumn rwc = tableColumnModel.getColumn(QNAsTableModel.JUDGEMENT_COLUMN_INDEX);
        rwc.setMinWidth(40);
        // The judgement column is fixed at 40 pixels, the width of its icon plus margin.
        rwc.setMaxWidth(40);
        rwc.setPreferredWidth(40);
        // 全列のセル描画
        qNAsTable.setDefaultRenderer(Object.class, new QNAsTableCellRenderer());

    }

    private void initTimeLimitEditorPanel(){
        // The spinner and combo listeners both check the editor's valid flags before touching
        // documentData.
        timeLimitEditorPanel.getTimeEditorPanel().getTimeSpinner().addChangeListener(
                new TimeLimitSpinnerChangeListener());
        timeLimitEditorPanel.getTimeEditorPanel().getTimeUnitComboBox().addActionListener(
                        new SRTimeLimitUnitAction());
    }

    /**
     * 時間制限用スピナーのステートが変化した時呼び出される。
     */
    public void timeLimitSpinnerStateChanged() {

        if (documentData == null) { // まだ開いていないとき
            return;
        }
        // The spinner's Integer value is stored, and both the task and the bar maximum are
        // recomputed in seconds with the current unit.
        int t = (Integer)timeLimitEditorPanel.getTimeEditorPanel().getTimeSpinner().getValue();
        documentData.setTimeLimit(t);
        int unit = documentData.getTimeLimitUnit();
        timeLimitTask.setTimeLimit(OKTimeUtil.seconds(t, unit));
        timeLimitPanel.getTimeLimitProgressBar().setMaximum(OKTimeUtil.seconds(t, unit));
        setDocumentShouldBeSaved(true);
    }
    
    /**
     * Writes the whole document through the question kit; on a write error it prints the error and
     * returns null.
     */
    public String createQuestionHTMLText(HTMLDocument doc){
        StringWriter writer = new StringWriter();
        String text = null;

        try {
            questionHTMLEditorKit.write(writer, doc, 0, doc.getLength());
            text = writer.toString();
        } catch (BadLocationException ex) {
            System.out.println(ex);
        } catch (IOException ex) {
            System.out.println(ex);
        }
        return text;
    }
    
    /**
     * Same as for questions, with the explanation kit.
     */
    public String createExplanationHTMLText(HTMLDocument doc){
        StringWriter writer = new StringWriter();
        String text = null;

        try {
            explanationHTMLEditorKit.write(writer, doc, 0, doc.getLength());
            text = writer.toString();
        } catch (BadLocationException ex) {
            System.out.println(ex);
        } catch (IOException ex) {
            System.out.println(ex);
        }
        return text;
    }

    /**
     * 指定された問題HTMLテキストからHTMLDocumentを作成して、返す。
     *
     * @param text HTMLDocumentを作成する問題HTMLテキスト
     * @return 作成したHTMLDocument
     */
    public HTMLDocument createQuestionHTMLDocument(String text) {

        // Parses the text into a fresh default document of the question kit; on a read error the
        // possibly partial document is still returned.
        Reader reader = new StringReader(text);
        HTMLDocument doc = (HTMLDocument) questionHTMLEditorKit.createDefaultDocument();
        try {
            questionHTMLEditorKit.read(reader, doc, 0);
        } catch (IOException ex) {
            System.out.println(ex);
        } catch (BadLocationException ex) {
            System.out.println(ex);
        }
        return doc;
    }
    
    /**
     * 指定された解説HTMLテキストからHTMLDocumentを作成して、返す。
     *
     * @param text HTMLDocumentを作成する解説HTMLテキスト
     * @return 作成したHTMLDocument
     */
    public HTMLDocument createExplanationHTMLDocument(String text) {

        // Same as for questions, with the explanation kit.
        Reader reader = new StringReader(text);
        HTMLDocument doc = (HTMLDocument) explanationHTMLEditorKit.createDefaultDocument();
        try {
            explanationHTMLEditorKit.read(reader, doc, 0);
        } catch (IOException ex) {
            System.out.println(ex);
        } catch (BadLocationException ex) {
            System.out.println(ex);
        }
        return doc;
    }

    private void updateStudyStatusLabel(){
        // Edit mode clears the label; study mode shows the untimed, timed or browsing text
        // according to the flags; any other mode leaves it unchanged.
        if (isEditMode()) {
            studyStatusLabel.setText("");
        } else if (isStudyMode()) {
            if (getAnsweringQuestionsWithoutTimeLimit()) {
                studyStatusLabel.setText(answeringQuestionsWithoutTimeLimitText);
            } else if (getAnsweringAllQuestionsWithTimeLimit()) {
                studyStatusLabel.setText(answeringAllQuestionsWithTimeLimitText);
            } else { // 解答中でなく問題を閲覧しているとき
                studyStatusLabel.setText(browsingQNAText);
            }
        }
    }

    /**
     * 解答中かどうかにより{@link #answerTabbedPane}（の正解・解説タブ）
     * の enabled状態を変更する。解答モードのときのみ機能する。
     * @param answeringQuestions false=解答をやめる、true=解答を始める
     */
    public void updateAnswerTabbedPaneStatus(boolean answeringQuestions) {
        // Only study mode is affected: starting to answer selects the answer tab and disables the
        // other two, and stopping re-enables them.
        if (answeringQuestions) {
            if (mode == SRConstants.STUDY_MODE) { // 解答モード
                // 答案を選択状態にする
                answerTabbedPane.setSelectedIndex(USER_ANSWER_TAB_INDEX);
                answerTabbedPane.setEnabledAt(CORRECT_ANSWER_TAB_INDEX, false);
                answerTabbedPane.setEnabledAt(EXPLANATION_TAB_INDEX, false);
            }
        } else {
            if (mode == SRConstants.STUDY_MODE) { // 解答モード
                answerTabbedPane.setEnabledAt(CORRECT_ANSWER_TAB_INDEX, true);
                answerTabbedPane.setEnabledAt(EXPLANATION_TAB_INDEX, true);
            }
        }
    }

    /**
     * 現在のQNAの答案を{@link #userAnswerEditorPanel}に表示する。
     * 現在のQNAが非nullで、その正解が設定されている時だけ更新する。
     */
    public void updateUserAnswerEditorComponents() {

        // The answer editor is shown only for QNAs with a correct answer set, so without one there
        // is no panel to update.
        QNA qNA = getCurrentQNA();
        if (qNA == null) {
            return;
        }
        if (!qNA.getCorrectAnswer().isAnswerSet()) {
            return;
        }

        userAnswerEditorPanel.updateUserAnswerEditorComponents();
    }

    /**
     * 現在のQNAの答案の採点状態を{@link #userAnswerEditorPanel}に表示する。
     * 現在のQNAが非nullで、その正解が設定されている時だけ更新する。
     */
    public void updateUserAnswerJudgementComponents() {
        // Same guards as for the answer values; the panel shows the judgement of the selected
        // QNA's answer.
        QNA qNA = getCurrentQNA();
        if (qNA == null) {
            return;
        }
        if (!qNA.getCorrectAnswer().isAnswerSet()) {
            return;
        }

        userAnswerEditorPanel.updateJudgementComponents();
    }

    /**
     * 「答案タブ」内に表示されるコンポーネントを、解答中であれば編集可能に、
     * そうでなければ編集不可能にする。
     */
    public void updateUserAnswerEditorComponentsStatus() {
        QNA qNA = getCurrentQNA();
        if (qNA == null) {
            return;
        }
        if (!qNA.getCorrectAnswer().isAnswerSet()) {
            return;
        }

        // Editable only while one of the answering flags is true, so after grading the answers can
        // be viewed but not changed.
        userAnswerEditorPanel.setComponentsEditable(
            answeringQuestionsWithoutTimeLimit || answeringAllQuestionsWithTimeLimit);
    }

    /**
     * 選択されたQNAの正解により正解表示部を更新する。
     */
    public void updateCorrectAnswerComponents() {

        // Guarded like the answer panel, since changeCorrectAnswerPanel shows a message instead of
        // the panel when no correct answer is set.
        QNA qNA = getCurrentQNA();
        if (qNA == null) {
            return;
        }
        if (!qNA.getCorrectAnswer().isAnswerSet()) {
            return;
        }

        correctAnswerPanel.updateCorrectAnswerComponents();
    }

    /**
     * 選択されたQNAの正解により正解編集部を更新する。
     */
    public void updateCorrectAnswerEditorComponents() {
        // No correct-answer check here, because the editor is where the correct answer gets set.
        QNA qNA = getCurrentQNA();
        if (qNA == null) {
            return;
        }

        correctAnswerEditorPanel.updateCorrectAnswerEditorComponents();
    }

    /**
     * ExplanationEditorPaneが編集可能かどうか更新する。
     * このドキュメント・パネルが編集モードであり、かつ、選択されているQNAが非nullのとき、trueが設定される。
     */
    public void updateExplanationEditorPaneStatus() {

        // The explanation pane follows the same rule as the question pane: editable only in edit
        // mode with one selected QNA.
        if (mode == SRConstants.EDIT_MODE) { // 編集モード
            QNA qNA = getCurrentQNA();
            if (qNA != null) {
                explanationEditorPane.setEditable(true);
            } else {
                explanationEditorPane.setEditable(false);
            }
        } else { // 解答モード
            explanationEditorPane.setEditable(false);
        }
    }

    /**
     * 選択されている問題のExplanationEditorPaneを更新する。
     * 選択されている問題がない場合、新規のHTMLDocumentを設定する。
     */
    public void updateExplanationEditorPane() {

        // With no single selection an empty document is shown; a null document leaves the previous
        // one.
        QNA qNA = getCurrentQNA();
        if (qNA != null) {
            StyledDocument doc = qNA.getExplanationHTMLDocument();
            if (doc != null) {
                explanationEditorPane.setDocument(doc);
            }
        } else {
            explanationEditorPane.setDocument(new HTMLDocument());
        }
    }

    public void changeUserAnswerEditorPanel() {

        // A new panel is built on every call, even for the same QNA, and the old one is discarded.
        userAnswerEditorPanel = createUserAnswerEditorPanel();

        userAnswerTitlePanel.removeAll();

        QNA qNA = getCurrentQNA();
        if (qNA != null) {
            // Without a correct answer there is nothing to answer, so a message panel is shown
            // instead of the editor.
            if (qNA.getCorrectAnswer().isAnswerSet()){
                userAnswerTitlePanel.add(userAnswerEditorPanel);
            } else {
                userAnswerTitlePanel.add(new OKMessagePanel(uncompletedMessage4UserAnswerEditor));
            }
        } else { // nullのとき
            userAnswerTitlePanel.add(new JPanel());
        }

        // invalidate and validate lay out the newly added child inside the already visible tab.
        userAnswerTitlePanel.invalidate();
        userAnswerTitlePanel.validate();
    }

    public void changeCorrectAnswerEditorPanel() {

        // In edit mode the editor panel is shown for any selected QNA, set or not.
        correctAnswerEditorPanel = createCorrectAnswerEditorPanel();

        correctAnswerTitlePanel.removeAll();

        QNA qNA = getCurrentQNA();
        if (qNA != null) {
            correctAnswerTitlePanel.add(correctAnswerEditorPanel);
        } else { // nullのとき
            correctAnswerTitlePanel.add(new JPanel());
        }

        correctAnswerTitlePanel.invalidate();
        correctAnswerTitlePanel.validate();
    }

    public void changeCorrectAnswerPanel() {

        // In study mode the correct-answer panel replaces the editor panel in the same container.
        correctAnswerPanel = createCorrectAnswerPanel();

        correctAnswerTitlePanel.removeAll();

        QNA qNA = getCurrentQNA();
        if (qNA != null) {
            if (qNA.getCorrectAnswer().isAnswerSet()) {
                correctAnswerTitlePanel.add(correctAnswerPanel);
            } else { // 正解が設定されていないとき
                correctAnswerTitlePanel.add(new OKMessagePanel(uncompletedMessage4CorrectAnswer));
            }
        } else { // nullのとき
            correctAnswerTitlePanel.add(new JPanel());
        }

        correctAnswerTitlePanel.invalidate();
        correctAnswerTitlePanel.validate();
    }

    public UserAnswerEditorPanel createUserAnswerEditorPanel( ) {

        UserAnswerEditorPanel panel = null;
        QNA qNA = getCurrentQNA();
        if (qNA == null) {
            return null;
        }
        // 文字列比較
        if (qNA.getType().equals(QNA.TYPE_DESCRIPTION_SING)){
            panel = new UserAnswerEditorPanel_DescriptionSing(qNA);
        } else if (qNA.getType().equals(QNA.TYPE_DESCRIPTION_PL)){
            panel = new UserAnswerEditorPanel_DescriptionPl(qNA);
        } else if (qNA.getType().equals(QNA.TYPE_ESSAY)){
            panel = new UserAnswerEditorPanel_Essay(qNA);
        } else if (qNA.getType().equals(QNA.TYPE_MULTIPLE_CHOICE_SING)){
            panel = new UserAnswerEditorPanel_MultipleChoiceSing(qNA);
        } else if (qNA.getType().equals(QNA.TYPE_MULTIPLE_CHOICE_PL)){
            panel = new UserAnswerEditorPanel_MultipleChoicePl(qNA);
        } else if (qNA.getType().equals(QNA.TYPE_TRUE_OR_FALSE)){
            panel = new UserAnswerEditorPanel_TrueOrFalse(qNA);
        }
        return panel;
    }
    
    private CorrectAnswerEditorPanel createCorrectAnswerEditorPanel( ) {
        
        CorrectAnswerEditorPanel panel = null;
        QNA qNA = getCurrentQNA();
        if (qNA == null) {
            return null;
        }
        // 文字列比較
        if (qNA.getType().equals(QNA.TYPE_DESCRIPTION_SING)){
            // Correct-answer editors also get this document panel, unlike the answer and display
            // panels.
            panel = new CorrectAnswerEditorPanel_DescriptionSing(this,qNA);
        } else if (qNA.getType().equals(QNA.TYPE_DESCRIPTION_PL)){
            panel = new CorrectAnswerEditorPanel_DescriptionPl(this,qNA);
        } else if (qNA.getType().equals(QNA.TYPE_ESSAY)){
            panel = new CorrectAnswerEditorPanel_Essay(this,qNA);
        } else if (qNA.getType().equals(QNA.TYPE_MULTIPLE_CHOICE_SING)){
            panel = new CorrectAnswerEditorPanel_MultipleChoiceSing(this,qNA);
        } else if (qNA.getType().equals(QNA.TYPE_MULTIPLE_CHOICE_PL)){
            panel = new CorrectAnswerEditorPanel_MultipleChoicePl(this,qNA);
        } else if (qNA.getType().equals(QNA.TYPE_TRUE_OR_FALSE)){
            panel = new CorrectAnswerEditorPanel_TrueOrFalse(this,qNA);
        }
        return panel;
    }

    public CorrectAnswerPanel createCorrectAnswerPanel( ) {

        CorrectAnswerPanel panel = null;
        QNA qNA = getCurrentQNA();
        if (qNA == null) {
            return null;
        }
        // 文字列比較
        if (qNA.getType().equals(QNA.TYPE_DESCRIPTION_SING)){
            panel = new CorrectAnswerPanel_DescriptionSing(qNA);
        } else if (qNA.getType().equals(QNA.TYPE_DESCRIPTION_PL)){
            panel = new CorrectAnswerPanel_DescriptionPl(qNA);
        } else if (qNA.getType().equals(QNA.TYPE_ESSAY)){
            panel = new CorrectAnswerPanel_Essay(qNA);
        } else if (qNA.getType().equals(QNA.TYPE_MULTIPLE_CHOICE_SING)){
            panel = new CorrectAnswerPanel_MultipleChoiceSing(qNA);
        } else if (qNA.getType().equals(QNA.TYPE_MULTIPLE_CHOICE_PL)){
            panel = new CorrectAnswerPanel_MultipleChoicePl(qNA);
        } else if (qNA.getType().equals(QNA.TYPE_TRUE_OR_FALSE)){
            panel = new CorrectAnswerPanel_TrueOrFalse(qNA);
        }
        return panel;
    }

    /**
     * このドキュメント・データの問題集のQNAを返す。
     * @param row このドキュメントのQNAArrayListのインデックス
     * @return インデックス位置のQNA
     */
    public QNA getQNA(int row) {
        // row is an index into the QNA list, which matches the table row because the table is
        // rebuilt from that list.
        return documentData.getQNA(row);
    }

    /**
     * 問題集テーブルで現在選択されているQNAを返す。
     * 選択されている行が１行でないときはnullを返す。
     * @return 選択されているQNA、あるいは、null
     * @see #getQNAsTable() 
     * @see #getQNA(int) 
     */
    public QNA getCurrentQNA() {

        // With two or more rows selected this returns null even though a first selected row
        // exists, so single-QNA panels stay blank during multi-selection.
        int rowNum = getQNAsTable().getSelectedRowCount();
        if (rowNum != 1) { // 一つでないときは
            return null; // nullを返す
        }
        int row = getQNAsTable().getSelectedRow();

        if (row == -1) {
            return null;
        }
        return getQNA(row);
    }

    /**
     * 指定された問題の種類に対応する{@link javax.swing.ImageIcon ImageIcon}を返す。
     * @param qNAType 問題の種類
     * @return 指定された問題の種類に対応するImageIcon
     */
    public ImageIcon getQNATypeIcon(String qNAType) {
        // Returns null for a type matching none of the six constants, and the renderer then shows
        // no icon.
        ImageIcon icon = null;
        // 文字列比較
        if (qNAType.equals(QNA.TYPE_DESCRIPTION_SING)){
            icon = qNATypeDescriptionSingIcon;
        } else if (qNAType.equals(QNA.TYPE_DESCRIPTION_PL)){
            icon = qNATypeDescriptionPlIcon;
        } else if (qNAType.equals(QNA.TYPE_ESSAY)){
            icon = qNATypeEssayIcon;
        } else if (qNAType.equals(QNA.TYPE_MULTIPLE_CHOICE_SING)){
            icon = qNATypeMultipleChoiceSingIcon;
        } else if (qNAType.equals(QNA.TYPE_MULTIPLE_CHOICE_PL)){
            icon = qNATypeMultipleChoicePlIcon;
        } else if (qNAType.equals(QNA.TYPE_TRUE_OR_FALSE)){
            icon = qNATypeTrueOrFalseIcon;
        }
        return icon;
    }
    
    /**
     * このドキュメントの現在の状態を表すモードを返す。
     * @return 現在の状態を表すモード
     */
    public int getMode() {
        return mode;
    }
    
    /**
     * このドキュメント・パネルの問題集テーブルを返す。
     * @return このドキュメント・パネルの問題集テーブル
     */
    public JTable getQNAsTable() {
        return qNAsTable;
    }

    private MainFrame getMainFrame() {
        // Returns the MainFrame singleton; the constructor relies on it already existing.
        return MainFrame.getInstance();
    }

    /**
     * このドキュメント・パネルと関連付けられているドキュメント・データを返す。
     * 
     * @return このドキュメント・パネルと関連付けられているドキュメント・データ
     */
    public SRDocumentData getDocumentData() {
        return documentData;
    }

    /**
     * このドキュメント・パネルと関連付けられているドキュメント・ファイルを返す。
     * 
     * @return このドキュメント・パネルと関連付けられているドキュメント・ファイル
     */
    public File getDocumentFile() {
        return documentFile;
    }


    /**
     * 問題番号・配点・種類・解答状態表示・問題頭から成る問題集テーブルを含むパネルを返す。
     * @return 問題集テーブルを含むパネル
     */
    public JPanel getQuestionsListPanel() {
        return questionsListPanel;
    }

    /**
     * 現在このドキュメントが編集モードであるかどうかを返す。
     * @return 現在このドキュメントが編集モードであるかどうか
     */
    public boolean isEditMode() {
        // Any mode other than edit or study counts as neither.
        if (getMode() == SRConstants.EDIT_MODE) { // 編集モード
            return true;
        } else if (getMode() == SRConstants.STUDY_MODE) {
            return false;
        }
        return false;
    }

    /**
     * 現在このドキュメントが解答モードであるかを返す。
     * @return 現在このドキュメントが解答モードであるか
     */
    public boolean isStudyMode() {
        if (getMode() == SRConstants.STUDY_MODE) { // 解答モード
            return true;
        } else if (getMode() == SRConstants.EDIT_MODE) {
            return false;
        }
        return false;
    }

    /**
     * ドキュメントが現在、制限時間なしに解答中かどうかを返す。
     * @return ドキュメントが現在、制限時間なしに解答中かどうか
     */
    public boolean getAnsweringQuestionsWithoutTimeLimit() {
        return answeringQuestionsWithoutTimeLimit;
    }

    /**
     * ドキュメントが現在、制限時間内に解答中かどうかを返す。
     * @return ドキュメントが現在、制限時間内に解答中かどうか
     */
    public boolean getAnsweringAllQuestionsWithTimeLimit() {
        return answeringAllQuestionsWithTimeLimit;
    }

    /**
     * 選択されているQNAsのArrayListを返す。
     * @return 選択されているQNAsのArrayList
     */
    public ArrayList<QNA> getSelectedQNAArrayList() {
        // Returns the selected QNA objects themselves, in ascending row order.
        ArrayList<QNA> al = new ArrayList<QNA>();
        int rowCount = qNAsTable.getSelectedRowCount();
        int[] rows = qNAsTable.getSelectedRows();
        for (int i = 0; i < rowCount; i++) {
            al.add(getQNA(rows[i]));
        }
        return al;
    }

    /**
     * 選択されているQNAsを転送のために複製したArrayListを返す。
     * 複製に失敗したときはnullを返す。
     * @return 選択されているQNAsの転送のためのArrayList
     */
    @SuppressWarnings("unchecked")
    public ArrayList<QNA> getSelectedQNAArrayList4Transfer() {
        ArrayList<QNA> al = getSelectedQNAArrayList();
        for (int i=0; i<al.size(); i++) {
            QNA qNA = al.get(i);
            // Listeners are detached from every selected QNA so that deepClone serializes only the
            // QNA data.
            qNA.removeListeners(); // 複製のため、リスナーを一時的に削除
        }
        ArrayList<QNA> al4t;
        try {
            // 転送のためのDeepClone
            al4t = (ArrayList<QNA>)OKSerializer.deepClone(al);
        } catch (IOException ex) {
            System.out.println(ex);
            al4t = null;
        } catch (ClassNotFoundException ex) {
            System.out.println(ex);
            al4t = null;
        }
        // Listeners are restored even when cloning failed; the returned copies carry none, and
        // qNAsDroppedToCopy adds them.
        for (int i=0; i<al.size(); i++) {
            QNA qNA = al.get(i);
            addListenersToQNA(qNA); // 上の削除操作の事後処置
        }
        return al4t;
    }

    /**
     * 問題・解説のHTMLDocumentがまだ設定されていない全てのQNAに、
     * そのQNAのテキストからHTMLDocumentを作成して設定する。
     */
    public void setDocumentsToAllQNAs() {

        // Null entries in the list are skipped.
        for (int i = 0; i < documentData.getQNAArrayList().size(); i++) {
            QNA qna = getQNA(i);
            if (qna != null) {
                setDocumentsToQNA(qna);
            }
        }
    }

    private void setDocumentsToQNA(QNA qna) {
        // QuestionStyledDocument
        StyledDocument qd = qna.getQuestionHTMLDocument();
        // Only missing documents are built, so a QNA that already has one keeps it together with
        // its listeners and undo manager.
        if (qd == null) { // まだDocumentが設定されていないとき
            synchronizeQuestionHTMLDocumentWithQuestionHTMLText(qna); // Textからdocument作成
            HTMLDocument doc = qna.getQuestionHTMLDocument();
            UndoManager um = new UndoManager();
            // Each document gets its own UndoManager registered with the main frame under that
            // document.
            getMainFrame().putUndoManager(doc, um);
            doc.addDocumentListener(getMainFrame().getDocumentListener());
            doc.addDocumentListener(questionHTMLDocumentListener);
            doc.addUndoableEditListener(getMainFrame().getUndoableEditListener());
        }
        // ExplanationStyledDocument
        StyledDocument ed = qna.getExplanationHTMLDocument();
        if (ed == null) { // まだDocumentが設定されていないとき
            synchronizeExplanationHTMLDocumentWithExplanationHTMLText(qna); // Textからdocument作成
            HTMLDocument doc = qna.getExplanationHTMLDocument();
            UndoManager um = new UndoManager();
            getMainFrame().putUndoManager(doc, um);
            doc.addDocumentListener(getMainFrame().getDocumentListener());
            doc.addUndoableEditListener(getMainFrame().getUndoableEditListener());
        }
    }

    /**
     * このドキュメント・パネルのdocumentShouldBeSaved状態を変えて、
     * 同時にファイル関連のアクションの状態を更新する。
     *
     * @param documentShouldBeSaved ドキュメントが変化して、再度保存する必要があるかどうか
     */
    @Override
    public void setDocumentShouldBeSaved(boolean documentShouldBeSaved) {
        // The superclass stores the flag; the main frame then refreshes its file actions to match.
        super.setDocumentShouldBeSaved(documentShouldBeSaved);
        getMainFrame().updateFileActions();
    }

    /**
     * 指定されたモードに従って、このドキュメント・パネルとその子の状態を設定をする。
     *
     * @param mode 設定するモード
     */
    public void setMode(int mode) {
        this.mode = mode;
        // Any pending cell edit is committed before editability changes with the mode.
        stopQNAsTableCellEditing();
        if (mode == SRConstants.EDIT_MODE) { // 編集モードに
            modeLabel.setText(editModeText);
            modeLabel.setForeground(Color.blue);
            // Edit mode swaps in the time-limit editor and refreshes it from the data without
            // firing its listeners.
            timeLimitBasePanel.removeAll(); // QuestionList部のTimeLimit部を削除
            timeLimitBasePanel.add(timeLimitEditorPanel); // 制限時間編集パネルを追加
            updateTimeLimitSpinner();
            updateTimeLimitUnitComboBox();
            questionsListPanel.invalidate();
            questionsListPanel.validate();
            // 答案と採点表示を消す
            deleteAllUserAnswers();
            deleteAllUserAnswerStateIcon();
            deleteAllRightOrWrongIcons();
            initScore();
            // 答案タブを使用不能に
            answerTabbedPane.setEnabledAt(USER_ANSWER_TAB_INDEX, false);

            // 答案タブが選択されていたときは、正解タブを選択状態にさせる
            if (answerTabbedPane.getSelectedIndex() == USER_ANSWER_TAB_INDEX) {
                answerTabbedPane.setSelectedIndex(CORRECT_ANSWER_TAB_INDEX);
            }

            // userAnswerTitlePanel
            TitledBorder userAnswerTitlePanelBorder = new TitledBorder(userAnswerTitlePanelEditModeTitle);
            userAnswerTitlePanelBorder.setTitleFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 14)); // NOI18N
            userAnswerTitlePanel.setBorder(userAnswerTitlePanelBorder);
            userAnswerTitlePanel.removeAll();
            userAnswerTitlePanel.invalidate();
            userAnswerTitlePanel.validate();
            // correctAnswerTitlePanel
            TitledBorder correctAnswerTitlePanelBorder = new TitledBorder(correctAnswerTitlePanelEditModeTitle);
            correctAnswerTitlePanelBorder.setTitleFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 14)); // NOI18N
            correctAnswerTitlePanel.setBorder(correctAnswerTitlePanelBorder);
            // The correct-answer tab is emptied and refilled with the editor panel for the
            // selected QNA.
            correctAnswerTitlePanel.removeAll();
            changeCorrectAnswerEditorPanel();
            updateCorrectAnswerEditorComponents();
            correctAnswerTitlePanel.invalidate();
            correctAnswerTitlePanel.validate();
            // explanationPanel
            TitledBorder explanationPanelBorder = new TitledBorder(explanationPanelEditModeTitle);
            explanationPanelBorder.setTitleFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 14)); // NOI18N
            explanationPanel.setBorder(explanationPanelBorder);
        } else if (mode == SRConstants.STUDY_MODE) { // 解答モードに
            modeLabel.setText(studyModeText);
            modeLabel.setForeground(Color.red);
            // Study mode swaps in the time-limit display and shows the limit with its unit.
            timeLimitBasePanel.removeAll(); // QuestionList部のTimeLimit部を削除
            timeLimitBasePanel.add(timeLimitPanel); // 制限時間パネルを追加

            updateTimeLimitAndTimeLimitUnitLabel();

            // Every correct answer is prepared for study mode before the panels that display them
            // are built.
            initAllCorrectAnswersOnStudyMode();

            questionsListPanel.invalidate();
            questionsListPanel.validate();

            // 答案タブを使用可能に
            answerTabbedPane.setEnabledAt(USER_ANSWER_TAB_INDEX, true);

            // userAnswerTitlePanel
            TitledBorder userAnswerTitlePanelBorder = new TitledBorder(userAnswerTitlePanelStudyModeTitle);
            userAnswerTitlePanelBorder.setTitleFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 14)); // NOI18N
            userAnswerTitlePanel.setBorder(userAnswerTitlePanelBorder);
            // The answer panel is built and filled, and stays read-only until answering starts.
            changeUserAnswerEditorPanel();
            updateUserAnswerEditorComponentsStatus();
            updateUserAnswerEditorComponents();
            // correctAnswerTitlePanel
            TitledBorder correctAnswerTitlePanelBorder = new TitledBorder(correctAnswerTitlePanelStudyModeTitle);
            correctAnswerTitlePanelBorder.setTitleFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 14)); // NOI18N
            correctAnswerTitlePanel.setBorder(correctAnswerTitlePanelBorder);
            changeCorrectAnswerPanel();
            updateCorrectAnswerComponents();
            // explanationPanel
            TitledBorder explanationPanelBorder = new TitledBorder(explanationPanelStudyModeTitle);
            explanationPanelBorder.setTitleFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 14)); // NOI18N
            explanationPanel.setBorder(explanationPanelBorder);
        }

        // 共通部
        questionsListPanel.repaint(); // 入れ替えた制限時間部を再描画
        updateExplanationEditorPaneStatus();
        // 解答状態を初期化
        setAnsweringAllQuestionsWithTimeLimit(false);
        setAnsweringQuestionsWithoutTimeLimit(false);
        updateStudyStatusLabel();
        updateQuestionEditorPaneStatus();
    }
    
    /**
     * 制限時間なしで解答中かどうかを設定し、
     * {@linkplain #updateAnswerTabbedPaneStatus(boolean) updateAnswerTabbedPaneStatus(boolean)}
     * によりタブの状態を更新する。
     * 
     * @param answeringQuestionsWithoutTimeLimit ドキュメントが現在、制限時間なしに解答中かどうか
     */
    public void setAnsweringQuestionsWithoutTimeLimit(boolean answeringQuestionsWithoutTimeLimit) {
        this.answeringQuestionsWithoutTimeLimit = answeringQuestionsWithoutTimeLimit;
        updateAnswerTabbedPaneStatus(answeringQuestionsWithoutTimeLimit);
    }

    /**
     * 制限時間内で解答中かどうかを設定し、
     * {@linkplain #updateAnswerTabbedPaneStatus(boolean) updateAnswerTabbedPaneStatus(boolean)}
     * によりタブの状態を更新する。
     * 
     * @param answeringAllQuestionsWithTimeLimit ドキュメントが現在、制限時間内に解答中かどうか
     */
    public void setAnsweringAllQuestionsWithTimeLimit(boolean answeringAllQuestionsWithTimeLimit) {
        this.answeringAllQuestionsWithTimeLimit = answeringAllQuestionsWithTimeLimit;
        updateAnswerTabbedPaneStatus(answeringAllQuestionsWithTimeLimit);
    }
    
    /**
     * このドキュメント・パネルのデータを各コンポーネントに設定する。
     */
    public void setDataToComponents() {
        // 制限時間関連ラベル
        updateTimeLimitAndTimeLimitUnitLabel();
        // 制限時間プログレスバー初期化
        timeLimitPanel.getTimeLimitProgressBar().setMinimum(0);
        // The bar runs from 0 to the task's limit in seconds.
        timeLimitPanel.getTimeLimitProgressBar().setMaximum(timeLimitTask.getTimeLimit());
        // After rebuilding, the first row is selected when there is one, which fills the panes
        // through the selection listeners.
        updateQNAsTable();
        // 行があれば、一番上を選択状態にする
        if (qNAsTable.getRowCount() >= 1) {
            qNAsTable.setRowSelectionInterval(0, 0);
        }
    }

    /**
     * StudyRoadドキュメントの問題集テーブルのTableModel。
     */
    class QNAsTableModel extends DefaultTableModel {
        /**
         * Column indexes must match the order of the bundle's column names and of the row array
         * built in updateQNAsTable.
         */
        static final int NUM_COLUMN_INDEX = 0; // 番号のColumnIndex
        static final int POINT_COLUMN_INDEX = 1; // 配点のColumnIndex
        static final int TYPE_COLUMN_INDEX = 2; // QNA種類アイコンのColumnIndex
        static final int USER_ANSWER_STATE_COLUMN_INDEX = 3; // 答案状態アイコンのColumnIndex
        static final int START_OF_QUESTION_COLUMN_INDEX = 4; // 問題の先頭文字のColumnIndex
        static final int JUDGEMENT_COLUMN_INDEX = 5; // 採点のColumnIndex

        /**
         * @param columnTitleArray 各Column見出しの配列
         * @param rowCount 行数
         * @see DefaultTableModel#DefaultTableModel(Object[], int)
         */
        QNAsTableModel(Object[] columnTitleArray, int rowCount) {
            super(columnTitleArray, rowCount);
        }

        /**
         * テーブルのセルが編集可能かどうかを返す。
         * 編集モードのときは番号と配点のみが編集可能で、
         * 他は全て編集不可能である。
         * 解答モードのときは、全てのセルが編集不可能である。
         */
        @Override
        public boolean isCellEditable(int row, int column) {
            // In edit mode only the number and point cells are editable; in every other case no
            // cell is.
            if (isEditMode()) {
                if (column == NUM_COLUMN_INDEX) { // 番号Column
                    return true;
                } else if (column == POINT_COLUMN_INDEX) { // 配点Column
                    return true;
                } else {
                    return false;
                }
            } else if (isStudyMode()) {
                return false;
            }
            return false;
        }
    } // QNAsTableModel ends!

    /**
     * 問題集テーブルのCellRenderer。
     * 
     * @see OKEvenOddTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int) 
     */
    class QNAsTableCellRenderer extends OKEvenOddTableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int column) {

            // The base renderer's component is cast to JLabel; text columns cast the value to
            // String, so number and point values must be stored as strings.
            Component renderer = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            JLabel label = (JLabel)renderer;
            // The label is reused for every cell, so each branch sets alignment, text and icon
            // together to overwrite what the previous cell left.
            if (column == QNAsTableModel.NUM_COLUMN_INDEX) {
                // 問題番号
                label.setHorizontalAlignment(JLabel.CENTER);
                label.setText((String)value);
                label.setIcon(null);
            } else if (column == QNAsTableModel.POINT_COLUMN_INDEX) {
                // 配点列
                label.setHorizontalAlignment(JLabel.RIGHT);
                label.setText((String)value);
                label.setIcon(null);
            } else if (column == QNAsTableModel.TYPE_COLUMN_INDEX) {
                // 問題種列(icon)
                label.setHorizontalAlignment(JLabel.CENTER);
                label.setText("");
                if (value == null) {
                    label.setIcon(null);
                } else {
                    label.setIcon((Icon)value);
                }
            } else if (column == QNAsTableModel.USER_ANSWER_STATE_COLUMN_INDEX) {
                // アイコン列
                label.setHorizontalAlignment(JLabel.CENTER);
                label.setText("");
                if (value == null) {
                    label.setIcon(null);
                } else {
                    label.setIcon((Icon)value);
                }
            } else if (column == QNAsTableModel.START_OF_QUESTION_COLUMN_INDEX) {
                // 問題列
                label.setHorizontalAlignment(JLabel.LEFT);
                label.setText((String)value);
                label.setIcon(null);
            } else if (column == QNAsTableModel.JUDGEMENT_COLUMN_INDEX) {
                // 採点列(icon)
                label.setHorizontalAlignment(JLabel.CENTER);
                label.setText("");
                if (value == null) {
                    label.setIcon(null);
                } else {
                    label.setIcon((Icon)value);
                }
            }

            return renderer;
        }
    }

    /**
     * 問題集テーブルの問題番号Column用TableCellEditor。
     */
    class QNAsTableNumEditor extends DefaultCellEditor {
        /**
         * Row and QNA are captured when editing starts, so the listener updates the QNA that was
         * being edited.
         */
        int row; // この編集セルのrow
        QNA qNA; // この行に対応するQNA

        QNAsTableNumEditor(JTextField tF) {
            super(tF);
            addCellEditorListener(new QNAsTableNumEditorListener());
        }

        /**
         * 編集する行とそのQNAを保持して、編集用コンポーネントを返す。
         *
         * @see DefaultCellEditor#getTableCellEditorComponent(JTable, Object, boolean, int, int)
         */
        @Override
        public Component getTableCellEditorComponent(JTable table,
                Object value,
                boolean isSelected,
                int row,
                int column) {
            this.row = row;
            qNA = getQNA(row);
            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }

        /**
         * 問題集テーブルの問題番号用CellEditorのListener。
         */
        class QNAsTableNumEditorListener implements CellEditorListener {

            /**
             * 編集が終了したとき、番号が変わっていればQNAに設定する。
             *
             * @param e an event object
             */
            public void editingStopped(ChangeEvent e) {
                // The new number is stored only when it differs from the current one, and only
                // then is the document marked unsaved.
                DefaultCellEditor editor = (DefaultCellEditor)e.getSource();
                Object value = editor.getCellEditorValue();
                String newNum = (String)value;
                if (!newNum.equals(qNA.getNum())) {
                    qNA.setNum(newNum);
                    setDocumentShouldBeSaved(true);
                }
            }

            /**
             * Invoked when editing is canceled.
             *
             * @param e an event object
             */
            public void editingCanceled(ChangeEvent e) {
                // Cancelling only prints the event; the QNA keeps its number.
                System.out.println("Answer Num Editor editingCanceled " + e);
            }
        } // QNAsTableNumEditorListener Ends

    } // QNAsTableNumEditor ends

    /**
     * 問題集テーブルの配点Column用TableCellEditor。
     */
    class QNAsTablePointEditor extends DefaultCellEditor {
        /**
         * The row and column are kept so that the normalized value can be written back into the
         * same cell.
         */
        int row; // この編集セルのrow
        int column;
        QNA sd; // この行に対応するQNA

        QNAsTablePointEditor(JTextField tF) {
            super(tF);
            addCellEditorListener(new QNAsTablePointEditorListener());
        }

        /**
         * 編集するセルとそのQNAを保持して、編集用コンポーネントを返す。
         *
         * @see DefaultCellEditor#getTableCellEditorComponent(JTable, Object, boolean, int, int)
         */
        @Override
        public Component getTableCellEditorComponent(JTable table,
                Object value,
                boolean isSelected,
                int row,
                int column) {
            this.row = row;
            this.column = column;
            sd = getQNA(row);
            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }

        /**
         * 問題集テーブルの配点Column用CellEditorのListener。
         */
        class QNAsTablePointEditorListener implements CellEditorListener {

            /**
             * 編集が終了したとき、配点をセルに設定し、変わっていればQNAに設定する。
             * 空のときは0とする。
             *
             * @param e an event object
             */
            public void editingStopped(ChangeEvent e) {
                DefaultCellEditor editor = (DefaultCellEditor)e.getSource();
                Object value = editor.getCellEditorValue();
                int newPoint;
                String valStr = (String)value;
                // Empty text counts as 0 points; for example "" gives 0 and "15" gives 15.
                if (valStr.equals("")) {
                    newPoint = 0;
                } else {
                    newPoint = Integer.parseInt((String)value);
                }
                // The normalized number is written back into the cell, so "" shows as 0 and "007"
                // as 7.
                getQNAsTable().setValueAt(String.valueOf(newPoint), row, column);
                if (newPoint != sd.getPoint()) {
                    sd.setPoint(newPoint);
                    setDocumentShouldBeSaved(true);
                }
            }

            /**
             * Invoked when editing is canceled.
             *
             * @param e an event object
             */
            public void editingCanceled(ChangeEvent e) {
                System.out.println("Answer Point Editor editingCanceled " + e);
            }
        } // QNAsTablePointEditorListener Ends

    } // QNAsTablePointEditor ends: DefaultCellEditor

    /**
     * 問題HTMLDocumentを監視するDocumentListener。
     * 問題が変化したとき、問題集テーブルの選択行の問題列を更新する。
     */
    class QuestionHTMLDocumentListener implements DocumentListener {

        /**
         * Every kind of change refreshes the question column in the same way.
         */
        public void insertUpdate(DocumentEvent e) {
            setStartOfQuestionToSelectedRow(e);
        }

        public void removeUpdate(DocumentEvent e) {
            setStartOfQuestionToSelectedRow(e);
        }

        public void changedUpdate(DocumentEvent e) {
            setStartOfQuestionToSelectedRow(e);
        }

        /**
         * 問題集テーブルの選択行の問題列に、その行のQNAの問題テキストを設定する。
         *
         * @param e Documentの変化のイベント
         */
        private void setStartOfQuestionToSelectedRow(DocumentEvent e) {
            // The refresh targets the selected row rather than the document in the event, which
            // fits because only the selected QNA's question is shown for editing.
            int row = qNAsTable.getSelectedRow();
            QNA qna = documentData.getQNA(row);
            int length = qna.getQuestionHTMLDocument().getLength();
            try {
                String text = qna.getQuestionHTMLDocument().getText(0, length); // 0から全体
                qNAsTable.setValueAt(text, row, QNAsTableModel.START_OF_QUESTION_COLUMN_INDEX);
            } catch (BadLocationException ex) {
                ex.printStackTrace();
            }
        } // setStartOfQuestionToSelectedRow() ends:
    } // QuestionHTMLDocumentListener ends:

    /**
     * {@link #answerTabbedPane}
     * のタブ変化を処理するリスナー。
     */
    class AnswerTabbedPaneChangeListener implements ChangeListener {

        public void stateChanged(ChangeEvent e) {
            // Tab changes only refresh the frame's actions and toolbars.
            getMainFrame().updateActionsAndBars();
        }
    } //　AnswerTabbedPaneChangeListener ends

    /**
     * 制限時間スピナーのリスナー。
     */
    class TimeLimitSpinnerChangeListener implements ChangeListener {

        public void stateChanged(ChangeEvent e) {

            // A false flag means updateTimeLimitSpinner is setting the value, and the change is
            // ignored.
            if (!timeLimitEditorPanel.getTimeEditorPanel().getTimeSpinnerStateChangedIsValid()) {
                return;
            }
            timeLimitSpinnerStateChanged();
        }
    } // TimeLimitSpinnerChangeListener ends

    /**
     * 問題集テーブルの行選択のリスナー。
     * 選択の調整が終わったとき、マウス操作によらない選択変化であれば選択セルの編集を始める。
     */
    class QNAsTableListSelectionListener implements ListSelectionListener {

        /**
         * A mouse press or drag produces adjusting events, which set the mouse flag. When the
         * final event arrives, the flag is cleared here unless the column listener also saw
         * adjusting events, in which case that listener clears it. Keyboard and programmatic
         * changes arrive without adjusting events and start editing the selected cell.
         */
        public void valueChanged(ListSelectionEvent e) {
            if (e.getValueIsAdjusting()) {
                // 選択の変更が終わっていないとき
                qNAsTableMousePressed = true;
                return;
            }
            if (qNAsTableMousePressed) {
                if (!qNAsTableColumnSelectionChangedIsCalledOnValueAdjusting) {
                    qNAsTableMousePressed = false;
                }
            } else {
                // マウス操作以外による選択変化のとき、選択セルを編集する
                int row = qNAsTable.getSelectedRow();
                int column = qNAsTable.getSelectedColumn();
                // editCellAt does nothing for cells that QNAsTableModel reports as not editable,
                // so outside edit mode this has no effect.
                qNAsTable.editCellAt(row, column);
            }
        }
    } // QNAsTableListSelectionListener ends

    /**
     * 問題集テーブルのTableColumnModelListener。
     * 列選択の調整が終わったとき、マウス操作によらない選択変化であれば選択セルの編集を始める。
     */
    class QNAsTableColumnModelListener implements TableColumnModelListener {

        public void columnAdded(TableColumnModelEvent e) {}

        public void columnRemoved(TableColumnModelEvent e) {}

        public void columnMoved(TableColumnModelEvent e) {}

        public void columnMarginChanged(ChangeEvent e) {}

        /**
         * Works with the row listener: adjusting column events set both flags, and the final
         * column event clears them; a non-mouse column move, such as a Tab key press, starts
         * editing the selected cell.
         */
        public void columnSelectionChanged(ListSelectionEvent e) {
            if (e.getValueIsAdjusting()) {
                qNAsTableMousePressed = true;
                qNAsTableColumnSelectionChangedIsCalledOnValueAdjusting = true;
                return;
            }
            if (qNAsTableMousePressed) {
                qNAsTableMousePressed = false;
                qNAsTableColumnSelectionChangedIsCalledOnValueAdjusting = false;
            } else {
                // マウス操作以外による選択変化のとき、選択セルを編集する
                int row = qNAsTable.getSelectedRow();
                int column = qNAsTable.getSelectedColumn();
                qNAsTable.editCellAt(row, column);
            }
        } // QNAsTableColumnModelListener columnSelectionChanged ends
    } // QNAsTableColumnModelListener ends: TableColumnModelListener

    /**
     * 問題集テーブルのDragGestureListener。
     * 選択されているQNAの複製を転送データとしてドラッグを開始する。
     *
     * @see java.awt.dnd.DnDConstants#ACTION_MOVE
     * @see java.awt.dnd.DnDConstants#ACTION_COPY
     */
    class QNAsTableDragGestureListener implements DragGestureListener {

        /**
         * Called when the user has done some gesture which indicates that a drag
         * should begin. Initiate a drag.
         *
         * @param e DragGestureEvent which is reported from the context
         */
        public void dragGestureRecognized(DragGestureEvent e) {
            // The selected QNAs are cloned before the drag starts, so the transfer data is
            // independent of later edits.
            OKTable table = (OKTable)e.getComponent();

            TransferableQNAs tqnas = new TransferableQNAs();

            ArrayList<QNA> sal = getSelectedQNAArrayList4Transfer();
            // A clone failure cancels the drag.
            if (sal == null) {
                return;
            }
            tqnas.setQNAArrayList(sal); // setData

            Cursor cursor;
            // Only copy and move drags are started; any other action returns without a drag.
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
            // ドロップ先で「移動」か「複製」かを判断するために保持する
            componentBeingDragged = table;
            e.startDrag(cursor,
                    tqnas,
                    qNAsTableDragSourceListener);
        }
    } // QNAsTableDragGestureListener ends

    /**
     * 問題集テーブルのDragSourceListener。
     * ドラッグ＆ドロップが終了したとき、componentBeingDraggedをnullにしてGUIを更新する。
     */
    class QNAsTableDragSourceListener implements DragSourceListener {

        public void dragEnter(DragSourceDragEvent e) {
        }

        public void dragOver(DragSourceDragEvent e) {
        }

        public void dragExit(DragSourceEvent e) {
        }

        public void dropActionChanged(DragSourceDragEvent e) {
        }

        /**
         * ドラッグ＆ドロップ完了時、
         * componentBeingDragged=nullにしてから、GUIを更新する。
         *
         * @param e イベントの説明
         */
        public void dragDropEnd(DragSourceDropEvent e) {

            // Cleared at the end of every drag, successful or not, and the panes are then
            // refreshed for the current selection.
            componentBeingDragged = null;
            updateQNAComponents();
        } // dragDropEnd(DragSourceDropEvent ) ends
    } // QNAsTableDragSourceListener ends

    /**
     * 問題集テーブルのDropTargetListener。
     */
    class QNAsTableDropTargetListener implements DropTargetListener {

        /**
         * Drag cursor が入った時の処理。
         * 解答モードのときはドラッグを拒否し、QNAの転送データであれば受け入れる。
         *
         * @param e イベントの説明
         */
        public void dragEnter(DropTargetDragEvent e) {
            // Drags are refused in study mode; otherwise only QNA transfer data is accepted, and
            // the table's drop highlighting is turned on.
            OKTable table = (OKTable)((DropTarget)e.getSource()).getComponent();

            if (isStudyMode()) {
                e.rejectDrag();
                return;
            }
            if (e.isDataFlavorSupported(
                    TransferableQNAs.transferableQNAsFlavor)) {
                e.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
                table.setDropTargetDragging(true);
            }
        }

        /**
         * Drag cursor が動いたときの処理。挿入位置を更新する。
         *
         * @param e イベントの説明
         */
        public void dragOver(DropTargetDragEvent e) {
            OKTable table = (OKTable)((DropTarget)e.getSource()).getComponent();

            if (e.isDataFlavorSupported(
                    TransferableQNAs.transferableQNAsFlavor)) {
                // The insertion marker follows the cursor; the drop later reads the index for the
                // drop point.
                Point p = e.getLocation();
                table.updateInsertIndex(p);
            }
        }

        public void dropActionChanged(DropTargetDragEvent e) {
        }

        /**
         * Drag cursor が出たときの処理。ドロップ先の表示を元に戻す。
         *
         * @param e イベントの説明
         */
        public void dragExit(DropTargetEvent e) {
            // The highlighting is turned off and the table repainted only if dragEnter had turned
            // it on.
            OKTable table = (OKTable)((DropTarget)e.getSource()).getComponent();
            if (table.getDropTargetDragging()) {
                table.setDropTargetDragging(false);
                table.repaint();
            }
        }

        /**
         * Drop時に実行される。
         * <p>
         * 同じ問題集テーブルからのドラッグであれば「移動」、それ以外は「複製」する。
         *
         * @param e イベントの説明
         */
        public void drop(DropTargetDropEvent e) {

            OKTable table = (OKTable)((DropTarget)e.getSource()).getComponent();

            // Study mode refuses drops, matching dragEnter.
            if (isStudyMode()) {
                e.rejectDrop();
                return;
            }
            if (e.isDataFlavorSupported(
                    TransferableQNAs.transferableQNAsFlavor)) {
                e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                table.setDropTargetDragging(false);
                table.repaint();

                Transferable t = e.getTransferable();
                TransferableQNAs ts;
                try {
                    // If the data cannot be read, the drop is reported as failed and nothing
                    // changes.
                    ts = (TransferableQNAs)t.getTransferData(TransferableQNAs.transferableQNAsFlavor);
                } catch (Exception ex) {
                    e.dropComplete(false);
                    return;
                }
                ArrayList<QNA> sal = ts.getQNAArrayList();
                Point p = e.getLocation();
                // A drop back into this table moves the selected originals and ignores the
                // transferred copies; a drop from another table inserts the copies.
                if (componentBeingDragged == table) { // 同じテーブルからのドラッグのとき
                    qNAsDroppedToMove(p);
                } else {
                    qNAsDroppedToCopy(sal, p);
                }
                e.dropComplete(true);
            } else { // 該当なし。転送フレーバがない。
                e.rejectDrop();
            }
        }
    } // QNAsTableDropTargetListener ends

    /**
     * 問題・解説JEditorPaneが監視する{@link javax.swing.event.HyperlinkListener HyperlinkListener}。
     */
    class SRHyperlinkListener implements HyperlinkListener {

        public void hyperlinkUpdate(HyperlinkEvent e) {

            // Only ACTIVATED events, that is clicks, are handled; hover events are ignored.
            HyperlinkEvent.EventType et = e.getEventType();
            if (et == HyperlinkEvent.EventType.ACTIVATED) {

                // リンク要素の文字列を取得する
                Element element = e.getSourceElement();
                // The linked text is read from the source element's offsets and passed with the
                // href to hyperlinkActivated.
                int start = element.getStartOffset();
                int end = element.getEndOffset();
                int length = end - start;
                try {
                    String figName = element.getDocument().getText(start, length);
                    hyperlinkActivated(e.getDescription(), figName);
                } catch (BadLocationException ex) {
                    System.out.println(ex);
                }
            }
        }
    } // SRHyperlinkListener ends

    /**
     * 問題・解説EditorPaneへのファイルドロップを受け付けるDropTargetListener。
     */
    class EditorPaneFileDropTargetListener implements DropTargetListener {

        public void dragEnter(DropTargetDragEvent dtde) {
            // Only file lists are accepted for dragging over the panes.
            if (dtde.isDataFlavorSupported((DataFlavor.javaFileListFlavor))) {
                dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
            }
        }

        public void dragExit(DropTargetEvent dte) {
        }

        public void dragOver(DropTargetDragEvent dtde) {
        }

        public void dropActionChanged(DropTargetDragEvent dtde) {
        }

        /**
         * EditorPaneにファイルがドロップされた時の処理。
         * <p>
         * JEditorPaneが編集可能で、文字列が選択されているときだけ、
         * 最初のファイルを選択文字列にリンクする。
         *
         * @param e イベントの説明
         */
        public void drop(DropTargetDropEvent e) {
            // Drops are refused on read-only panes, which covers study mode and the case of no
            // single selected QNA.
            JEditorPane ep = (JEditorPane)((DropTarget)e.getSource()).getComponent();
            if (!ep.isEditable()) {
                e.rejectDrop();
                return;
            }
            int length = ep.getSelectionEnd() - ep.getSelectionStart();
            // Some text must be selected, because the link is placed on the selected text.
            if (length < 1) { // 選択が0なら
                e.rejectDrop();
                return;
            }
            if (e.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                Transferable t = e.getTransferable();
                List list;
                try {
                    list = (List)t.getTransferData(DataFlavor.javaFileListFlavor);
                    // Only the first file is linked; non-image files are accepted but link ignores
                    // them.
                    e.dropComplete(true);
                    File file = (File)list.get(0);
                    link(ep, file);
                } catch (Exception ex) {
                    e.dropComplete(false);
                }
            } else { // 該当なし。
                e.rejectDrop();
            }
        }
    } // EditorPaneFileDropTargetListener ends

    /**
     * ユーザ答案のリスナー。
     * <p>
     * {@link #addListenersToQNA(jp.privira.studyroad.QNA) addListenersToQNA(QNA)}メソッドなどにより
     * QNAの答案にセットされる。
     * 
     * @see UserAnswerStateChangeEvent
     */
    class SRUserAnswerListener implements UserAnswerListener {

        /**
         * ユーザ答案の状態が変化するとき呼び出され、問題集テーブルの答案状態アイコンを更新する。
         *
         * @param e ユーザ答案が変化したイベント
         */
        public void stateChanged(UserAnswerStateChangeEvent e) {
            // Finds the row whose QNA owns the answer, by identity; if none matches, row 0 is
            // used.
            int index = 0;
            for (int i = 0; i < documentData.getQNACount(); i++) {
                if (e.getUserAnswer().getOwner() == getQNA(i)) {
                    index = i;
                }
            }
            // An empty answer clears the icon, one on the way shows the light blue arrow and a
            // complete one the blue arrow. Any other value leaves the cell as it is.
            switch (e.getUserAnswerState()) {
                case UserAnswer.ANSWERING_EMPTY:
                    qNAsTable.setValueAt(null,
                            index,
                            QNAsTableModel.USER_ANSWER_STATE_COLUMN_INDEX);
                    break;
                case UserAnswer.ANSWERING_ON_THE_WAY:
                    qNAsTable.setValueAt(lightBlueArrowIcon,
                            index,
                            QNAsTableModel.USER_ANSWER_STATE_COLUMN_INDEX);
                    break;
                case UserAnswer.ANSWERING_COMPLETE:
                    qNAsTable.setValueAt(blueArrowIcon,
                            index,
                            QNAsTableModel.USER_ANSWER_STATE_COLUMN_INDEX);
                    break;
                default:
                    break;
            }
        }
    } // SRUserAnswerListener Ends

    /**
     * 問題集テーブルの編集用JTextFieldにセットされるFocusListener。
     */
    class QNAsTableEditorFocusListener implements FocusListener {

        /**
         * フォーカスが問題集テーブル以外に移ったとき、セルの編集を終了する。
         *
         * @param e イベントの説明
         */
        public void focusLost(FocusEvent e) {
            // Moving focus anywhere but the table ends the edit and commits the value; moving back
            // into the table leaves the editing to it.
            if (e.getOppositeComponent() != getQNAsTable()) {
                stopQNAsTableCellEditing();
            }
        }

        /**
         * JTextFieldがフォーカスを得たとき、その文字列を全選択する。
         *
         * @param e イベントの説明
         */
        public void focusGained(FocusEvent e) {
            // Selecting the whole text makes the first keystroke replace the cell's value.
            if (e.getSource() instanceof JTextField) {
                JTextField c = (JTextField)e.getSource();
                c.selectAll();
            }
        }
    } // QNAsTableEditorFocusListener ends

    /**
     * 制限時間単位コンボボックス用Action。
     */
    class SRTimeLimitUnitAction implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // Events are ignored with no open document and while updateTimeLimitUnitComboBox sets
            // the index programmatically.
            if (documentData == null) {
                return;
            }
            if (!timeLimitEditorPanel.getTimeEditorPanel().getTimeUnitComboBoxActionPerformedIsValid()) {
                return;
            }
            int index = ((JComboBox)e.getSource()).getSelectedIndex();
            
            // 制限時間単位の設定
            int newTimeLimitUnit = timeLimitEditorPanel.getTimeEditorPanel().getTimeUnitOfTimeUnitComboBoxIndex(index);
            documentData.setTimeLimitUnit(newTimeLimitUnit);
            //　制限時間タスクの時間設定更新
            int t = documentData.getTimeLimit();
            timeLimitTask.setTimeLimit(OKTimeUtil.seconds(t, newTimeLimitUnit));
            //　制限時間プログレスバーの最大値更新
            timeLimitPanel.getTimeLimitProgressBar().setMaximum(OKTimeUtil.seconds(t, newTimeLimitUnit));
            // ドキュメントの保存変更設定
            setDocumentShouldBeSaved(true);
        }
    } // SRTimeLimitUnitAction ends

}
