/*
 * Event passed to UserAnswerListener that carries the changed UserAnswer as its source and the new
 * answering state.
 */
package jp.privira.studyroad.answer;

import java.util.EventObject;

public class UserAnswerStateChangeEvent extends EventObject {
  int userAnswerState;

  public UserAnswerStateChangeEvent(UserAnswer userAnswer, int userAnswerState) {
    super(userAnswer);
    this.userAnswerState = userAnswerState;
  }

  public UserAnswer getUserAnswer() {
    // The cast holds because the only constructor accepts a UserAnswer as the source.
    return (UserAnswer) getSource();
  }

  public int getUserAnswerState() {
    return userAnswerState;
  }

}
