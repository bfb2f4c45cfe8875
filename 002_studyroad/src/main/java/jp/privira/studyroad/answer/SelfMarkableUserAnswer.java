package jp.privira.studyroad.answer;

import jp.privira.studyroad.QNA;

/**
 * Base for user answers that the user marks as right or wrong.
 */
public abstract class SelfMarkableUserAnswer extends UserAnswer {

  public SelfMarkableUserAnswer(QNA owner) {
    super(owner);
  }

  public abstract void selfMark(boolean rightOrWrong);
}
