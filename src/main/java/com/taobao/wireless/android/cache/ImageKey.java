/*
 * Immutable pair of a size string and a name string that together identify one cached image.
 */
package com.taobao.wireless.android.cache;

/**
 * 图片在sdcard上的键：size为宽乘高，name为图片名称的md5
 */
final class ImageKey {
	final String size;
	final String name;

	ImageKey(String size, String name) {
		this.size = size;
		this.name = name;
	}
}
