/*
 * Records a user's multiple-choice selections, one entry per choice, and marks them automatically
 * against the question's correct answer. Each setSelected call recounts all selections to set the
 * answering state. autoMark compares each selection with the correct flag at the same index of the
 * actual choice list, which gives one result per choice and an overall result that is true only if
 * every choice matches.
 */
package jp.privira.studyroad.multiplechoice;

import java.util.ArrayList;

import jp.privira.studyroad.QNA;
import jp.privira.studyroad.answer.AutoMarkableUserAnswer;

public abstract class UserAnswer_MultipleChoice extends AutoMarkableUserAnswer {
    private ArrayList<UserAnswerChoice_MultipleChoice> userChoiceArrayList = new ArrayList<UserAnswerChoice_MultipleChoice>();
    
    protected UserAnswer_MultipleChoice(QNA owner){
        super(owner);
        // The owner's correct answer must already exist and be a CorrectAnswer_MultipleChoice; its
        // original list size fixes the number of choices.
        int answerCount = ((CorrectAnswer_MultipleChoice)(owner.getCorrectAnswer())).getOriginalChoiceArrayList().size();
        rightArray = new boolean[answerCount];
        for(int i=0; i<answerCount; i++){
            rightArray[i] = false;
            userChoiceArrayList.add(new UserAnswerChoice_MultipleChoice(false));
        }
    }
    
    public boolean isSelected(int index){
        return userChoiceArrayList.get(index).isSelected();
    }
    
    /**
     * Recounts every choice on each call: with three choices and only one selected, deselecting it
     * gives 0 and ANSWERING_EMPTY, and selecting any choice gives ANSWERING_COMPLETE.
     */
    public void setSelected(int index, boolean state){
        userChoiceArrayList.get(index).setSelected(state);
        int selectedCount = 0;
        for(int i=0; i<userChoiceArrayList.size(); i++){
            if(getUserChoice(i).isSelected()) selectedCount++;
        }
        if(selectedCount == 0){
            setAnsweringState(ANSWERING_EMPTY);
        }else if(selectedCount >= 1){
            setAnsweringState(ANSWERING_COMPLETE);
        }
    }

    public UserAnswerChoice_MultipleChoice getUserChoice(int index){
        return userChoiceArrayList.get(index);
    }
    
    public ArrayList<UserAnswerChoice_MultipleChoice> getUserChoiceArrayList(){
        return this.userChoiceArrayList;
    }
    
    public void setUserChoiceArrayList(ArrayList<UserAnswerChoice_MultipleChoice> userChoiceArrayList){
        this.userChoiceArrayList = userChoiceArrayList;
    }
    @Override
    public void autoMark(){
        QNA owner = this.getOwner();
        CorrectAnswer_MultipleChoice ca = ((CorrectAnswer_MultipleChoice)owner.getCorrectAnswer());
        
        // With no correct answer set, every choice and the whole answer count as right.
        if(!ca.isAnswerSet()){
            for(int i=0; i<rightArray.length; i++){
                rightArray[i] = true;
            }
            right = marked = true;
            return;
        }
        
        // right starts true and is ANDed with each per-choice result, so a single mismatch makes
        // it false.
        right = true;
        for(int i=0; i<userChoiceArrayList.size(); i++){
            // A choice counts as right when its selection matches its correctness: selected and
            // correct, or unselected and incorrect, both give true, and anything else gives false.
            if(ca.isActualChoiceCorrect(i) == this.isSelected(i)){
                rightArray[i] = true;
            }else{
                rightArray[i] = false;
            }
            right = right && rightArray[i];
        }
        marked = true;
        
    }

}
