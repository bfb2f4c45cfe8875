/*
 * Correct answer for a multiple-choice question, holding the choices in two lists:
 * originalChoiceArrayList in authored order and actualChoiceArrayList in the order shown to the
 * user. initBeforeAnswering rebuilds the actual list as a copy of the original and may shuffle it,
 * while initOnStudyMode copies it unshuffled. Accessors named Original and Actual index into the
 * matching list. The static initializer flags the actual list as transient in the cached bean
 * descriptors, so java.beans encoders persist only the original order.
 */
package jp.privira.studyroad.multiplechoice;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;

import jp.privira.framework.util.OKMathUtil;
import jp.privira.studyroad.QNA;
import jp.privira.studyroad.answer.CorrectAnswer;

public abstract class CorrectAnswer_MultipleChoice extends CorrectAnswer{

    static{
        // keep actualChoiceArrayList out of bean serialization
        makePropertiesTransient();
    }
    
    /**
     * Authored order; setOriginalChoiceCorrect and getOriginalChoice index into this list.
     */
    protected ArrayList<CorrectAnswerChoice_MultipleChoice> originalChoiceArrayList;
    /**
     * Display order, null until initBeforeAnswering, initOnStudyMode or the setter fills it.
     */
    protected ArrayList<CorrectAnswerChoice_MultipleChoice> actualChoiceArrayList;
    protected boolean shouldBeShuffled;
    
    
    /**
     * Leaves both lists null until their setters are called.
     */
    public CorrectAnswer_MultipleChoice() {
    }

    public CorrectAnswer_MultipleChoice(QNA owner){
        super(owner);
        setOriginalChoiceArrayList(new ArrayList<CorrectAnswerChoice_MultipleChoice>());
    }
    
    public static void makePropertiesTransient(){
        BeanInfo info;
        try {
            info = Introspector.getBeanInfo(CorrectAnswer_MultipleChoice.class);
            PropertyDescriptor[] propertyDescriptors = info.getPropertyDescriptors();
            for (int i = 0; i < propertyDescriptors.length; i++) {
                PropertyDescriptor pd = propertyDescriptors[i];
                // Only this one property is flagged; the flag persists because Introspector caches
                // the BeanInfo it returns here.
                if(pd.getName().equals("actualChoiceArrayList")) pd.setValue("transient", Boolean.TRUE);
            }
        } catch (IntrospectionException ex) {
            // A failure is only printed, so the class still loads without the transient flag.
            System.out.println(ex);
        }
    }
    
    /**
     * If randomIndexes returns [2,0,1] for the list [a,b,c], the list becomes [c,a,b]. The clone
     * keeps the choices available while the list is cleared.
     */
    private void shuffle(){
        // refill the list in the order of a random permutation of its indexes
        ArrayList<CorrectAnswerChoice_MultipleChoice> temporaryList = (ArrayList<CorrectAnswerChoice_MultipleChoice>) actualChoiceArrayList.clone();
        actualChoiceArrayList.clear();
        int[] indexes = OKMathUtil.randomIndexes(temporaryList.size());
        for(int i=0; i < indexes.length; i++){
            actualChoiceArrayList.add(temporaryList.get(indexes[i]));
        }
    }
    
    /**
     * The index is a position in display order, not authored order.
     */
    public boolean isActualChoiceCorrect(int index) {
        return actualChoiceArrayList.get(index).isCorrect();
    }
    
    /**
     * Both lists hold the same choice objects, so a change made here is also seen through the
     * actual list.
     */
    public void setOriginalChoiceCorrect(int index, boolean correct){
        originalChoiceArrayList.get(index).setCorrect(correct);
    }
    
    public CorrectAnswerChoice_MultipleChoice getOriginalChoice( int index ) {
        return originalChoiceArrayList.get(index);
    }

    public ArrayList<CorrectAnswerChoice_MultipleChoice> getOriginalChoiceArrayList() {
        return originalChoiceArrayList;
    }
    
    public void setOriginalChoiceArrayList(ArrayList<CorrectAnswerChoice_MultipleChoice> originalChoiceArrayList) {
        this.originalChoiceArrayList = originalChoiceArrayList;
    }

    public CorrectAnswerChoice_MultipleChoice getActualChoice(int index){
        return actualChoiceArrayList.get(index);
    }
    
    public ArrayList<CorrectAnswerChoice_MultipleChoice> getActualChoiceArrayList() {
        return actualChoiceArrayList;
    }

    public void setActualChoiceArrayList(ArrayList<CorrectAnswerChoice_MultipleChoice> actualChoiceArrayList) {
        this.actualChoiceArrayList = actualChoiceArrayList;
    }

    public boolean getShouldBeShuffled() {
        return shouldBeShuffled;
    }

    public void setShouldBeShuffled(boolean shouldBeShuffled) {
        this.shouldBeShuffled = shouldBeShuffled;
    }

    @Override
    public void initBeforeAnswering(){
        // The copy is shallow: it is a new list of the same choice objects, so shuffling reorders
        // only the actual list.
        actualChoiceArrayList  = (ArrayList<CorrectAnswerChoice_MultipleChoice>) originalChoiceArrayList.clone();
        if(shouldBeShuffled){
            this.shuffle();
        }
    }

    @Override
    public void initOnStudyMode(){
        // Same shallow copy as initBeforeAnswering, but the order is never shuffled.
        actualChoiceArrayList = new ArrayList<CorrectAnswerChoice_MultipleChoice>(originalChoiceArrayList);
    }

    /**
     * No listeners are registered, so there is nothing to remove.
     */
    @Override
    public void removeListeners(){
    }
    
}
