/*
 * Abstract panel that displays a QNA's correct answer. Subclasses refresh its widgets in
 * updateCorrectAnswerComponents.
 */
package jp.privira.studyroad.answerpanel;

import javax.swing.JPanel;

import jp.privira.studyroad.QNA;

public abstract class CorrectAnswerPanel extends JPanel {

  protected QNA owner;

  public CorrectAnswerPanel() {
  }

  public CorrectAnswerPanel(QNA owner) {
    this.owner = owner;
  }

  public QNA getOwner() {
    return owner;
  }

  public void setOwner(QNA owner) {
    this.owner = owner;
  }

  public abstract void updateCorrectAnswerComponents();
}
