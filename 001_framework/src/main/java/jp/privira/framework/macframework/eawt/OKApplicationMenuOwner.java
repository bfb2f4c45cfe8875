package jp.privira.framework.macframework.eawt;

/**
 * OKApplicationMenuOwner とは、アプリケーションメニューの about, preferences, quit を処理するインターフェースです。
 */
public interface OKApplicationMenuOwner {
	void about();

	void preferences();

	void quit();
}
