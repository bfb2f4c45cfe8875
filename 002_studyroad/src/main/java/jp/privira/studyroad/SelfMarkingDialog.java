/*
 * Shows the user's answer beside the correct answer for a QNA and asks whether the user got it
 * right, storing Yes or No in value. The constructor builds a base panel with a message and two
 * titled holder panels, wraps it in a JOptionPane whose options are the Yes and No buttons, and
 * centres the dialog on its owner. setQNA then builds the answer panels for the question's type
 * and swaps them into the holders. value is reset to UNINITIALIZED_VALUE on each activation, so
 * closing the window without a button leaves it at that value.
 */
package jp.privira.studyroad;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import jp.privira.framework.util.resource.OKGUIResourceBundle;
import jp.privira.studyroad.answerpanel.CorrectAnswerPanel;
import jp.privira.studyroad.answerpanel.UserAnswerPanel4SelfMarkingDialog;
import jp.privira.studyroad.essay.CorrectAnswerPanel_Essay;
import jp.privira.studyroad.essay.UserAnswerPanel_Essay4SelfMarkingDialog;

/**
 * 出題に自己採点して、正誤を判定させるダイアログクラス.
 * ダイアログ内にUserAnswerPanel、CorrectAnswerPanelをコードで埋め込む.
 */
public class SelfMarkingDialog extends JDialog {

	// ダイアログ内フィールド
	private JOptionPane optionPane;
	private JPanel basePanel;
	private UserAnswerPanel4SelfMarkingDialog userAnswerPanel;
	private CorrectAnswerPanel correctAnswerPanel;
	private JPanel userAnswerTitlePanel;
	private JPanel correctAnswerTitlePanel;
	private JButton yesButton;
	private JButton noButton;
	private String yesButtonStr;//表示用文字列（リソースから読み込んで設定）
	private String noButtonStr;//表示用文字列（リソースから読み込んで設定）
	private OKGUIResourceBundle resBundle;

