/*
 * Wraps a ResourceBundle loaded for the default locale. If the bundle is missing, the constructor
 * prints the exception and leaves resBundle null. Only the two-argument getString tolerates a null
 * bundle or a missing key; getString(key), getInt and getStringList throw in either case.
 */
package jp.privira.framework.util.resource;

import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * OKGUIResourceBundle とは、GUI の文字列を .properties のリソースバンドルから読むクラスです。
 * リストの値は、カンマで区切って書きます。
 */
public class OKGUIResourceBundle {
	private ResourceBundle resBundle;

	/**
	 * @param baseName ドット区切りのバンドル名
	 */
	public OKGUIResourceBundle(String baseName) {
		try {
			resBundle = ResourceBundle.getBundle(baseName);
		} catch(MissingResourceException ex) {
			System.out.println(ex);
		}
	}

	public String getString(String key) {
		return resBundle.getString(key);
	}

	/**
	 * キーかバンドルがなければ、defaultValue を返します。
	 */
	public String getString(String key, String defaultValue) {
		if(resBundle == null || !resBundle.containsKey(key)) {
			return defaultValue;
		}
		return resBundle.getString(key);
	}

	public int getInt(String key) {
		// Trimming lets " 12 " parse as 12; text that is not a number throws
		// NumberFormatException.
		return Integer.parseInt(getString(key).trim());
	}

	public List<String> getStringList(String key) {
		List<String> list = new ArrayList<String>();
		// "a, b ,c" gives [a, b, c]; an empty value gives a list with one empty string.
		for(String s : getString(key).split(",")) {
			list.add(s.trim());
		}
		return list;
	}
}
