/*
 * Serializable holder of one boolean telling whether the user selected a choice; the only
 * constructor needs that value.
 */
package jp.privira.studyroad.trueorfalse;

import java.io.Serializable;

/**
 * The user's selection of one choice.
 *
 */
public class UserAnswerChoice_TrueOrFalse implements Serializable{
    private boolean selected;
    
    public UserAnswerChoice_TrueOrFalse(boolean selected){
        setSelected(selected);
    }
    
    public boolean isSelected(){
        return selected;
    }
    public void setSelected(boolean selected){
        this.selected = selected;
    }
}
