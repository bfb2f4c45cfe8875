/*
 * Keeps an essay answer as a PlainDocument and derives the answering state from the document's
 * length after every edit, through its own DocumentListener. Swapping documents moves the
 * listener, so only the current document drives the state. Self-marking records one right/wrong
 * result for the whole essay in a single-element rightArray.
 */
package jp.privira.studyroad.essay;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.PlainDocument;

import jp.privira.studyroad.QNA;
import jp.privira.studyroad.answer.SelfMarkableUserAnswer;

public class UserAnswer_Essay extends SelfMarkableUserAnswer implements DocumentListener {
    
    private PlainDocument answerPlainDocument;
    
    public UserAnswer_Essay(QNA owner){
        super(owner);
        // One slot, because the essay is marked right or wrong as a whole.
        rightArray = new boolean[1];
        rightArray[0] = false;
        answerPlainDocument = new PlainDocument();
        answerPlainDocument.addDocumentListener(this);
    }
    
    /**
     * ANSWERING_COMPLETE while the document holds any text, ANSWERING_EMPTY when it is empty. It
     * runs on every edit, so deleting all the text returns the state to ANSWERING_EMPTY.
     */
    private void documentUpdated(){
        if(answerPlainDocument.getLength() > 0){
            setAnsweringState(ANSWERING_COMPLETE);
        }else{
            setAnsweringState(ANSWERING_EMPTY);
        }
    }
    
    /**
     * @return the answerPlainDocument
     */
    public PlainDocument getAnswerPlainDocument() {
        return answerPlainDocument;
    }
    
    /**
     * @param answerPlainDocument the answerPlainDocument to set
     */
    public void setAnswerPlainDocument(PlainDocument answerPlainDocument) {
        // The listener is removed from the old document first so its later edits no longer change
        // the state. The state is not recomputed until the new document is edited, and a null
        // argument fails at the addDocumentListener call.
        this.answerPlainDocument.removeDocumentListener(this);
        this.answerPlainDocument = answerPlainDocument;
        answerPlainDocument.addDocumentListener(this);
    }
    
    @Override
    public void selfMark(boolean isRight) {
        // When the question has no correct answer set, the self-mark always counts as right
        // whatever isRight says.
        if(!owner.getCorrectAnswer().isAnswerSet()){
            rightArray[0] = true;
            right = true;
            marked = true;
            return;
        }
        rightArray[0] = isRight;
        right = isRight;
        marked = true;
    }
    
    /**
     * All three document callbacks re-run the same length check.
     */
    public void insertUpdate(DocumentEvent e) {
        documentUpdated();
    }
    
    public void removeUpdate(DocumentEvent e) {
        documentUpdated();
    }
    
    public void changedUpdate(DocumentEvent e) {
        documentUpdated();
    }
    
}
