package jp.privira.framework.util;

import java.awt.Component;
import java.awt.Frame;

/**
 * OKComponentUtil とは、コンポーネントのユーティリティクラスです。
 */
public class OKComponentUtil {
	/**
	 * コンポーネントを含む Frame を返します。なければ null を返します。
	 */
	public static Frame getParentFrame(Component c) {
		while(c != null && !(c instanceof Frame)) {
			c = c.getParent();
		}
		return (Frame)c;
	}
}
