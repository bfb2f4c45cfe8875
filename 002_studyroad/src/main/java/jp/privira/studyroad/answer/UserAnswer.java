/*
 * Serializable base for a learner's answer to one QNA. It tracks an answering state (empty, on the
 * way, complete) and notifies registered UserAnswerListeners whenever that state actually changes.
 * Subclasses set the right, rightArray and marked flags. The constructor starts every answer empty
 * and unmarked.
 */
package jp.privira.studyroad.answer;

import java.io.Serializable;

import javax.swing.event.EventListenerList;

import jp.privira.studyroad.QNA;

public abstract class UserAnswer implements Serializable {

  /**
   * Values for answeringState, from no input through partial input to complete.
   */
  public static final int ANSWERING_EMPTY = 0;
  public static final int ANSWERING_ON_THE_WAY = 1;
  public static final int ANSWERING_COMPLETE = 2;

  private int answeringState;

  /**
   * EventListenerList writes out only listeners that are themselves Serializable. Other listeners
   * are dropped when the answer is serialized.
   */
  private EventListenerList listenerList = new EventListenerList();

  protected QNA owner;
  protected boolean right;
  /**
   * Holds per-part results for isRight(int). It stays null until a subclass fills it, so calling
   * isRight(int) before that throws NullPointerException.
   */
  protected boolean[] rightArray;
  protected boolean marked;

  public UserAnswer(QNA owner) {
    this.answeringState = ANSWERING_EMPTY;
    this.owner = owner;
    this.marked = false;
  }

  public QNA getOwner() {
    return owner;
  }

  public void setOwner(QNA owner) {
    this.owner = owner;
  }

  public void addUserAnswerListener(UserAnswerListener listener) {
    listenerList.add(UserAnswerListener.class, listener);
  }

  public void removeUserAnswerListener(UserAnswerListener listener) {
    listenerList.remove(UserAnswerListener.class, listener);
  }

  public boolean isRight() {
    return right;
  }

  public boolean isRight(int i) {
    return rightArray[i];
  }

  public boolean isMarked() {
    return marked;
  }

  public int getAnsweringState() {
    return answeringState;
  }

  public UserAnswerListener[] getUserAnswerListeners() {
    return listenerList.getListeners(UserAnswerListener.class);
  }

  /**
   * There is no range check, so any int is accepted. Setting the current value again returns early
   * and fires nothing. For example, going from ANSWERING_EMPTY to ANSWERING_ON_THE_WAY sends one
   * event with state 1 to each listener.
   */
  public void setAnsweringState(int newAnsweringState) {
    if (answeringState == newAnsweringState)
      return;
    answeringState = newAnsweringState;

    // With no listeners, the method returns before building an event.
    if (listenerList.getListenerCount(UserAnswerListener.class) == 0)
      return;
    UserAnswerStateChangeEvent userAnswerStateChangeEvent = new UserAnswerStateChangeEvent(this, newAnsweringState);
    UserAnswerListener[] userAnswerListeners = listenerList.getListeners(UserAnswerListener.class);
    for (int i = 0; i < userAnswerListeners.length; i++) {
      userAnswerListeners[i].stateChanged(userAnswerStateChangeEvent);
    }
  }
}
