/*
 * User answer for the Pl multiple-choice variant; it adds nothing of its own and only passes the
 * owning QNA to its parent.
 */
package jp.privira.studyroad.multiplechoice.pl;

import jp.privira.studyroad.QNA;
import jp.privira.studyroad.multiplechoice.UserAnswer_MultipleChoice;

/**
 * 「多肢選択式」問題の「ユーザーの回答」.
 *
 */
public class UserAnswer_MultipleChoicePl
    extends UserAnswer_MultipleChoice
{
    // ===================================================================================
    // CONSTRUCTORS

    /**
     * コンストラクタ.
     * @param owner オウナーとなるQNA
     */
    public UserAnswer_MultipleChoicePl(QNA owner)
    {
        super(owner);
    }
}
