/*
 * Each start call runs construct once on its own new thread, and the value it returns is
 * discarded.
 */
package jp.privira.framework.swing;

/**
 * OKSwingWorker とは、construct() をバックグラウンドのスレッドで実行するクラスです。
 */
public abstract class OKSwingWorker {
	/**
	 * バックグラウンドのスレッドで実行する処理です。
	 */
	public abstract Object construct();

	/**
	 * 新しいスレッドで construct() を実行します。
	 */
	public void start() {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				construct();
			}
		});
		// A daemon thread does not keep the JVM running after the other threads end.
		thread.setDaemon(true);
		thread.start();
	}
}
