/*
 * Holds one question of a study document: its type string, number, points, question and
 * explanation HTML, and its correct and user answers. The type string decides which answer classes
 * the two factory methods build, and each answer is given this QNA. The class is read back through
 * its JavaBeans accessors by XMLDecoder. The static initializer marks the live editor documents,
 * their sync flags and the user answer transient, so only the texts, metadata and correct answer
 * are saved. removeListeners detaches everything attached to the answers and documents.
 */
package jp.privira.studyroad;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;

import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.html.HTMLDocument;

import jp.privira.studyroad.answer.CorrectAnswer;
import jp.privira.studyroad.answer.UserAnswer;
import jp.privira.studyroad.answer.UserAnswerListener;
import jp.privira.studyroad.descriptionpl.CorrectAnswer_DescriptionPl;
import jp.privira.studyroad.descriptionpl.UserAnswer_DescriptionPl;
import jp.privira.studyroad.descriptionsing.CorrectAnswer_DescriptionSing;
import jp.privira.studyroad.descriptionsing.UserAnswer_DescriptionSing;
import jp.privira.studyroad.essay.CorrectAnswer_Essay;
import jp.privira.studyroad.essay.UserAnswer_Essay;
import jp.privira.studyroad.multiplechoice.pl.CorrectAnswer_MultipleChoicePl;
import jp.privira.studyroad.multiplechoice.pl.UserAnswer_MultipleChoicePl;
import jp.privira.studyroad.multiplechoice.sing.CorrectAnswer_MultipleChoiceSing;
import jp.privira.studyroad.multiplechoice.sing.UserAnswer_MultipleChoiceSing;
import jp.privira.studyroad.trueorfalse.CorrectAnswer_TrueOrFalse;
import jp.privira.studyroad.trueorfalse.UserAnswer_TrueOrFalse;

public class QNA implements Serializable {
    private String type;
    private String num;
    private int point;

    /**
     * The editor's live document for the question. It is transient, so only questionHTMLText is
     * persisted and this field is null after decoding.
     */
    private HTMLDocument questionHTMLDocument;
    private String questionHTMLText;
    private boolean questionHTMLTextShouldBeSynchronized;

    /**
     * Same pairing for the explanation: a transient live document beside the persisted text.
     */
    private HTMLDocument explanationHTMLDocument;
    private String explanationHTMLText;
    private boolean explanationHTMLTextShouldBeSynchronized;

    /**
     * Transient, so a decoded QNA starts with no user answer, while correctAnswer is kept in the
     * saved form.
     */
    private UserAnswer userAnswer;
    private CorrectAnswer correctAnswer;

    //問題種別
    public final static String TYPE_DESCRIPTION_SING = "DescriptionSing";
    /**
     * Each constant is matched with equals against the type string in the two factory methods
     * below. A type outside this set leaves both factories returning null.
     */
    public final static String TYPE_DESCRIPTION_PL = "DescriptionPl";
    public final static String TYPE_ESSAY = "Essay";
    public final static String TYPE_MULTIPLE_CHOICE_SING = "MultipleChoiceSing";
    public final static String TYPE_MULTIPLE_CHOICE_PL = "MultipleChoicePl";
    public final static String TYPE_TRUE_OR_FALSE = "TrueOrFalse";

    static {
        // Running at class load puts the transient marks on the Introspector's cached descriptors
        // before any QNA is encoded.
        makePropertiesTransient();
    }

    /**
     * All fields stay at their defaults until the decoder calls the setters, so type is null until
     * setType runs.
     */
    public QNA() {
        //XMLDecoder.readObject()用のデフォルトコンストラクタ
    }

    /**
     * 引数を指定してQNAのインスタンスを生成するコンストラクタ.
     * @param num
     * @param point
     * @param type
     * @param questionHTMLText
     * @param explanationHTMLText
     */
    public QNA(String num, int point, String type, String questionHTMLText, String explanationHTMLText) {
        setType(type);
        setNum(num);
        setPoint(point);

        // The correct answer is built after type, num and point are set but before the question
        // and explanation texts are set. Anything its constructor reads from this QNA therefore
        // sees those texts still null.
        correctAnswer = createCorrectAnswer(type);
        setQuestionHTMLText(questionHTMLText);
        // No editor documents exist yet; they can be attached later through the setters, and both
        // sync flags start false.
        setQuestionHTMLDocument(null);
        setQuestionHTMLTextShouldBeSynchronized(false);
        setExplanationHTMLText(explanationHTMLText);
        setExplanationHTMLDocument(null);
        setExplanationHTMLTextShouldBeSynchronized(false);
        // The user answer starts empty. createUserAnswer builds one but does not store it, so a
        // caller must pass it to setUserAnswer.
        setUserAnswer(null);
    }

