package com.taobao.wireless.android.util;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;

/**
 * 请求签名：按参数在map中的顺序把key=value拼接起来，末尾加上签名密钥，取其md5的十六进制小写串。
 * 文件参数取其文件名。
 */
public final class SignUtils {
	/**
	 * Order follows the map's iterator, so a TreeMap gives sorted keys while other maps may order
	 * them differently and change the signature. Each pair ends with '&': params {a=1} with key k
	 * hash the string a=1&k.
	 */
	public static String sign(Map params, String key) {
		StringBuilder sb = new StringBuilder();
		Iterator it = params.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			Object value = entry.getValue();
			sb.append(entry.getKey()).append('=')
					.append(value instanceof File ? ((File) value).getName() : String.valueOf(value)).append('&');
		}
		sb.append(key);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// ORing with 0x100 forces three hex digits, so substring(1) keeps two, with a
				// leading zero: byte 0x0a gives 10a, then 0a.
				hex.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
