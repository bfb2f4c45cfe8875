/*
 * Holds the learner's typed answer to a single-description question, with one right/wrong slot.
 * setAnswer also moves the answering state between empty and complete according to the text
 * length. autoMark judges the answer right when it equals any model answer exactly. When the
 * correct answer has no model answers, autoMark judges every answer right.
 */
package jp.privira.studyroad.descriptionsing;

import jp.privira.studyroad.QNA;
import jp.privira.studyroad.answer.AutoMarkableUserAnswer;

public class UserAnswer_DescriptionSing extends AutoMarkableUserAnswer {

    private String answer;

    /**
     *
     * @param owner QNA
     */
    public UserAnswer_DescriptionSing(QNA owner) {
        super(owner);
        // A single slot because the question takes one answer; updateJudgementComponents asks only
        // about index 0.
        rightArray = new boolean[1];
        rightArray[0] = false;

        // Starts empty rather than null, so getAnswer always returns a string.
        answer = "";
    }

    /**
     * @return String
     */
    public String getAnswer() {
        return answer;
    }

    /**
     * @param answer String
     */
    public void setAnswer(String answer) {
        this.answer = answer;

        // answer must not be null, since length() is called on it. An empty string moves the state
        // back to empty.
        if (answer.length() > 0) {
            setAnsweringState(ANSWERING_COMPLETE);
        } else {
            setAnsweringState(ANSWERING_EMPTY);
        }
    }

    /*
     *  (non-Javadoc)
     *
     * @see jp.privira.studyroad.answer.AutoMarkableUserAnswer#autoMark()
     */
    public void autoMark() {
        QNA owner = getOwner();
        // Assumes the owner's correct answer is a non-null CorrectAnswer_DescriptionSing.
        CorrectAnswer_DescriptionSing ca = (CorrectAnswer_DescriptionSing)
            owner.getCorrectAnswer();

        if (ca.isAnswerSet() == false) { // 正解のない問題の場合
            rightArray[0] = true;
            right = true;
            marked = true;
            return;
        }

        right = true;
        String uat = answer;
        rightArray[0] = false;
        // Comparison uses String.equals, so case and spaces count. With model answers "Paris" and
        // "paris", the answer "paris" matches at j=1 and is right, while "Paris " matches neither
        // and is wrong.
        for (int j = 0; j < ca.getModelAnswerArrayList().size(); j++) {
            String cat = ca.getModelAnswer(j);
            if (cat.equals(uat)) {
                rightArray[0] = true;
                break;
            }
        }

        right = rightArray[0];

        marked = true; // ここのわすれは，エラーメッセージなし動作がするので，
                       // 注意ね。
    }
}
