/*
 * Sorts Integer values in descending order by swapping the operands, so compare(100, 200) is
 * positive and 200 comes first.
 */
package com.taobao.wireless.android.cache;

import java.util.Comparator;

/**
 * 图片尺寸目录倒序排列
 */
final class SdCardDirComparator implements Comparator<Integer> {
	public final int compare(Integer a, Integer b) {
		return b.compareTo(a);
	}
}
