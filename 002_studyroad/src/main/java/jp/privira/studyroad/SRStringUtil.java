/*
 * Formats a list of model answers into one display string.
 */
package jp.privira.studyroad;

import java.util.ArrayList;

import jp.privira.framework.util.OKStringUtil;

/**
 * ＜String関係のUtilityクラス＞
 *
 */
public class SRStringUtil {

	/**
	 * モデルアンサーを一つの文字列に繋げる
	 * @param correctAnswerStrList
	 */
	public static String connectedModelAnswers(ArrayList<String> correctAnswerStrList) {

		// With two or more answers, the first is followed by the others, joined by OKStringUtil
		// with " , " and wrapped in " ( " and " )"; one answer is returned alone and an empty list
		// gives "".
		if (correctAnswerStrList.size() > 1) {

			// Copied so that remove(0) leaves the caller's list untouched.
			ArrayList<String> otherAnswers = new ArrayList<String>(correctAnswerStrList);
			otherAnswers.remove(0);

			// 一つの文字列に繋げる
			return (correctAnswerStrList.get(0) + " ( " + OKStringUtil.connectedStringWithSeparator(otherAnswers, " , ") + " )");

		} else if (correctAnswerStrList.size() == 1)
			return correctAnswerStrList.get(0);
		else
			return "";
	}
}