    public String toString() {
        // Example output: num= 3 point= 10 explanationHTMLText= <p>...</p>. The type and the
        // question text are left out.
        String result = "num= " + this.getNum() + " point= " +
                        this.getPoint() + " explanationHTMLText= " +
                        this.getExplanationHTMLText();

        return result;
    }

    public static void makePropertiesTransient() {
        try {
            // Property names come from the accessor pairs; for example, getQuestionHTMLDocument
            // and setQuestionHTMLDocument give questionHTMLDocument. Renaming an accessor must
            // therefore also change the names matched below.
            BeanInfo info = Introspector.getBeanInfo(QNA.class);
            PropertyDescriptor[] propertyDescriptors = info.getPropertyDescriptors();
            for (int i=0; i < propertyDescriptors.length; i++) {
                PropertyDescriptor pd = propertyDescriptors[i];
                //Fields that can't be serialized
                if ( pd.getName().equals("questionHTMLDocument") ||
                     pd.getName().equals("questionHTMLTextShouldBeSynchronized") ||
                     pd.getName().equals("explanationHTMLDocument") ||
                     pd.getName().equals("explanationHTMLTextShouldBeSynchronized") ||
                     pd.getName().equals("userAnswer")
                   ) {
                    // XMLEncoder checks the transient attribute on a descriptor to decide whether
                    // to skip that property.
                    pd.setValue("transient", Boolean.TRUE);
                }
            }
        } catch (IntrospectionException ex) {
            // On failure the exception is only printed, no property is marked, and class loading
            // continues.
            System.out.println(ex);
        }
    }

    /**
     * 「答え」を作成する.
     * @return
     */
    public UserAnswer createUserAnswer() {
        // Reads the type field, so a null type throws NullPointerException, and a string matching
        // none of the six constants leaves the result null. The new answer gets this QNA but is
        // not stored in userAnswer.
        UserAnswer answer = null;
        if (type.equals(QNA.TYPE_DESCRIPTION_SING)) {
            answer = new UserAnswer_DescriptionSing(this);
        } else {
            if (type.equals(QNA.TYPE_DESCRIPTION_PL)) {
                answer = new UserAnswer_DescriptionPl(this);
            } else {
                if (type.equals(QNA.TYPE_ESSAY)) {
                    answer = new UserAnswer_Essay(this);
                } else {
                    if (type.equals(QNA.TYPE_MULTIPLE_CHOICE_SING)) {
                        answer = new UserAnswer_MultipleChoiceSing(this);
                    } else {
                        if (type.equals(QNA.TYPE_MULTIPLE_CHOICE_PL)) {
                            answer = new UserAnswer_MultipleChoicePl(this);
                        } else {
                            if (type.equals(QNA.TYPE_TRUE_OR_FALSE)) {
                                answer = new UserAnswer_TrueOrFalse(this);
                            }
                        }
                    }
                }
            }
        }
        return answer;
    }

