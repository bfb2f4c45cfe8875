/*
 * Wraps a list of model answer strings in an AWT Transferable that offers one custom DataFlavor
 * built from this class. Both the flavor check and getTransferData compare against that same
 * static flavor, and any other flavor raises UnsupportedFlavorException. The receiver gets this
 * wrapper itself and reads the list through getModelAnswerArrayList, so the list should be set
 * before the transfer starts.
 */
package jp.privira.studyroad.descriptionpl;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;

public class CorrectAnswerSmallAnswerTransferableModelAnswers_DescriptionPl
		implements Transferable {
	ArrayList<String> modelAnswerArrayList;

	public ArrayList<String> getModelAnswerArrayList() {
		return modelAnswerArrayList;
	}

	public void setModelAnswerArrayList(ArrayList<String> modelAnswerArrayList) {
		this.modelAnswerArrayList = modelAnswerArrayList;
	}

	/**
	 * データフレーバーの定義
	 */
	public static DataFlavor transferableModelAnswersFlavor = new DataFlavor(
			CorrectAnswerSmallAnswerTransferableModelAnswers_DescriptionPl.class,
			"CorrectAnswerSmallAnswerTransferableModelAnswers_DescriptionPl");

	/**
	 * サポートするデータフレーバーの配列
	 */
	public static DataFlavor[] supportedFlavors = { transferableModelAnswersFlavor };

	/**
	 * 戻り値：サポートするデータフレーバーの配列
	 */
	public DataFlavor[] getTransferDataFlavors() {
		// Returns a copy so a caller cannot overwrite entries of the shared static array.
		return supportedFlavors.clone();
	}

	/**
	 * 引　数：データのフレーバー
	 * 戻り値：指定されたデータフレーバーの転送可能性を示すフラグ
	 */
	public boolean isDataFlavorSupported(DataFlavor flavor) {

		return flavor.equals(transferableModelAnswersFlavor);
	}

	/**
	 * 引数　：データのフレーバー
	 * 戻り値：フレーバーに対応する転送可能データ
	 */
	public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException {
		// Returns the wrapper rather than the list, so the receiver must cast to this class.
		if (flavor.equals(transferableModelAnswersFlavor))
			return this;
		else
			throw new UnsupportedFlavorException(flavor);
	}
}
