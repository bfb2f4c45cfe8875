/*
 * Wraps a list of small answer objects, each a title with its model answers, in an AWT
 * Transferable with a single custom flavor. The flavor check and getTransferData both test against
 * the static flavor and throw UnsupportedFlavorException otherwise. getTransferData returns the
 * wrapper, and the receiver reads the list through its getter.
 */
package jp.privira.studyroad.descriptionpl;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;

/**
 * Correct Answerの小問の転送用コンテナ。
 */
public class CorrectAnswerTransferableSmallAnswers_DescriptionPl implements
		Transferable {
	/**
	 * Stays null until the setter is called, so the getter can return null.
	 */
	ArrayList<CorrectAnswerSmallAnswer_DescriptionPl> smallAnswerArrayList;

	public ArrayList<CorrectAnswerSmallAnswer_DescriptionPl> getSmallAnswerArrayList() {
		return smallAnswerArrayList;
	}

	public void setSmallAnswerArrayList(
			ArrayList<CorrectAnswerSmallAnswer_DescriptionPl> smallAnswerArrayList) {
		this.smallAnswerArrayList = smallAnswerArrayList;
	}

	/**
	 * データフレーバーの定義
	 */
	public static DataFlavor transferableSmallAnswersFlavor = new DataFlavor(
			CorrectAnswerTransferableSmallAnswers_DescriptionPl.class,
			"CorrectAnswerTransferableSmallAnswers_DescriptionPl");

	/**
	 * サポートするデータフレーバーの配列
	 */
	public static DataFlavor[] supportedFlavors = { transferableSmallAnswersFlavor };

	/**
	 * 戻り値：サポートするデータフレーバーの配列
	 */
	public DataFlavor[] getTransferDataFlavors() {
		// Copies the static array so callers cannot change the flavors that all instances share.
		return supportedFlavors.clone();
	}

	/**
	 * 引　数：データのフレーバー
	 * 戻り値：指定されたデータフレーバーの転送可能性を示すフラグ
	 */
	public boolean isDataFlavorSupported(DataFlavor flavor) {

		return flavor.equals(transferableSmallAnswersFlavor);
	}

	/**
	 * 引数　：データのフレーバー
	 * 戻り値：フレーバーに対応する転送可能データ
	 */
	public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException {
		// Uses the same flavor that isDataFlavorSupported checks, so the two methods always agree.
		if (flavor.equals(transferableSmallAnswersFlavor))
			return this;
		else
			throw new UnsupportedFlavorException(flavor);
	}
}
