/*
 * Three static text helpers built on String.join, a regex replace and line splitting.
 */
package jp.privira.framework.util;

import java.util.Arrays;
import java.util.List;

/**
 * OKStringUtil とは、文字列のユーティリティクラスです。
 */
public class OKStringUtil {
	/**
	 * リストの文字列を separator で繋げます。
	 */
	public static String connectedStringWithSeparator(List<String> list, String separator) {
		return String.join(separator, list);
	}

	/**
	 * 空白だけの head を空の head にします。
	 */
	public static String cleanHTMLHead(String html) {
		// (?s) lets \s* match across newlines. Only the first head is rewritten, and a head with
		// any non-blank content is left as it is.
		return html.replaceFirst("(?s)<head>\\s*</head>", "<head></head>");
	}

	/**
	 * 前後の空白を除くと words のどれかになる行を取り除き、残りの行を前後の空白を除いて繋げます。
	 */
	public static String trimLinesWithWords(String text, String[] words) {
		List<String> wordList = Arrays.asList(words);
		StringBuilder sb = new StringBuilder();
		for(String line : text.split("\n")) {
			String trimmed = line.trim();
			// Blank lines are dropped as well: "  a \n\n b\nEND" with words {"END"} gives "a\nb".
			if(trimmed.length() > 0 && !wordList.contains(trimmed)) {
				if(sb.length() > 0) {
					sb.append("\n");
				}
				sb.append(trimmed);
			}
		}
		return sb.toString();
	}
}
