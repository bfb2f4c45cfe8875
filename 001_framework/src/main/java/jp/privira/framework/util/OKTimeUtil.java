package jp.privira.framework.util;

import jp.privira.framework.lang.OKConstants;

/**
 * OKTimeUtil とは、時間のユーティリティクラスです。
 */
public class OKTimeUtil {
	/**
	 * timeUnit（OKConstants の SECOND, MINUTE, HOUR）で表された time を秒にします。
	 */
	public static int seconds(int time, int timeUnit) {
		switch(timeUnit) {
		case OKConstants.MINUTE:
			return time * 60;
		case OKConstants.HOUR:
			return time * 3600;
		default:
			return time;
		}
	}
}
