/*
 * Abstract Swing panel for editing a QNA's correct answer inside an OKDocumentPanel. Subclasses
 * rebuild their editor widgets in updateCorrectAnswerEditorComponents.
 */
package jp.privira.studyroad.answerpanel;

import javax.swing.JPanel;

import jp.privira.framework.swing.OKDocumentPanel;
import jp.privira.studyroad.QNA;

public abstract class CorrectAnswerEditorPanel extends JPanel {
  protected OKDocumentPanel documentPanel;
  protected QNA owner;

  public CorrectAnswerEditorPanel() {
  }

  public CorrectAnswerEditorPanel(OKDocumentPanel documentPanel, QNA owner) {
    // Setting the field through the setter means a subclass override of setDocumentPanel runs
    // here, before the subclass's own fields are initialized.
    setDocumentPanel(documentPanel);
    this.owner = owner;
  }

  public OKDocumentPanel getDocumentPanel() {
    return documentPanel;
  }

  public void setDocumentPanel(OKDocumentPanel documentPanel) {
    this.documentPanel = documentPanel;
  }


  public QNA getOwner() {
    return owner;
  }

  public void setOwner(QNA owner) {
    this.owner = owner;
  }

  public abstract void updateCorrectAnswerEditorComponents();
}
