/*
 * Accepts only directories whose name is exactly "sounds", for passing to File.listFiles.
 */
package jp.privira.studyroad;

import java.io.File;
import java.io.FileFilter;

/**
 * フォルダファイルに対する配列フィルタクラス.
 *  フォルダかつsoundsフォルダである要素のみ扱う.
 */
public class SRSoundsFolderFilter implements FileFilter {

	/**
	 * ＜コンストラクタ＞.
	 */
	public SRSoundsFolderFilter() {
	}

	/**
	 * フィルタ条件ファイルを返すメソッド.
	 *  フォルダファイルを対象にする.
	 * soundsフォルダファイルのみを対象にする
	 */
	public boolean accept(File file) {

		// 引数がフォルダでない場合はfalseを返す
		if (!file.isDirectory())
			return false;

		// フォルダ名が"sounds"ではない場合はfalseを返す
		if (!file.getName().equals("sounds"))
			return false;

		// The name check is case sensitive, so a folder named "Sounds" is rejected, and a plain
		// file named "sounds" already failed the directory check.
		return true;
	}
}
