/*
 * Checks automatic and self marking for each question type using only the model classes: a QNA
 * from qna() supplies the correct answer of its type, createUserAnswer supplies the matching user
 * answer, and autoMark or selfMark sets what isRight returns. The multiple-choice and
 * true-or-false tests turn shuffling on and call initBeforeAnswering first, so choices are
 * addressed by their presented, possibly shuffled, position and never by a fixed index.
 */
package jp.privira.studyroad;

import static org.junit.Assert.*;

import org.junit.Test;

import jp.privira.studyroad.descriptionpl.CorrectAnswerSmallAnswer_DescriptionPl;
import jp.privira.studyroad.descriptionpl.CorrectAnswer_DescriptionPl;
import jp.privira.studyroad.descriptionpl.UserAnswer_DescriptionPl;
import jp.privira.studyroad.descriptionsing.CorrectAnswer_DescriptionSing;
import jp.privira.studyroad.descriptionsing.UserAnswer_DescriptionSing;
import jp.privira.studyroad.essay.CorrectAnswer_Essay;
import jp.privira.studyroad.essay.UserAnswer_Essay;
import jp.privira.studyroad.multiplechoice.CorrectAnswerChoice_MultipleChoice;
import jp.privira.studyroad.multiplechoice.CorrectAnswer_MultipleChoice;
import jp.privira.studyroad.multiplechoice.UserAnswer_MultipleChoice;
import jp.privira.studyroad.trueorfalse.CorrectAnswer_TrueOrFalse;
import jp.privira.studyroad.trueorfalse.UserAnswer_TrueOrFalse;

/**
 * Marking of each question type, through the answers QNA creates.
 */
public class MarkingTest {
	/**
	 * A blank question of the given type with the other arguments fixed; DocumentXMLTest builds
	 * its questions here too.
	 */
	static QNA qna(String type) {
		return new QNA("1", 5, type, "<html></html>", "<html></html>");
	}

	@Test
	public void descriptionSingIsRightOnlyForAnExactModelAnswer() {
		QNA q = qna(QNA.TYPE_DESCRIPTION_SING);
		((CorrectAnswer_DescriptionSing)q.getCorrectAnswer()).getModelAnswerArrayList().add("Tokyo");
		((CorrectAnswer_DescriptionSing)q.getCorrectAnswer()).getModelAnswerArrayList().add("Edo");
		UserAnswer_DescriptionSing ua = (UserAnswer_DescriptionSing)q.createUserAnswer();
		ua.setAnswer("Edo");
		ua.autoMark();
		assertTrue(ua.isRight());
		// Matching is case-sensitive: edo differs from the model answer Edo and is marked wrong.
		ua.setAnswer("edo");
		ua.autoMark();
		assertFalse(ua.isRight());
	}

	@Test
	public void descriptionPlIsRightOnlyWhenEverySmallAnswerIs() {
		QNA q = qna(QNA.TYPE_DESCRIPTION_PL);
		CorrectAnswer_DescriptionPl ca = (CorrectAnswer_DescriptionPl)q.getCorrectAnswer();
		for(String s : new String[] {"a", "b"}) {
			CorrectAnswerSmallAnswer_DescriptionPl sa = new CorrectAnswerSmallAnswer_DescriptionPl(s, new java.util.ArrayList<String>());
			sa.getModelAnswerArrayList().add(s);
			ca.getSmallAnswerArrayList().add(sa);
		}
		UserAnswer_DescriptionPl ua = (UserAnswer_DescriptionPl)q.createUserAnswer();
		ua.setSmallAnswer(0, "a");
		// The answering state reads 1 with one of the two small answers filled and 2 with both;
		// the essay test reads 2 once its only answer is typed.
		assertEquals(1, ua.getAnsweringState());
		ua.setSmallAnswer(1, "x");
		assertEquals(2, ua.getAnsweringState());
		ua.autoMark();
		assertTrue(ua.isRight(0));
		assertFalse(ua.isRight(1));
		// One wrong small answer makes the whole answer wrong.
		assertFalse(ua.isRight());
	}

