/*
 * Holds a learner's per-choice selections for a true-or-false question and marks them. The
 * constructor sizes the choice list and rightArray from the correct answer's original choices,
 * with none selected or right. setSelected recounts the selections to update the answering state.
 * autoMark compares each selection with isActualChoiceCorrect.
 */
package jp.privira.studyroad.trueorfalse;

import java.util.ArrayList;

import jp.privira.studyroad.QNA;
import jp.privira.studyroad.answer.AutoMarkableUserAnswer;

public class UserAnswer_TrueOrFalse extends AutoMarkableUserAnswer{

  private ArrayList<UserAnswerChoice_TrueOrFalse> userChoiceArrayList = new ArrayList<UserAnswerChoice_TrueOrFalse>();

  public UserAnswer_TrueOrFalse(QNA owner){

    super(owner);
    // The owner's correct answer must already be a CorrectAnswer_TrueOrFalse, since its choice
    // count fixes both array sizes.
    int answerCount = ((CorrectAnswer_TrueOrFalse)owner.getCorrectAnswer()).getOriginalChoiceArrayList().size();
    rightArray = new boolean[answerCount];
    for (int i = 0; i < answerCount; i++) {
      rightArray[i] = false;
      userChoiceArrayList.add(new UserAnswerChoice_TrueOrFalse(false));
    }
  }

  public boolean isSelected(int index){
    return userChoiceArrayList.get(index).isSelected();
  }
  
  public void setSelected(int index, boolean b){
    userChoiceArrayList.get(index).setSelected(b);

    // Example: selecting index 2 with nothing else selected gives a count of 1 and complete;
    // deselecting it again gives 0 and empty.
    int selectedCount = 0;
    for (int i = 0; i < userChoiceArrayList.size(); i++) {
      if(getUserChoice(i).isSelected()){
        selectedCount++;
      }
    }
    
    if(selectedCount == 0){
      //1つも選択されていなければ
      setAnsweringState(ANSWERING_EMPTY);
    }else if(selectedCount >= 1){
      //回答が1つでも選択されていたら
      setAnsweringState(ANSWERING_COMPLETE);
    }
    
  }
  public UserAnswerChoice_TrueOrFalse getUserChoice(int index){
    return userChoiceArrayList.get(index);
  }

  public ArrayList<UserAnswerChoice_TrueOrFalse> getUserChoiceArrayList() {
    return userChoiceArrayList;
  }
  
  /**
   * 自動採点メソッド
   */
  public void autoMark(){
    QNA owner = getOwner();
    CorrectAnswer_TrueOrFalse ca = (CorrectAnswer_TrueOrFalse)owner.getCorrectAnswer();
    
    // With no answer set, every choice counts as right.
    if(ca.isAnswerSet() == false){
      //解答が設定されていない場合には、すべて正解として扱う
      for(int i = 0; i < rightArray.length; i++){
        rightArray[i] = true;
      }
      right = true;
      marked = true;
      return;
    }
    
    
    // right starts true and is ANDed with each result. Example: selections [true, false] against
    // correct [true, true] give rightArray [true, false] and right false.
    right = true;
    for (int i = 0; i < userChoiceArrayList.size(); i++) {
      if(ca.isActualChoiceCorrect(i) == isSelected(i)){
        rightArray[i] = true;
      }else{
        rightArray[i] = false;
      }
      
      right = right && rightArray[i];
    }
    marked = true;
  }
  
}
