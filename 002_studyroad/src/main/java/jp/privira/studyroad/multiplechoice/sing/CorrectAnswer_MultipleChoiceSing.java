package jp.privira.studyroad.multiplechoice.sing;

import jp.privira.studyroad.QNA;
import jp.privira.studyroad.multiplechoice.CorrectAnswer_MultipleChoice;

public class CorrectAnswer_MultipleChoiceSing extends CorrectAnswer_MultipleChoice
{
	/**
	 * Default constructor.
	 */
	public CorrectAnswer_MultipleChoiceSing()
	{
		
	}
	
	/** Creates a new instance of CorrectAnswer_MultipleChoiceSing */
	public CorrectAnswer_MultipleChoiceSing(QNA owner)
	{
		super(owner);
	}
	
	/**
	 * Override parent method.
	 * The correct answer is set if exactly one choice is correct.
	 */
	public boolean isAnswerSet()
	{
		// True only when exactly one original choice is correct. An empty list, no correct choice,
		// or two correct choices out of four all give false.
		if(originalChoiceArrayList.size() > 0)
		{
			int correctCount = 0;
			for(int i = 0; i < originalChoiceArrayList.size(); i++)
			{
				if(getOriginalChoice(i).isCorrect())
					correctCount++;
			}
			
			if(correctCount == 1)
				return true;
			else
				return false;
		}
		else
			return false;
	}
	
}
