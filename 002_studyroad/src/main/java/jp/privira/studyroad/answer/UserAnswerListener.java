/*
 * Receives a UserAnswerStateChangeEvent each time a UserAnswer's answering state changes.
 */
package jp.privira.studyroad.answer;

import java.util.EventListener;

public interface UserAnswerListener extends EventListener {
  public void stateChanged(UserAnswerStateChangeEvent e);
}
