/*
 * Holds the accepted answers for a single-description question as a list of strings.
 * UserAnswer_DescriptionSing.autoMark reads them through isAnswerSet and getModelAnswer. The
 * correct-answer panel joins them for display. The lifecycle hooks inherited from CorrectAnswer do
 * nothing here.
 */
package jp.privira.studyroad.descriptionsing;

import java.util.ArrayList;

import jp.privira.studyroad.QNA;
import jp.privira.studyroad.answer.CorrectAnswer;

public class CorrectAnswer_DescriptionSing extends CorrectAnswer {

    /**
     * Raw list whose elements must be Strings, because getModelAnswer casts each one it returns.
     */
    private ArrayList modelAnswerArrayList;

    public CorrectAnswer_DescriptionSing() {
        // Both constructors start with an empty list, so the list is never null unless the setter
        // is given null.
        setModelAnswerArrayList(new ArrayList());
    }

    public CorrectAnswer_DescriptionSing(QNA owner) {
        super(owner);
        setModelAnswerArrayList(new ArrayList());
    }

    /*
     *  (non-Javadoc)
     *
     * @see jp.privira.studyroad.answer.CorrectAnswer#initOnStudyMode()
     */
    public void initOnStudyMode() {
    }

    public ArrayList getModelAnswerArrayList() {
        return modelAnswerArrayList;
    }

    public void setModelAnswerArrayList(ArrayList modelAnswerArrayList) {
        this.modelAnswerArrayList = modelAnswerArrayList;
    }

    /**
     * i must lie in 0..size-1, or the list throws IndexOutOfBoundsException; a non-String element
     * throws ClassCastException.
     */
    public String getModelAnswer(int i) {
        return (String) modelAnswerArrayList.get(i);
    }

    /*
     *  (non-Javadoc)
     *
     * @see jp.privira.studyroad.answer.CorrectAnswer#removeListeners()
     */
    public void removeListeners() {
    }

    /*
     *  (non-Javadoc)
     *
     * @see jp.privira.studyroad.answer.CorrectAnswer#initBeforeAnswering()
     */
    public void initBeforeAnswering() {
    }

    /*
     *  (non-Javadoc)
     *
     * @see jp.privira.studyroad.answer.CorrectAnswer#isAnswerSet()
     */
    public boolean isAnswerSet() {
        // An empty list reports no answer set. autoMark then treats the question as having no
        // correct answer and marks any user answer right.
        if (modelAnswerArrayList.size() > 0) {
            return true;
        } else {
            return false;
        }
    }
}
