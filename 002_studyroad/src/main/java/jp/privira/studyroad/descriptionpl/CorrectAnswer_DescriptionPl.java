/*
 * Correct answer made of an ordered list of small answers, each carrying its accepted strings. The
 * lifecycle hooks do nothing, and isAnswerSet reports whether any small answer exists, which the
 * user answer's auto-marking reads.
 */
package jp.privira.studyroad.descriptionpl;

import java.util.ArrayList;

import jp.privira.studyroad.QNA;
import jp.privira.studyroad.answer.CorrectAnswer;

public class CorrectAnswer_DescriptionPl extends CorrectAnswer {
	/**
	 * Starts empty, not null, so isAnswerSet and the getters work before any list is set.
	 */
	private ArrayList<CorrectAnswerSmallAnswer_DescriptionPl> smallAnswerArrayList = new ArrayList<CorrectAnswerSmallAnswer_DescriptionPl>();

	public CorrectAnswer_DescriptionPl() {
	}

	public CorrectAnswer_DescriptionPl(QNA owner) {
		super(owner);
	}

	/**
	 * The index matches the user answer's row index during marking.
	 */
	public CorrectAnswerSmallAnswer_DescriptionPl getSmallAnswer(int i){
		return smallAnswerArrayList.get(i);
	}

	public ArrayList<CorrectAnswerSmallAnswer_DescriptionPl> getSmallAnswerArrayList() {
		return smallAnswerArrayList;
	}

	public void setSmallAnswerArrayList(
			ArrayList<CorrectAnswerSmallAnswer_DescriptionPl> smallAnswerArrayList) {
		this.smallAnswerArrayList = smallAnswerArrayList;
	}

	public void initBeforeAnswering() {
		
	}

	/*
	 * @see jp.privira.studyroad.answer.CorrectAnswer#initOnStudyMode()
	 */
	public void initOnStudyMode() {
		// nothing to do
	}

	/*
	 * @see jp.privira.studyroad.answer.CorrectAnswer#removeListeners()
	 */
	public void removeListeners() {
		// nothing to do
	}

	/**
	 * True for one or more small answers, for example 3 gives true and 0 gives false.
	 */
	public boolean isAnswerSet() {
		if (smallAnswerArrayList.size() > 0)
			return true;
		else
			return false;
	}
}
