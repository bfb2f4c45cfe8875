/*
 * Holds one true-or-false choice: trueOrFalse says whether the choice shows as true or false, and
 * correct marks it as the correct answer; the editor panel deep-clones lists of these with
 * OKSerializer before a drag, and the class is Serializable.
 */
package jp.privira.studyroad.trueorfalse;

import java.io.Serializable;

/**
 * This class has two kinds of members, 'trueOrFalse' and 'correct'.
 *
 */
public class CorrectAnswerChoice_TrueOrFalse implements Serializable{
    private boolean trueOrFalse;
    private boolean correct;
    
    /**
     * Leaves both flags false until the setters are called.
     */
    public CorrectAnswerChoice_TrueOrFalse(){
        
    }
    public CorrectAnswerChoice_TrueOrFalse(boolean trueOrFalse, boolean correct){
        setTrueOrFalse(trueOrFalse);
        setCorrect(correct);
    }
    public boolean getTrueOrFalse() {
        return trueOrFalse;
    }
    public void setTrueOrFalse(boolean trueOrFalse) {
        this.trueOrFalse = trueOrFalse;
    }
    
    public boolean isCorrect(){
        return correct;
    }
    public void setCorrect(boolean correct){
        this.correct = correct;
    }
}
