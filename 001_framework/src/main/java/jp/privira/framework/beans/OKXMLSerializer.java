package jp.privira.framework.beans;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * OKXMLSerializer とは、JavaBeans の XMLEncoder と XMLDecoder を使ってオブジェクトの
 * シリアライズ（永続化、保存）と復元（open）を行う、ただそれだけのクラスです。
 *
 * @see java.beans.XMLEncoder
 * @see java.beans.XMLDecoder
 */
public class OKXMLSerializer {
	/**
	 * オブジェクトをファイルにシリアライズ（保存、永続化）します。
	 *
	 * @param o  シリアライズするオブジェクト
	 * @param f 永続化先のファイル
	 * @throws FileNotFoundException
	 */
	public static void save(Object o, File f) throws FileNotFoundException {
		BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(f));
		XMLEncoder encoder = new XMLEncoder(out);
		encoder.writeObject(o);
		encoder.close();
	}

	/**
	 * ファイルから、シリアライズされたオブジェクトを復元します。
	 *
	 * @param f 復元するシリアライズされたオブジェクトが入っているファイル
	 * @return 復元されたシリアライズされたオブジェクト
	 * @throws FileNotFoundException
	 */
	public static Object open(File f) throws FileNotFoundException {
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(f));
		XMLDecoder decoder = new XMLDecoder(in);
		try {
			return decoder.readObject();
		} finally {
			decoder.close();
		}
	}
}
