/*
 * Holds one typed string per small answer, sized from the owning QNA's correct answer when it is
 * built. Each setSmallAnswer call recounts the non-empty rows to set the answering state. autoMark
 * compares each row with that row's model answers and fills the per-row and overall results.
 */
package jp.privira.studyroad.descriptionpl;

import java.util.ArrayList;

import jp.privira.studyroad.QNA;
import jp.privira.studyroad.answer.AutoMarkableUserAnswer;

public class UserAnswer_DescriptionPl extends AutoMarkableUserAnswer {
	ArrayList<String> smallAnswerArrayList = new ArrayList<String>();

	public UserAnswer_DescriptionPl(QNA qna) {
		super(qna);

		// Requires the QNA's correct answer to be a CorrectAnswer_DescriptionPl, otherwise the
		// cast throws ClassCastException.
		int answerCount = ((CorrectAnswer_DescriptionPl) qna.getCorrectAnswer()).getSmallAnswerArrayList().size();
		this.rightArray = new boolean[answerCount];
		for(int i=0; i< answerCount; i++){
			rightArray[i] = false;
			//空文字列
			smallAnswerArrayList.add("");
		}
	}

	public String getSmallAnswer(int row){
		return smallAnswerArrayList.get(row);
	}

	public void setSmallAnswer(int row, String smallAnswer) {
		smallAnswerArrayList.set(row, smallAnswer);

		// For example, 3 rows with 2 non-empty gives ANSWERING_ON_THE_WAY, 3 gives COMPLETE and 0
		// gives EMPTY.
		int answeredCount = 0;
		for(int i=0; i<this.smallAnswerArrayList.size(); i++){
			if(getSmallAnswer(i).length() > 0 ){
				answeredCount++;
			}
		}

		if(answeredCount == 0){
			this.setAnsweringState(ANSWERING_EMPTY);
		}else if (answeredCount == smallAnswerArrayList.size()){
			this.setAnsweringState(ANSWERING_COMPLETE);
		}else {
			this.setAnsweringState(ANSWERING_ON_THE_WAY);
		}
	}

	public void autoMark() {
		QNA owner = this.getOwner();
		CorrectAnswer_DescriptionPl ca = (CorrectAnswer_DescriptionPl) owner
				.getCorrectAnswer();
		// With no small answers defined, every row and the whole answer count as right.
		if (ca.isAnswerSet() == false) {
			for (int i = 0; i < this.rightArray.length; i++) {
				rightArray[i] = true;
			}
			right = true;
			marked = true;
			return;
		}

		right = true;
		// Assumes the correct answer still has at least as many small answers as when this object
		// was built.
		for (int i = 0; i < smallAnswerArrayList.size(); i++) {
			String uat = getSmallAnswer(i);
			rightArray[i] = false;
			for (int j = 0; j < ca.getSmallAnswer(i).getModelAnswerArrayList()
					.size(); j++) {
				String cat = ca.getSmallAnswer(i).getModelAnswer(j);
				// Exact match, so case and whitespace differences count as wrong.
				if (cat.equals(uat)) {
					rightArray[i] = true;
					break;
				}
			}
			// The overall result is right only if every row matched, for example rows true, false,
			// true give false.
			right = right && rightArray[i];
		}
		marked = true;
	}

}
