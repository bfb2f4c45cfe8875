package jp.privira.studyroad;

import java.io.File;
import java.io.FileFilter;

/**
 * ドキュメントフォルダ内のファイルに対する配列フィルタクラス.
 *  フォルダ名に".xml"を付けた名前のDocumentファイルのみ扱う.
 */
public class SRDocumentFileFilter implements FileFilter {

	/**
	 * フィルタ条件ファイルを返すメソッド.
	 *  "フォルダ名.xml"というファイルのみを対象にする
	 */
	public boolean accept(File file) {

		// 引数がファイルでない場合はfalseを返す
		if (!file.isFile())
			return false;

		// The name is compared case-sensitively, as the folder filters do.
		return file.getName().equals(file.getAbsoluteFile().getParentFile().getName() + ".xml");
	}
}
