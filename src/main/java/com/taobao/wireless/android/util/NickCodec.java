/*
 * Thin wrapper over android.util.Base64 with NO_WRAP, giving one unbroken line of output.
 */
package com.taobao.wireless.android.util;

import android.util.Base64;

/**
 * 旺旺聊天地址中to_user参数的编码：昵称的GBK字节按Base64编码，结果只含ASCII，按GBK或UTF-8读都相同
 */
public final class NickCodec {
	private NickCodec() {
	}

	/**
	 * 输入昵称的GBK字节，返回Base64编码后的字节(不换行)
	 */
	public static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}
}