    /**
     * 「解答」を作成する.
     * @return
     */
    public CorrectAnswer createCorrectAnswer(String type) {
        // Uses the argument rather than the type field, so it can build an answer for a type other
        // than the stored one. An unmatched string gives null, and a null one throws
        // NullPointerException.
        CorrectAnswer answer = null;
        if (type.equals(QNA.TYPE_DESCRIPTION_SING)) {
            answer = new CorrectAnswer_DescriptionSing(this);
        } else {
            if (type.equals(QNA.TYPE_DESCRIPTION_PL)) {
                answer = new CorrectAnswer_DescriptionPl(this);
            } else {
                if (type.equals(QNA.TYPE_ESSAY)) {
                    answer = new CorrectAnswer_Essay(this);
                } else {
                    if (type.equals(QNA.TYPE_MULTIPLE_CHOICE_SING)) {
                        answer = new CorrectAnswer_MultipleChoiceSing(this);
                    } else {
                        if (type.equals(QNA.TYPE_MULTIPLE_CHOICE_PL)) {
                            answer = new CorrectAnswer_MultipleChoicePl(this);
                        } else {
                            if (type.equals(QNA.TYPE_TRUE_OR_FALSE)) {
                                answer = new CorrectAnswer_TrueOrFalse(this);
                            }
                        }
                    }
                }
            }
        }
        return answer;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNum() {
        return num;
    }

    public int getPoint() {
        return point;
    }

    public UserAnswer getUserAnswer() {
        return userAnswer;
    }

    public CorrectAnswer getCorrectAnswer() {
        return correctAnswer;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public HTMLDocument getQuestionHTMLDocument() {
        return questionHTMLDocument;
    }

    public void setQuestionHTMLDocument(HTMLDocument questionHTMLDocument) {
        this.questionHTMLDocument = questionHTMLDocument;
    }

    public String getQuestionHTMLText() {
        return questionHTMLText;
    }

    public void setQuestionHTMLText(String questionHTMLText) {
        this.questionHTMLText = questionHTMLText;
    }

    public boolean getQuestionHTMLTextShouldBeSynchronized() {
        return questionHTMLTextShouldBeSynchronized;
    }

    public void setQuestionHTMLTextShouldBeSynchronized(boolean questionHTMLTextShouldBeSynchronized) {
        this.questionHTMLTextShouldBeSynchronized = questionHTMLTextShouldBeSynchronized;
    }

    public HTMLDocument getExplanationHTMLDocument() {
        return explanationHTMLDocument;
    }

    public void setExplanationHTMLDocument(HTMLDocument explanationHTMLDocument) {
        this.explanationHTMLDocument = explanationHTMLDocument;
    }

    public String getExplanationHTMLText() {
        return explanationHTMLText;
    }

    public void setExplanationHTMLText(String explanationHTMLText) {
        this.explanationHTMLText = explanationHTMLText;
    }

    public boolean getExplanationHTMLTextShouldBeSynchronized() {
        return explanationHTMLTextShouldBeSynchronized;
    }

    public void setExplanationHTMLTextShouldBeSynchronized(boolean explanationHTMLTextShouldBeSynchronized) {
        this.explanationHTMLTextShouldBeSynchronized = explanationHTMLTextShouldBeSynchronized;
    }

    public void setUserAnswer(UserAnswer userAnswer) {
        this.userAnswer = userAnswer;
    }

    public void setCorrectAnswer(CorrectAnswer correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    /**
     * Detaches every listener from the correct answer, the user answer and both editor documents,
     * skipping whichever of these is null.
     */
    public void removeListeners() {
        //CorrectAnswerのリスナー
        CorrectAnswer ca = this.getCorrectAnswer();
        if (ca != null) {
            // Removal for the correct answer is delegated to that object.
            ca.removeListeners();
        }

        //UserAnswerのリスナー
        UserAnswer ua = this.getUserAnswer();
        if (ua != null) {
            UserAnswerListener[] uaListeners = ua.getUserAnswerListeners();
            for(int j=0; j < uaListeners.length; j++) {
                ua.removeUserAnswerListener(uaListeners[j]);
            }
        }
        
        //問題文のDocumentListenerとUndoableEditListener
        HTMLDocument qd = this.getQuestionHTMLDocument();
        if (qd != null) {
            // Each listener array is fetched before its loop starts, so removing entries during
            // the loop does not change what is left to visit.
            DocumentListener[] qdDocumentListeners = qd.getDocumentListeners();
            for(int j=0; j < qdDocumentListeners.length; j++) {
                qd.removeDocumentListener(qdDocumentListeners[j]);
            }

            UndoableEditListener[] qdUndoableEditListeners = qd.getUndoableEditListeners();
            for(int j=0; j < qdUndoableEditListeners.length; j++) {
                qd.removeUndoableEditListener(qdUndoableEditListeners[j]);
            }
        }

        //解説文のDocumentListenerとUndoableEditListener
        HTMLDocument ed = this.getExplanationHTMLDocument();
        if (ed != null) {
            DocumentListener[] edDocumentListeners = ed.getDocumentListeners();
            for(int j=0; j < edDocumentListeners.length; j++) {
                ed.removeDocumentListener(edDocumentListeners[j]);
            }
            
            UndoableEditListener[] edUndoableEditListeners = ed.getUndoableEditListeners();
            for(int j=0; j < edUndoableEditListeners.length; j++) {
                ed.removeUndoableEditListener(edUndoableEditListeners[j]);
            }
        }
    }
}
