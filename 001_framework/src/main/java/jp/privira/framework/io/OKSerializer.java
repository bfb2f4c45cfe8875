package jp.privira.framework.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.Serializable;

/**
 * OKSerializer とは、オブジェクトのシリアライズ（保存、永続化などの呼び方もあり）
 * および復元（open）とディープクローン機能を提供するクラスです。
 */
public class OKSerializer {
	/**
	 * オブジェクトをファイルにシリアライズ（保存、永続化）します。
	 * オブジェクトにネストされているオブジェクトも再帰的にシリアライズされるため、それらも serializable でなければなりません。
	 *
	 * @param o  シリアライズするオブジェクト
	 * @param f 永続化先のファイル
	 * @throws IOException
	 */
	static void save(Serializable o, File f) throws IOException {
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f));
		try {
			out.writeObject(o);
		} finally {
			out.close();
		}
	}

	/**
	 * ファイルから、シリアライズされたオブジェクトを復元します。
	 *
	 * @param f 復元するシリアライズされたオブジェクトが入っているファイル
	 * @return 復元されたシリアライズされたオブジェクト
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	static Object open(File f) throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}

	/**
	 * オブジェクトの serialize と deserialize を行うことで、ディープクローニングを提供します。
	 *
	 * @param o クローニングするオブジェクト
	 * @return クローニングされたオブジェクト
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public static Object deepClone(Serializable o) throws IOException, ClassNotFoundException {
		final PipedOutputStream pipeOut = new PipedOutputStream();
		PipedInputStream pipeIn = new PipedInputStream(pipeOut);

		// 書き込み側は別スレッドで動かし、パイプを介して読み込み側へ渡す
		Thread writer = new Thread() {
			public void run() {
				ObjectOutputStream out = null;

				try {
					out = new ObjectOutputStream(pipeOut);
					out.writeObject(o);
				} catch(IOException e) {
				} finally {
					try {
						out.close();
					} catch(Exception e) {
					}
				}
			}
		};

		writer.start();

		ObjectInputStream in = new ObjectInputStream(pipeIn);
		return in.readObject();
	}
}