	// コンストラクタ
	public SelfMarkingDialog(Frame parent, boolean modal) {

		// super
		super(parent, modal);

		// GUI components
		initComponents();

		// ダイアログがアクティブになったら選択値を初期化する
		addWindowListener(new WindowAdapter() {

			// Runs every time the dialog becomes active, so a value from an earlier showing never
			// carries over.
			public void windowActivated(WindowEvent e) {

				value = UNINITIALIZED_VALUE;
			}
		});

		// リソースバンドルの取得
		this.resBundle = new OKGUIResourceBundle("jp.privira.studyroad.resources.SelfMarkingDialogResources");

		// ダイアログ標題の設定
		String title = this.resBundle.getString("title", "Mark Workbook yourself.");
		// resBundle is loaded before the title, the base panel and the button captions because all
		// of them read strings from it, each with an English default.
		setTitle(title);

		// ダイアログ内Basic Panelの作成
		basePanel = createBasePanel();

		// "Yes"ボタンの作成
		yesButtonStr = this.resBundle.getString("jbutton.yes.text", "Yes");
		yesButton = new JButton(yesButtonStr);

		// "No"ボタンの作成
		noButtonStr = this.resBundle.getString("jbutton.no.text", "No");
		noButton = new JButton(noButtonStr);

		// ボタンを配列にする
		Object[] options = {yesButton, noButton};

		// ボタンの値を設定する
		yesButton.addActionListener(new ActionListener() {

			// Value is set before hiding because hiding makes the caller's modal setVisible(true)
			// return, and the caller reads value right after.
			public void actionPerformed(ActionEvent e) {

				// 「Yes」ボタンを選択した
				value = YES_VALUE;

				// ダイアログを非表示にする
				setVisible(false);
			}
		});

		// "No"ボタンの押下アクション
		noButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				// 「No」ボタンを選択した
				value = NO_VALUE;

				// ダイアログを非表示にする
				setVisible(false);
			}
		});

		// オプションペインの作成
		optionPane = new JOptionPane(
			basePanel,
			JOptionPane.QUESTION_MESSAGE,
			JOptionPane.DEFAULT_OPTION,
			null,
			options,
			options[0]);

		// content pane
		setContentPane(optionPane);

		// set size
		setSize(DIALOG_WIDTH, DIALOG_HEIGHT);

		// Set location.
		// オーナーウインドウの中央に来るように位置を補正する
		int left = parent.getX() + (parent.getWidth() - this.getWidth()) / 2;
		// For an owner at x=100 that is 1000 wide, left = 100 + (1000 - 720) / 2 = 240; an owner
		// narrower than the dialog gives a negative offset, placing the dialog partly left of the
		// owner.
		int top = parent.getY() + (parent.getHeight() - this.getHeight()) / 2;
		setLocation(left, top);
	}

	/**
	 * NetBeans dialog GUI sketch.
	 */
	private void initComponents() {

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		// The constructor later replaces this content pane with the option pane.
		org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(0, 400, Short.MAX_VALUE));
		layout.setVerticalGroup(
			layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(0, 300, Short.MAX_VALUE));
		pack();
	}

	/**
	 * テスト用メイン.
	 */
	public static void main(String args[]) {
		java.awt.EventQueue.invokeLater(new Runnable() {

			public void run() {
				new SelfMarkingDialog(new javax.swing.JFrame(), true).setVisible(true);
			}
		});
	}

	/**
	 * ダイアログ表示サイズ.
	 */
	static final int DIALOG_WIDTH = 720;
	/**
	 * Applied with setSize after the option pane is installed, so this size is used instead of the
	 * one pack gave.
	 */
	static final int DIALOG_HEIGHT = 360;

	// ダイアログの選択ボタンの値.ダイアログがアクティブになったら「UNINITIALIZED_VALUE」に初期化する.
	//   「YES」ボタンが選択されたら「YES_VALUE」、「NO」ボタンが選択されたら「NO_VALUE」を設定する.
	public static final String UNINITIALIZED_VALUE = "uninitializedValue";
	public static final String YES_VALUE = "yesValue";
	public static final String NO_VALUE = "noValue";
	/**
	 * Null before the first activation, then one of the three constants above.
	 */
	private String value;

	/**
	 * ダイアログの選択ボタンの値を返す.
	 */
	public String getValue() {
		return value;
	}
	// フィールド
	private QNA qNA;

	/**
	 * クエスチョンノードによってパネルを変更・設定する.
	 */
	public void setQNA(QNA qNA) {

		//セット
		this.qNA = qNA;//ノードを設定
		// qNA is assigned first because every create and update method reads it, and each panel is
		// swapped in before its update method runs.
		changeUserAnswerPanel();
		updateUserAnswerComponents();
		changeCorrectAnswerPanel();
		updateCorrectAnswerComponents();

	}

	/**
	 * ユーザ回答パネルを更新する.
	 */
	public void updateUserAnswerComponents() {

		// With no question the holder shows an empty JPanel, so there is nothing to refresh.
		if (this.qNA == null)
			return;

		// パネルの更新
		userAnswerPanel.updateUserAnswerComponents();
	}

	/**
	 * 正解パネルを更新する.
	 */
	public void updateCorrectAnswerComponents() {

		if (this.qNA == null)
			return;

		// パネルの更新
		correctAnswerPanel.updateCorrectAnswerComponents();
	}

	/**
	 * ユーザ回答パネルを変更する.
	 */
	public void changeUserAnswerPanel() {

		// ユーザ回答パネルの設定
		userAnswerPanel = createUserAnswerPanel();

		// タイトルパネル内の既存コンポーネントを削除
		userAnswerTitlePanel.removeAll();

		// ここで新たなユーザ回答パネルを付け替える
		if (this.qNA != null) {
			// The holder uses GridLayout(1, 1), so this single panel fills the titled area.
			userAnswerTitlePanel.add(userAnswerPanel);
		} else {
			userAnswerTitlePanel.add(new JPanel());
		}

		// components validating
		userAnswerTitlePanel.invalidate();
		// Validating right after removeAll and add lays out the new child at once instead of
		// waiting for the next layout pass.
		userAnswerTitlePanel.validate();
	}

	/**
	 * 正解パネルを変更する.
	 */
	public void changeCorrectAnswerPanel() {

		// 正解パネルの設定
		correctAnswerPanel = createCorrectAnswerPanel();

		// タイトルパネル内の既存コンポーネントを削除
		correctAnswerTitlePanel.removeAll();

		// ここで新たな正解パネルを付け替える
		if (this.qNA != null) {
			correctAnswerTitlePanel.add(correctAnswerPanel);
		} else {
			correctAnswerTitlePanel.add(new JPanel());
		}

		// components validating
		correctAnswerTitlePanel.invalidate();
		correctAnswerTitlePanel.validate();
	}

	/**
	 * ユーザ回答パネルを作成する.
	 * 変更時にも呼ばれる.
	 */
	public UserAnswerPanel4SelfMarkingDialog createUserAnswerPanel() {

		// Only the essay type gets a panel here; any other type returns null.
		UserAnswerPanel4SelfMarkingDialog panel = null;

		if (this.qNA == null)
			return null;

		// 問題タイプによって分岐
		if (qNA.getType().equals(QNA.TYPE_ESSAY)) {
			panel = new UserAnswerPanel_Essay4SelfMarkingDialog(qNA);
		}

		return panel;
	}

	/**
	 * 正解パネルを作成する.
	 */
	public CorrectAnswerPanel createCorrectAnswerPanel() {

		// 正解パネルの生成
		CorrectAnswerPanel panel = null;

		if (qNA == null)
			return null;

		// 問題タイプによって分岐
		if (qNA.getType().equals(QNA.TYPE_ESSAY)) {
			// Mirrors createUserAnswerPanel: only the essay type gets a panel, any other type
			// returns null.
			panel = new CorrectAnswerPanel_Essay(qNA);
		}

		return panel;
	}

	/**
	 * ユーザ回答タイトルパネルの作成
	 */
	private JPanel createUserAnswerTitlePanel() {
		JPanel panel = new JPanel();
		// A 1x1 grid makes whatever panel is added later fill the area inside the titled border.
		panel.setLayout(new GridLayout(1, 1));
		// タイトルの収集
		String title = this.resBundle.getString("jpanel.useranswertitle.title", "your answer");
		TitledBorder titledBorder = new TitledBorder(title);
		panel.setBorder(titledBorder);
		return panel;
	}

	/**
	 * 正解タイトルパネルの作成.
	 */
	private JPanel createCorrectAnswerTitlePanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(1, 1));
		// タイトルの収集
		String title = this.resBundle.getString("jpanel.correctanswertitle.title", "correct answer");
		TitledBorder titledBorder = new TitledBorder(title);
		panel.setBorder(titledBorder);
		return panel;
	}

	/**
	 * ユーザ回答と正解のタイトルパネルの作成.
	 */
	private JPanel createUserAnswerTitleAndCorrectAnswerTitlePanel() {
		// Two equal-width columns, with the user's answer on the left and the correct answer on
		// the right.
		JPanel panel = new JPanel(new GridLayout(1, 2));
		// パネルの生成
		userAnswerTitlePanel = createUserAnswerTitlePanel();
		correctAnswerTitlePanel = createCorrectAnswerTitlePanel();
		// パネル内に設定
		panel.add(userAnswerTitlePanel);
		panel.add(correctAnswerTitlePanel);
		return panel;
	}

	/**
	 * ダイアログ内の基本パネルの作成.
	 */
	private JPanel createBasePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		// メッセージラベルの設定
		String message = this.resBundle.getString("jlabel.message.text", "Is your answer correct?");
		JLabel label = new JLabel(message);
		// The question sits above the two answer columns, which take the centre and get all the
		// extra space.
		panel.add(label, BorderLayout.NORTH);
		// ユーザ回答パネル、正解パネルの生成
		JPanel ucPanel = createUserAnswerTitleAndCorrectAnswerTitlePanel();
		panel.add(ucPanel, BorderLayout.CENTER);
		return panel;
	}
}