	@Test
	public void essayTakesTheSelfMark() throws Exception {
		QNA q = qna(QNA.TYPE_ESSAY);
		((CorrectAnswer_Essay)q.getCorrectAnswer()).getModelAnswerPlainDocument().insertString(0, "model", null);
		// Inserting text into the plain document is enough for isAnswerSet to be true.
		assertTrue(q.getCorrectAnswer().isAnswerSet());
		UserAnswer_Essay ua = (UserAnswer_Essay)q.createUserAnswer();
		ua.getAnswerPlainDocument().insertString(0, "mine", null);
		assertEquals(2, ua.getAnsweringState());
		// selfMark sets the result directly and can be called again to change it.
		ua.selfMark(false);
		assertFalse(ua.isRight());
		ua.selfMark(true);
		assertTrue(ua.isRight());
	}

	/** Selects the presented choices whose correctness is given, then marks. */
	static boolean markChoices(QNA q, boolean selectCorrect, boolean selectWrong) {
		CorrectAnswer_MultipleChoice ca = (CorrectAnswer_MultipleChoice)q.getCorrectAnswer();
		// Shuffling is forced on so the loop works in presented order, using isActualChoiceCorrect
		// to learn each slot's correctness.
		ca.setShouldBeShuffled(true);
		ca.initBeforeAnswering();
		UserAnswer_MultipleChoice ua = (UserAnswer_MultipleChoice)q.createUserAnswer();
		for(int i = 0; i < ca.getActualChoiceArrayList().size(); i++) {
			// With selectCorrect true and selectWrong false only the correct choices are selected;
			// true and true selects every choice; false and false selects none.
			ua.setSelected(i, ca.isActualChoiceCorrect(i) ? selectCorrect : selectWrong);
		}
		ua.autoMark();
		return ua.isRight();
	}

	@Test
	public void multipleChoiceIsRightWhenExactlyTheCorrectChoicesAreSelected() {
		QNA sing = qna(QNA.TYPE_MULTIPLE_CHOICE_SING);
		QNA pl = qna(QNA.TYPE_MULTIPLE_CHOICE_PL);
		for(QNA q : new QNA[] {sing, pl}) {
			CorrectAnswer_MultipleChoice ca = (CorrectAnswer_MultipleChoice)q.getCorrectAnswer();
			ca.getOriginalChoiceArrayList().add(new CorrectAnswerChoice_MultipleChoice("a", true));
			// Choice b is correct only in the plural question, so the singular question has one
			// correct choice and the plural two.
			ca.getOriginalChoiceArrayList().add(new CorrectAnswerChoice_MultipleChoice("b", q == pl));
			ca.getOriginalChoiceArrayList().add(new CorrectAnswerChoice_MultipleChoice("c", false));
			assertTrue(markChoices(q, true, false));
			// Selecting the wrong choices as well, or selecting nothing, must both be marked
			// wrong.
			assertFalse(markChoices(q, true, true));
			assertFalse(markChoices(q, false, false));
		}
	}

	@Test
	public void trueOrFalseIsRightWhenTheCorrectChoiceIsSelected() {
		QNA q = qna(QNA.TYPE_TRUE_OR_FALSE);
		CorrectAnswer_TrueOrFalse ca = (CorrectAnswer_TrueOrFalse)q.getCorrectAnswer();
		ca.setOriginalChoiceCorrect(1, true);
		ca.setShouldBeShuffled(true);
		ca.initBeforeAnswering();
		UserAnswer_TrueOrFalse ua = (UserAnswer_TrueOrFalse)q.createUserAnswer();
		// Finds the presented slot of the correct choice after shuffling; 1 - correct is then the
		// wrong slot.
		int correct = ca.isActualChoiceCorrect(0) ? 0 : 1;
		ua.setSelected(1 - correct, true);
		ua.autoMark();
		assertFalse(ua.isRight());
		// The wrong choice is deselected before the correct one is selected, so only the correct
		// choice is set when marking again.
		ua.setSelected(1 - correct, false);
		ua.setSelected(correct, true);
		ua.autoMark();
		assertTrue(ua.isRight());
	}
}
