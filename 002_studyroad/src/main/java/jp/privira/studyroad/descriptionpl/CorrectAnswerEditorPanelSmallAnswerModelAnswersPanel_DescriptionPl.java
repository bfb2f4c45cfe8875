/*
 * Shows one small answer's model answers joined into a single line in a label, with a fixed-size
 * "..." button beside it that opens them for editing. The button calls
 * showModelAnswersEditorDialog, which fills the shared editor panel with a deep copy of the list
 * and shows it in an OK/Cancel dialog. Only on OK is the edited list written back, after which the
 * label is rebuilt and the document panel is flagged for saving. smallAnswer and documentPanel
 * must be set before the dialog or updateCellLabel is used.
 */
package jp.privira.studyroad.descriptionpl;

import java.awt.Color;
import java.awt.Frame;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import jp.privira.framework.io.OKSerializer;
import jp.privira.framework.swing.OKDocumentPanel;
import jp.privira.framework.util.OKComponentUtil;
import jp.privira.framework.util.resource.OKGUIResourceBundle;
import jp.privira.studyroad.SRStringUtil;

public class CorrectAnswerEditorPanelSmallAnswerModelAnswersPanel_DescriptionPl extends JPanel {
    private JLabel cellLabel;
    private JButton showModelAnswersEditorDialogButton;
    private OKDocumentPanel documentPanel;
    private CorrectAnswerSmallAnswer_DescriptionPl smallAnswer;
    private OKGUIResourceBundle resBundle =
        new OKGUIResourceBundle("jp.privira.studyroad.descriptionpl.resources.DescriptionPlResources");
    
    /**
     * Leaves smallAnswer and documentPanel null and the label at its placeholder text, because
     * this constructor never calls updateCellLabel.
     */
    public CorrectAnswerEditorPanelSmallAnswerModelAnswersPanel_DescriptionPl() {
        initComponents();
    }
    
    public CorrectAnswerEditorPanelSmallAnswerModelAnswersPanel_DescriptionPl 
    (OKDocumentPanel documentPanel, CorrectAnswerSmallAnswer_DescriptionPl smallAnswer) {
        // Components are built first so that updateCellLabel below has a label to write into.
        initComponents();
        this.documentPanel = documentPanel;
        this.smallAnswer = smallAnswer;
        updateCellLabel();
    }
    
    public JLabel getCellLabel() {
        return cellLabel;
    }

    public void setCellLabel(JLabel cellLabel) {
        this.cellLabel = cellLabel;
    }

    public JButton getSettingButton() {
        return showModelAnswersEditorDialogButton;
    }

    public void setSettingButton(JButton settingButton) {
        this.showModelAnswersEditorDialogButton = settingButton;
    }    
    
    private void initComponents() {
        cellLabel = new JLabel();
        showModelAnswersEditorDialogButton = new JButton();
        setLayout(new java.awt.GridBagLayout());
        setBackground(new Color(255, 255, 255));
        cellLabel.setBackground(new Color(255, 255, 255));
        cellLabel.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 14));
        cellLabel.setText("jLabel1");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        // The label spans four grid cells and takes all extra width (weightx 1.0), so the 22x22
        // button added last stays at the right at its fixed size.
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        add(cellLabel, gridBagConstraints);
        showModelAnswersEditorDialogButton.setText("...");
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
        showModelAnswersEditorDialog();
    }
    
    public void showModelAnswersEditorDialog() {
        Frame frame = OKComponentUtil.getParentFrame(this);
        CorrectAnswerSmallAnswerModelAnswersEditorPanel_DescriptionPl editorPanel = CorrectAnswerSmallAnswerModelAnswersEditorPanel_DescriptionPl.getInstance();
        try {
            // The list is deep-copied through serialization so the dialog edits only the copy, and
            // Cancel leaves the small answer untouched. The editor comes from getInstance and may
            // be reused across dialogs, so it is refilled on every call.
            ArrayList<String> saal = (ArrayList<String>)OKSerializer.deepClone(smallAnswer.getModelAnswerArrayList());
            editorPanel.setModelAnswerArrayList(saal);
            Object[] messages = {editorPanel};
            int value = JOptionPane.showConfirmDialog
            (frame, messages, resBundle.getString("joptionpane.modelanswers.title"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null);
            // Closing the window returns CLOSED_OPTION, which matches neither case and so behaves
            // like Cancel.
            switch (value) {
                case JOptionPane.OK_OPTION:
                    // The new list is stored before updateCellLabel reads it, and the save flag is
                    // raised only when an edit was accepted.
                    smallAnswer.setModelAnswerArrayList(editorPanel.getModelAnswerArrayList());
                    updateCellLabel();
                    documentPanel.setDocumentShouldBeSaved(true);
                    break;
                case JOptionPane.CANCEL_OPTION:
                    break;
            }            
        }
        catch(IOException ex) {
            System.out.println(ex);
        }
        catch(ClassNotFoundException ex) {
            System.out.println(ex);
        }
    }
    
    /**
     * Joins the current small answer's model answers with SRStringUtil.connectedModelAnswers, the
     * same joining the correct-answer table uses for its model answers column.
     */
    public void updateCellLabel() {
        ArrayList<String> al = smallAnswer.getModelAnswerArrayList();
        String text = SRStringUtil.connectedModelAnswers(al);
        cellLabel.setText(text);
    }
    
    public CorrectAnswerSmallAnswer_DescriptionPl getSmallAnswer() {
        return smallAnswer;
    }

    /**
     * Only swaps the reference; call updateCellLabel afterwards so the label shows the new answer.
     */
    public void setSmallAnswer(CorrectAnswerSmallAnswer_DescriptionPl smallAnswer) {
        this.smallAnswer = smallAnswer;
    }
}
