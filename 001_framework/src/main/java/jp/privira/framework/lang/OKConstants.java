/*
 * Defines the int codes SECOND, MINUTE and HOUR, numbered zero to two.
 */
package jp.privira.framework.lang;

/**
 * OKConstants とは、システム全体でサポートする定数を定義したインターフェースです。
 */
public interface OKConstants {
	public static final int SECOND = 0;
	public static final int MINUTE = 1;
	public static final int HOUR = 2;
}
