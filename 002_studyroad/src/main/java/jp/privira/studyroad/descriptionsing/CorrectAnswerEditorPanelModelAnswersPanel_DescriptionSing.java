/*
 * Shows a correct answer's model answers as one line of text beside a "..." button, for use as a
 * table cell. The button opens a confirm dialog that edits a deep copy of the model-answer list,
 * so the correct answer changes only on OK. On OK the edited list replaces the stored one, the
 * label is rebuilt and the document is flagged for saving. The two-argument constructor supplies
 * the correct answer and document panel that these steps read.
 */
package jp.privira.studyroad.descriptionsing;

import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import jp.privira.framework.io.OKSerializer;
import jp.privira.framework.swing.OKDocumentPanel;
import jp.privira.framework.util.OKComponentUtil;
import jp.privira.framework.util.resource.OKGUIResourceBundle;
import jp.privira.studyroad.SRStringUtil;

public class CorrectAnswerEditorPanelModelAnswersPanel_DescriptionSing extends javax.swing.JPanel {

    private javax.swing.JLabel cellLabel;
    private javax.swing.JButton showModelAnswersEditorDialogButton;
    private OKDocumentPanel documentPanel;
    private CorrectAnswer_DescriptionSing correctAnswer;
    private OKGUIResourceBundle resBundle = new OKGUIResourceBundle("jp.privira.studyroad.descriptionsing.resources.DescriptionSingResources");

    /**
     * コンストラクタ
     */
    public CorrectAnswerEditorPanelModelAnswersPanel_DescriptionSing() {
        // Here correctAnswer and documentPanel stay null, so updateCellLabel and
        // showModelAnswersEditorDialog need the two-argument constructor.
        initComponents();
    }

    /**
     * コンストラクタ
     */
    public CorrectAnswerEditorPanelModelAnswersPanel_DescriptionSing(OKDocumentPanel documentPanel, CorrectAnswer_DescriptionSing correctAnswer) {
        initComponents();
        this.documentPanel = documentPanel;
        this.correctAnswer = correctAnswer;
        // Runs after the fields are assigned because it reads correctAnswer's list.
        this.updateCellLabel();
    }

    /**
     * セルのラベルを取得する。
     */
    public javax.swing.JLabel getCellLabel() {
        return cellLabel;
    }

    /**
     * セルのラベルをセットする。
     */
    public void setCellLabel(javax.swing.JLabel cellLabel) {
        this.cellLabel = cellLabel;
    }

    /**
     * 設定ボタンを取得する。
     */
    public javax.swing.JButton getSettingButton() {
        return showModelAnswersEditorDialogButton;
    }

    /**
     * 設定ボタンをセットする。
     */
    public void setSettingButton(javax.swing.JButton settingButton) {
        this.showModelAnswersEditorDialogButton = settingButton;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        cellLabel = new javax.swing.JLabel();
        showModelAnswersEditorDialogButton = new javax.swing.JButton();
        java.awt.GridBagConstraints gridBagConstraints;

        setLayout(new java.awt.GridBagLayout());

        setBackground(new java.awt.Color(255, 255, 255));
        cellLabel.setBackground(new java.awt.Color(255, 255, 255));
        cellLabel.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 14));
        cellLabel.setText("jLabel1");
        gridBagConstraints = new java.awt.GridBagConstraints();
        // The label spans four grid cells, fills its area and takes all spare width (weightx 1.0),
        // so the button keeps its place at the right edge.
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        add(cellLabel, gridBagConstraints);

        showModelAnswersEditorDialogButton.setText("...");
        // Minimum, preferred and maximum are all 22 by 22, so the layout never resizes the button.
        showModelAnswersEditorDialogButton.setMaximumSize(new java.awt.Dimension(22, 22));
        showModelAnswersEditorDialogButton.setMinimumSize(new java.awt.Dimension(22, 22));
        showModelAnswersEditorDialogButton.setPreferredSize(new java.awt.Dimension(22, 22));
        showModelAnswersEditorDialogButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showModelAnswersEditorDialogButtonActionPerformed(evt);
            }
        });

        add(showModelAnswersEditorDialogButton, new java.awt.GridBagConstraints());

    }

    private void showModelAnswersEditorDialogButtonActionPerformed(java.awt.event.ActionEvent evt) {
        this.showModelAnswersEditorDialog();
    }

    /*
     * モデルアンサーエディタダイアログを開く。
     */
    public void showModelAnswersEditorDialog() {
        Frame frame = OKComponentUtil.getParentFrame(this);
        // The editor panel comes from getInstance rather than a constructor, and its list is set
        // on every call before the dialog is shown.
        CorrectAnswerModelAnswersEditorPanel_DescriptionSing editorPanel = CorrectAnswerModelAnswersEditorPanel_DescriptionSing.getInstance();

        try {
            // Editing a deep copy means a cancelled or closed dialog leaves the correct answer's
            // own list untouched.
            ArrayList<String> al = (ArrayList<String>) OKSerializer.deepClone(this.correctAnswer.getModelAnswerArrayList());
            editorPanel.setModelAnswerArrayList(al);

            Object[] messages = {editorPanel};
            // Returns OK_OPTION, CANCEL_OPTION, or CLOSED_OPTION when the window is closed, and
            // only OK_OPTION is acted on.
            int value = JOptionPane.showConfirmDialog(frame, messages, this.resBundle.getString("joptionpane.modelanswers.title"),
                    JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null);
            switch (value) {
                case JOptionPane.OK_OPTION:
                    // The editor's list is stored as returned, with no further copy.
                    this.correctAnswer.setModelAnswerArrayList(editorPanel.getModelAnswerArrayList());
                    this.updateCellLabel();
                    // Flags the document as changed so it can be saved.
                    this.documentPanel.setDocumentShouldBeSaved(true);
                    break;
                default:
                    break;
            }
        } catch (java.io.IOException ex) {
            // If the copy fails, the exception is printed and no dialog appears.
            System.out.println(ex);
        } catch (java.lang.ClassNotFoundException ex) {
            System.out.println(ex);
        }
    }

    /**
     * Rebuilds the label text from the current model-answer list, joined by
     * SRStringUtil.connectedModelAnswers, after construction and after each OK.
     */
    public void updateCellLabel() {
        ArrayList<String> al = this.correctAnswer.getModelAnswerArrayList();
        String text = SRStringUtil.connectedModelAnswers(al);
        this.cellLabel.setText(text);
    }
}
