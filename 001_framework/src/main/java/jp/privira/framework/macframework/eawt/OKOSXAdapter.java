/*
 * Routes the desktop application menu's About, Preferences and Quit actions to one
 * OKApplicationMenuOwner. registerApplicationMenuOwner must run first: it creates the one shared
 * adapter and installs it for About and Quit. enablePrefs later installs or removes that same
 * adapter for Preferences, so calling it before registration installs null.
 */
package jp.privira.framework.macframework.eawt;

import java.awt.Desktop;
import java.awt.desktop.AboutEvent;
import java.awt.desktop.AboutHandler;
import java.awt.desktop.PreferencesEvent;
import java.awt.desktop.PreferencesHandler;
import java.awt.desktop.QuitEvent;
import java.awt.desktop.QuitHandler;
import java.awt.desktop.QuitResponse;

/**
 * OKOSXAdapter とは、Mac OS X のアプリケーションメニューの about, preferences, quit を
 * OKApplicationMenuOwner に渡すクラスです。MainFrame がクラス名で読み込みます。
 */
public class OKOSXAdapter implements AboutHandler, PreferencesHandler, QuitHandler {
	/**
	 * Shared between the static methods; null until registerApplicationMenuOwner runs.
	 */
	private static OKOSXAdapter adapter;
	private OKApplicationMenuOwner owner;

	private OKOSXAdapter(OKApplicationMenuOwner owner) {
		this.owner = owner;
	}

	public static void registerApplicationMenuOwner(OKApplicationMenuOwner owner) {
		adapter = new OKOSXAdapter(owner);
		Desktop desktop = Desktop.getDesktop();
		desktop.setAboutHandler(adapter);
		desktop.setQuitHandler(adapter);
	}

	public static void enablePrefs(boolean enabled) {
		// Passing null removes the Preferences handler, which turns the menu item off.
		Desktop.getDesktop().setPreferencesHandler(enabled ? adapter : null);
	}

	public void handleAbout(AboutEvent e) {
		owner.about();
	}

	public void handlePreferences(PreferencesEvent e) {
		owner.preferences();
	}

	/**
	 * 終了するかどうかは owner が決めます。owner が終了しなかったときは、終了を取り消します。
	 */
	public void handleQuitRequestWith(QuitEvent e, QuitResponse response) {
		owner.quit();
		response.cancelQuit();
	}
}
