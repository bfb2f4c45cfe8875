/*
 * Loads both icons once, when the class initializes, from GIF resources on the classpath; each
 * getter returns the same shared ImageIcon on every call.
 */
package jp.privira.framework.swing;

import javax.swing.ImageIcon;

/**
 * OKRightOrWrongIcon とは、正解（◯）と不正解（×）のアイコンを持つクラスです。
 */
public class OKRightOrWrongIcon {
	private static ImageIcon rightIcon = new ImageIcon(
		OKRightOrWrongIcon.class.getResource("/jp/privira/framework/swing/images/Right24.gif"));
	private static ImageIcon wrongIcon = new ImageIcon(
		OKRightOrWrongIcon.class.getResource("/jp/privira/framework/swing/images/Wrong24.gif"));

	public static ImageIcon getRightIcon() {
		return rightIcon;
	}

	public static ImageIcon getWrongIcon() {
		return wrongIcon;
	}
}
