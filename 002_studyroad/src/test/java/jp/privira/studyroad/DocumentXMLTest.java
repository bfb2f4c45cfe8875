/*
 * Builds one question of every type, gives each correct answer a value, saves the list with
 * OKXMLSerializer into a temporary file and opens it again. The checks confirm that each value,
 * the question order and the link from a correct answer back to its QNA survive the round trip.
 * Blank questions come from MarkingTest.qna, so both test classes share the same construction.
 */
package jp.privira.studyroad;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jp.privira.framework.beans.OKXMLSerializer;
import jp.privira.studyroad.descriptionpl.CorrectAnswerSmallAnswer_DescriptionPl;
import jp.privira.studyroad.descriptionpl.CorrectAnswer_DescriptionPl;
import jp.privira.studyroad.descriptionsing.CorrectAnswer_DescriptionSing;
import jp.privira.studyroad.essay.CorrectAnswer_Essay;
import jp.privira.studyroad.multiplechoice.CorrectAnswerChoice_MultipleChoice;
import jp.privira.studyroad.multiplechoice.CorrectAnswer_MultipleChoice;
import jp.privira.studyroad.trueorfalse.CorrectAnswer_TrueOrFalse;

public class DocumentXMLTest {
	/**
	 * TemporaryFolder gives each test a fresh folder that JUnit deletes afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aDocumentOfEveryTypeKeepsItsCorrectAnswers() throws Exception {
		ArrayList<QNA> list = new ArrayList<QNA>();
		QNA ds = MarkingTest.qna(QNA.TYPE_DESCRIPTION_SING);
		((CorrectAnswer_DescriptionSing)ds.getCorrectAnswer()).getModelAnswerArrayList().add("Tokyo");
		QNA dp = MarkingTest.qna(QNA.TYPE_DESCRIPTION_PL);
		ArrayList<String> models = new ArrayList<String>();
		models.add("H2O");
		((CorrectAnswer_DescriptionPl)dp.getCorrectAnswer()).getSmallAnswerArrayList().add(new CorrectAnswerSmallAnswer_DescriptionPl("water", models));
		QNA es = MarkingTest.qna(QNA.TYPE_ESSAY);
		((CorrectAnswer_Essay)es.getCorrectAnswer()).getModelAnswerPlainDocument().insertString(0, "model essay", null);
		QNA mc = MarkingTest.qna(QNA.TYPE_MULTIPLE_CHOICE_PL);
		((CorrectAnswer_MultipleChoice)mc.getCorrectAnswer()).getOriginalChoiceArrayList().add(new CorrectAnswerChoice_MultipleChoice("first", true));
		((CorrectAnswer_MultipleChoice)mc.getCorrectAnswer()).setShouldBeShuffled(true);
		QNA tf = MarkingTest.qna(QNA.TYPE_TRUE_OR_FALSE);
		((CorrectAnswer_TrueOrFalse)tf.getCorrectAnswer()).setOriginalChoiceCorrect(1, true);
		// The single-choice question is added blank at index 3, to check that a question with an
		// empty correct answer still reloads with its type.
		for(QNA q : new QNA[] {ds, dp, es, MarkingTest.qna(QNA.TYPE_MULTIPLE_CHOICE_SING), mc, tf}) {
			list.add(q);
		}
		File f = tmp.newFile("Quiz.xml");
		// The first constructor argument is the format number that FileJobsTest varies; 1 is a
		// value that open accepts.
		OKXMLSerializer.save(new SRDocumentData(1, 5, 1, list, true), f);

		SRDocumentData data = (SRDocumentData)OKXMLSerializer.open(f);
		assertEquals(6, data.getQNACount());
		assertEquals(QNA.TYPE_MULTIPLE_CHOICE_SING, data.getQNA(3).getType());
		assertEquals("Tokyo", ((CorrectAnswer_DescriptionSing)data.getQNA(0).getCorrectAnswer()).getModelAnswer(0));
		CorrectAnswerSmallAnswer_DescriptionPl sa = ((CorrectAnswer_DescriptionPl)data.getQNA(1).getCorrectAnswer()).getSmallAnswer(0);
		assertEquals("water", sa.getTitle());
		assertEquals("H2O", sa.getModelAnswer(0));
		assertEquals("model essay", ((CorrectAnswer_Essay)data.getQNA(2).getCorrectAnswer()).getModelAnswer());
		CorrectAnswer_MultipleChoice ca = (CorrectAnswer_MultipleChoice)data.getQNA(4).getCorrectAnswer();
		assertEquals("first", ca.getOriginalChoice(0).getText());
		assertTrue(ca.getOriginalChoice(0).isCorrect());
		assertTrue(ca.getShouldBeShuffled());
		// assertSame checks that loading attaches the correct answer to its own QNA instance, not
		// just to an equal one.
		assertSame(data.getQNA(4), ca.getOwner());
		CorrectAnswer_TrueOrFalse tfa = (CorrectAnswer_TrueOrFalse)data.getQNA(5).getCorrectAnswer();
		assertFalse(tfa.getOriginalChoice(0).isCorrect());
		assertTrue(tfa.getOriginalChoice(1).isCorrect());
		// Choice 1 is expected to hold the false value, so the saved correct mark sits on the
		// false choice.
		assertFalse(tfa.getOriginalChoice(1).getTrueOrFalse());
	}
}
