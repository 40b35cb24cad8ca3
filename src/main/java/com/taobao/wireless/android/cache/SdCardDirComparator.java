package com.taobao.wireless.android.cache;

import java.util.Comparator;

/**
 * 图片尺寸目录倒序排列
 */
final class SdCardDirComparator implements Comparator<Integer> {
	final SdCardImageCache cache;

	SdCardDirComparator(SdCardImageCache cache) {
		this.cache = cache;
	}

	public final int compare(Integer a, Integer b) {
		return b.compareTo(a);
	}
}
