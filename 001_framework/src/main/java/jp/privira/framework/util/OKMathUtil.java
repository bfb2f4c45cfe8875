/*
 * Returns a random permutation of 0 to n-1 by shuffling a list of boxed integers and copying them
 * into an array; n = 0 gives an empty array.
 */
package jp.privira.framework.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * OKMathUtil とは、数値のユーティリティクラスです。
 */
public class OKMathUtil {
	/**
	 * 0 から n-1 までを、ランダムに並べ替えた配列を返します。
	 */
	public static int[] randomIndexes(int n) {
		List<Integer> list = new ArrayList<Integer>();
		for(int i = 0; i < n; i++) {
			list.add(i);
		}
		// shuffle uses its default random source, so separate calls give different orders.
		Collections.shuffle(list);
		int[] indexes = new int[n];
		for(int i = 0; i < n; i++) {
			indexes[i] = list.get(i);
		}
		return indexes;
	}
}
