/*
 * Serializable pair of a title and the list of accepted model answer strings for one small
 * question.
 */
package jp.privira.studyroad.descriptionpl;

import java.io.Serializable;
import java.util.ArrayList;

public class CorrectAnswerSmallAnswer_DescriptionPl implements Serializable {
	private String title;
	private ArrayList<String> modelAnswerArrayList;

	public CorrectAnswerSmallAnswer_DescriptionPl() {
	}

	/**
	 * Goes through the setters, and the list is stored by reference.
	 */
	public CorrectAnswerSmallAnswer_DescriptionPl(String title,
			ArrayList<String> modelAnswerArrayList) {
		setTitle(title);
		setModelAnswerArrayList(modelAnswerArrayList);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<String> getModelAnswerArrayList() {
		return modelAnswerArrayList;
	}

	public void setModelAnswerArrayList(ArrayList<String> modelAnswerArrayList) {
		this.modelAnswerArrayList = modelAnswerArrayList;
	}
	
	/**
	 * Throws IndexOutOfBoundsException for an index out of range, and NullPointerException if the
	 * no-argument constructor was used and no list was set.
	 */
	public String getModelAnswer(int i){
		return modelAnswerArrayList.get(i);
	}

}
