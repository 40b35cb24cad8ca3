/*
 * Endpoint URLs read once, at class load, from system properties, falling back to built-in
 * defaults when a property is unset.
 */
package com.taobao.wireless.android.net;

/**
 * 服务地址；系统属性api.host和message.host可指向别的服务器
 */
public final class NetConstants {
	public static final String API_HOST = System.getProperty("api.host", "http://twlife.client.taobao.com/client");
	public static final String MESSAGE_HOST = System.getProperty("message.host", "https://messages.example/client");
}
