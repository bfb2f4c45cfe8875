/*
 * Abstract panel that shows a QNA's user answer inside the self-marking dialog. Subclasses refresh
 * it in updateUserAnswerComponents.
 */
package jp.privira.studyroad.answerpanel;

import javax.swing.JPanel;

import jp.privira.studyroad.QNA;

public abstract class UserAnswerPanel4SelfMarkingDialog extends JPanel {

  protected QNA owner;

  public UserAnswerPanel4SelfMarkingDialog() {
  }

  public UserAnswerPanel4SelfMarkingDialog(QNA owner) {
    this.owner = owner;
  }

  public abstract void updateUserAnswerComponents();

  public QNA getOwner() {
    return owner;
  }

  public void setOwner(QNA owner) {
    this.owner = owner;
  }
}
