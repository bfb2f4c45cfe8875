package jp.privira.studyroad.multiplechoice;

import java.io.Serializable;

/**
 * This class has two kinds of members, 'text' and 'correct'.
 *
 */
public class CorrectAnswerChoice_MultipleChoice implements Serializable{
    /**
     * text is the choice shown in the choices table; correct marks it as a correct choice.
     */
    private String text = "";
    private boolean correct;
    
    public CorrectAnswerChoice_MultipleChoice(){
        
    }
    public CorrectAnswerChoice_MultipleChoice(String text, boolean correct){
        setText(text);
        setCorrect(correct);
    }
    public String getText() {
        return text;
    }
    public void setText(String text) {
        this.text = text;
    }
    
    public boolean isCorrect(){
        return correct;
    }
    public void setCorrect(boolean correct){
        this.correct = correct;
    }
}
