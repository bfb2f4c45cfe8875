/*
 * Serializable holder of one boolean telling whether the user selected a choice; the only
 * constructor needs that value.
 */
package jp.privira.studyroad.multiplechoice;

import java.io.Serializable;

/**
 * The user's selection of one choice.
 *
 */
public class UserAnswerChoice_MultipleChoice implements Serializable{
    private boolean selected;
    
    public UserAnswerChoice_MultipleChoice(boolean selected){
        setSelected(selected);
    }
    
    public boolean isSelected(){
        return selected;
    }
    public void setSelected(boolean selected){
        this.selected = selected;
    }
}
