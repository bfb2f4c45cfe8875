/*
 * Holds an essay question's model answer both as a String and as a Swing PlainDocument, and keeps
 * the String in step by listening to its own document. The first setModelAnswer call creates the
 * document seeded with the text and registers this object on it; every later document event copies
 * the whole text back through setModelAnswer. The static block flags the document property
 * transient in the cached bean info, which java.beans persistence such as XMLEncoder reads as "do
 * not store", so only modelAnswer is saved. removeListeners strips every other listener from the
 * document while keeping this mirror.
 */
package jp.privira.studyroad.essay;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import jp.privira.framework.util.OKDocumentUtil;
import jp.privira.studyroad.QNA;
import jp.privira.studyroad.answer.CorrectAnswer;

public class CorrectAnswer_Essay extends CorrectAnswer implements DocumentListener {
    /**
     * isAnswerSet reads this, so it must be non-null by then.
     */
    private String modelAnswer;
    /**
     * Stays null after the no-arg constructor until setModelAnswer is first called, and
     * getModelAnswerPlainDocument and removeListeners rely on that call having happened.
     */
    private PlainDocument modelAnswerPlainDocument;
    
    static {
        makePropertiesTransient();
    }
    
    /**
     * Leaves both fields null; setModelAnswer has to run before the document or isAnswerSet is
     * used.
     */
    public CorrectAnswer_Essay() {}
    
    public CorrectAnswer_Essay(QNA owner) {
        super(owner);
        // Seeding with an empty string creates the document at once, and isAnswerSet then reports
        // false.
        setModelAnswer("");
    }
    
    public static void makePropertiesTransient() {
        try {
            // Introspector caches the BeanInfo, so the flag set on the descriptor here stays
            // visible to later introspection of this class. If introspection fails, the exception
            // is printed and no property is flagged.
            BeanInfo info = Introspector.getBeanInfo(CorrectAnswer_Essay.class);
            PropertyDescriptor[] propertyDescriptors = info.getPropertyDescriptors();
            for(int i = 0; i < propertyDescriptors.length; i++) {
                PropertyDescriptor pd = propertyDescriptors[i];
                if (pd.getName().equals("modelAnswerPlainDocument")) {
                    pd.setValue("transient", Boolean.TRUE);
                }
            }
        } catch (IntrospectionException ex) {
            System.out.println(ex);
        }
    }
    
    public PlainDocument getModelAnswerPlainDocument() {
        return modelAnswerPlainDocument;
    }
    
    public String getModelAnswer() {
        return modelAnswer;
    }
    
    /**
     * The document is built only while it is null, so later calls change only the string. For
     * example, setModelAnswer("A") followed by setModelAnswer("B") leaves the document holding "A"
     * while getModelAnswer returns "B".
     */
    public void setModelAnswer(String modelAnswer) {
        this.modelAnswer = modelAnswer;
        if (modelAnswerPlainDocument==null) {
            modelAnswerPlainDocument = OKDocumentUtil.createPlainDocument(modelAnswer);
            // Registering this object makes each edit to the document flow back into modelAnswer.
            modelAnswerPlainDocument.addDocumentListener(this);
        }
    }
    
    /**
     * Copies the full document text. Since the document already exists, setModelAnswer only
     * assigns the string and does not re-enter the document.
     */
    public void insertUpdate(DocumentEvent e) {
        try {
            setModelAnswer(modelAnswerPlainDocument.getText(0, modelAnswerPlainDocument.getLength()));
        } catch (BadLocationException ex) {
            ex.printStackTrace();
        }
    }
    public void removeUpdate(DocumentEvent e){
        try {
            setModelAnswer(modelAnswerPlainDocument.getText(0, modelAnswerPlainDocument.getLength()));
        } catch (BadLocationException ex) {
            ex.printStackTrace();
        }
    }
    public void changedUpdate(DocumentEvent e){
        try {
            setModelAnswer(modelAnswerPlainDocument.getText(0, modelAnswerPlainDocument.getLength()));
        } catch (BadLocationException ex) {
            ex.printStackTrace();
        }
    }
    
    @Override
    public void initBeforeAnswering() {}

    @Override
    public void initOnStudyMode() {}
    
    @Override
    public void removeListeners() {
        // Taking a snapshot array allows listeners to be removed while the loop is still iterating
        // over them.
        DocumentListener[] madDocumentListeners = modelAnswerPlainDocument.getDocumentListeners();
        for (int j=0; j<madDocumentListeners.length; j++) {
            if (!(madDocumentListeners[j] instanceof CorrectAnswer_Essay)) {
                // keep only the CorrectAnswer_Essay listener; remove all others.
                modelAnswerPlainDocument.removeDocumentListener(madDocumentListeners[j]);
            }
        }
    }
    
    /**
     * Return whether the model answer is set.
     * @return boolean
     */
    @Override
    public boolean isAnswerSet() {
        // Any non-empty text counts as set, including whitespace: "" gives false, while " " gives
        // true.
        if (modelAnswer.length() > 0) {
            // the model answer is set. should return true.
            return true;
        } else {
            return false;
        }
    }


}
