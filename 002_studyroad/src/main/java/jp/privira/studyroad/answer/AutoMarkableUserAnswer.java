/*
 * Base for user answers that the program marks on its own; subclasses implement autoMark.
 */
package jp.privira.studyroad.answer;

import jp.privira.studyroad.QNA;

public abstract class AutoMarkableUserAnswer extends UserAnswer {

  public AutoMarkableUserAnswer(QNA owner) {
    super(owner);
  }

  public abstract void autoMark();
}
