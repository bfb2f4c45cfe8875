/*
 * Correct-answer data for the Pl multiple-choice variant. It keeps the parent's choice lists and
 * changes only the test for whether an answer has been set: at least one original choice must be
 * flagged correct.
 */
package jp.privira.studyroad.multiplechoice.pl;

import jp.privira.studyroad.QNA;
import jp.privira.studyroad.multiplechoice.CorrectAnswer_MultipleChoice;

/**
 * 「多肢選択式」問題の「正答」データ.
 *
 */
public class CorrectAnswer_MultipleChoicePl
    extends CorrectAnswer_MultipleChoice
{
    // ===================================================================================
    // CONSTRUCTORS

    /**
     * コンストラクタ.
     */
    public CorrectAnswer_MultipleChoicePl()
    {
    }

    /**
     * コンストラクタ.
     * @param owner オウナーとなるQNA
     */
    public CorrectAnswer_MultipleChoicePl(QNA owner)
    {
        super(owner);
    }


    // ===================================================================================
    // OVERRIDE METHODS

    /**
     * 正答が設定済みかどうかを取得する.
     * １つ以上の選択肢に正答フラグが立っていたら、正答が設定済みとみなす.
     * @return 正答が設定済みならtrue
     */
    @Override
    public boolean isAnswerSet()
    {
        // Counts correct flags over the original choices. For example, flags false, true, false
        // give correctCount 1 and return true; an empty list, or all false, returns false.
        if (originalChoiceArrayList.size() > 0)
        {
            int correctCount = 0;
            for (int i = 0; i < originalChoiceArrayList.size(); ++i)
            {
                if (getOriginalChoice(i).isCorrect())
                    ++correctCount;
            }

            if (correctCount >= 1)
                return true;
        }

        return false;
    }
}
