/*
 * Gives single-answer multiple-choice questions their own user answer type, adding only a
 * constructor that hands the owner to UserAnswer_MultipleChoice.
 */
package jp.privira.studyroad.multiplechoice.sing;

import jp.privira.studyroad.QNA;
import jp.privira.studyroad.multiplechoice.UserAnswer_MultipleChoice;

public class UserAnswer_MultipleChoiceSing extends UserAnswer_MultipleChoice
{
	/** Creates a new instance of UserAnswer_MultipleChoiceSing */
	public UserAnswer_MultipleChoiceSing(QNA owner)
	{
		super(owner);
	}
}
