/*
 * Serializable base for a question's correct answer that keeps a back-reference to its owning QNA.
 * Subclasses define setup before answering and in study mode, listener removal, and a set check.
 */
package jp.privira.studyroad.answer;

import java.io.Serializable;

import jp.privira.studyroad.QNA;

public abstract class CorrectAnswer implements Serializable {

  protected QNA owner;

  public CorrectAnswer() {
  }

  public CorrectAnswer(QNA owner) {
    this.owner = owner;
  }

  public QNA getOwner() {
    return owner;
  }

  public void setOwner(QNA owner) {
    this.owner = owner;
  }


  public abstract void initBeforeAnswering();

  public abstract void initOnStudyMode();

  public abstract void removeListeners();

  public abstract boolean isAnswerSet();

}
