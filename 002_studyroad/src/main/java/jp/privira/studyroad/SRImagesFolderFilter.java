/*
 * Accepts only directories whose name is exactly "images", for passing to File.listFiles.
 */
package jp.privira.studyroad;

import java.io.File;
import java.io.FileFilter;

/**
 * フォルダファイルに対する配列フィルタクラス.
 *  フォルダかつimagesフォルダである要素のみ扱う.
 */
public class SRImagesFolderFilter implements FileFilter {

	/**
	 * ＜コンストラクタ＞.
	 */
	public SRImagesFolderFilter() {
	}

	/**
	 * フィルタ条件ファイルを返すメソッド.
	 *  フォルダファイルを対象にする.
	 * imagesフォルダファイルのみを対象にする
	 */
	public boolean accept(File file) {

		// 引数がフォルダでない場合はfalseを返す
		if (!file.isDirectory())
			return false;

		// フォルダ名が"images"ではない場合はfalseを返す
		if (!file.getName().equals("images"))
			return false;

		// The name check is case sensitive, so a folder named "Images" is rejected, and a plain
		// file named "images" already failed the directory check.
		return true;
	}
}
