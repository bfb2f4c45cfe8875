/*
 * Copies files and folders into destFolder under their own names. copyFiles walks the array: for a
 * folder it makes the matching folder and recurses into that folder's listing, and for a plain
 * file it calls copyBinaryFile. An IOException on one entry is printed and the loop goes on with
 * the next entry.
 */
package jp.privira.framework.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * OKFileIO とは、ファイルをコピーするクラスです。
 */
public class OKFileIO {
	/**
	 * files を同じ名前で destFolder にコピーします。フォルダは中身ごとコピーします。
	 */
	public static void copyFiles(File[] files, File destFolder) {
		for(File f : files) {
			File dest = new File(destFolder, f.getName());
			try {
				if(f.isDirectory()) {
					// If dest already exists, mkdir returns false and is ignored, so the contents
					// are copied into the existing folder and same-named files are replaced.
					dest.mkdir();
					copyFiles(f.listFiles(), dest);
				} else {
					copyBinaryFile(f, dest);
				}
			} catch(IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * src を dest にバイト単位でコピーします。dest があれば上書きします。
	 */
	public static void copyBinaryFile(File src, File dest) throws IOException {
		Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
