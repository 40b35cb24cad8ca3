/*
 * HTTP contract returning response bodies as streams: a plain GET, a POST with a body string, and
 * a POST with parameter and header maps.
 */
package com.taobao.wireless.android.net;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public interface HttpRequester {
	InputStream get(String url) throws IOException;

	InputStream post(String url, String content) throws IOException;

	InputStream postWithParams(String url, Map params, Map headers) throws IOException;
}
