/*
 * Wraps a server JSON object and reads fields through the opt accessors, so a missing field yields
 * 0 or null instead of an exception. decodeBody and parseJson turn a response stream into text and
 * then into a JSONObject, closing the stream either way.
 */
package com.taobao.wireless.android.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务端的应答：code(1为成功)、message和data对象；登录应答另有errorCode(0为成功)和resultCode。
 */
public class BizResponse {
	private final JSONObject json;

	public BizResponse(JSONObject json) {
		this.json = json;
	}

	/**
	 * 读出应答正文，流为null时返回null
	 */
	public static String decodeBody(InputStream in) throws IOException {
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			// Decodes as UTF-8 only after buffering every byte, so multibyte characters split
			// across reads stay intact.
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/**
	 * 流为null或内容不是JSON对象时返回null
	 */
	public static JSONObject parseJson(InputStream in) throws IOException {
		String body = decodeBody(in);
		if (body == null) {
			return null;
		}
		try {
			return new JSONObject(body);
		} catch (JSONException e) {
			// Malformed or non-object bodies map to null, the same result as a null stream, so
			// callers check a single case.
			return null;
		}
	}

	public int getCode() {
		return json.optInt("code");
	}

	public String getMessage() {
		// Passing null as the fallback makes a missing message null rather than an empty string.
		return json.optString("message", null);
	}

	public int getErrorCode() {
		return json.optInt("errorCode");
	}

	public int getResultCode() {
		return json.optInt("resultCode");
	}

	public JSONObject getData() {
		return json.optJSONObject("data");
	}

	/**
	 * data中的值，不存在时返回null
	 */
	public Object getData(String key) {
		JSONObject data = getData();
		Object value = data == null ? null : data.opt(key);
		// JSON null becomes Java null, so callers can cast without meeting JSONObject.NULL.
		return value == JSONObject.NULL ? null : value;
	}

	public String toString() {
		return json.toString();
	}
}
