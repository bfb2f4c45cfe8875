/*
 * Abstract panel in which the user enters an answer to a QNA. Subclasses refresh the answer
 * widgets and the judgement widgets, and may override updateRightOrWrongLabels.
 */
package jp.privira.studyroad.answerpanel;

import javax.swing.JPanel;

import jp.privira.studyroad.QNA;

public abstract class UserAnswerEditorPanel extends JPanel {
  protected QNA owner;
  /**
   * Starts false. The setter only stores the flag; subclasses must read it when they update their
   * widgets.
   */
  protected boolean componentsEditable = false;

  public UserAnswerEditorPanel() {
  }

  public UserAnswerEditorPanel(QNA owner) {
    this.owner = owner;
  }

  public QNA getOwner() {
    return owner;
  }

  public void setOwner(QNA owner) {
    this.owner = owner;
  }

  public void setComponentsEditable(boolean componentsEditable) {
    this.componentsEditable = componentsEditable;
  }

  public boolean getComponentsEditable() {
    return componentsEditable;
  }

  public abstract void updateUserAnswerEditorComponents();

  public abstract void updateJudgementComponents();

  /**
   * Empty by default, so subclasses without right or wrong labels need not override it.
   */
  public void updateRightOrWrongLabels() {
    // NOTE: optional
  }
}
