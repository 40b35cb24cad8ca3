/*
 * Stores byte streams as files in the app's cache directory, each named by the 32-digit hex MD5 of
 * its key, so any string key gives a usable file name. open returns a stream over an existing file
 * or null, and counts every call in CacheFacade.accessCount. write copies the whole input to the
 * file, closes the input, and removes a partial file when copying fails.
 */
package com.taobao.wireless.android.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/***
 * 文件缓存类
 */
public final class FileCache {
	
	private Context context;
	/** 缓存路径，应用的缓存目录 */
	private String cacheDir;
	
	/**
	 * 构造
	 * 
	 * @param context
	 *            上下文
	 */
	public FileCache(Context context) {
		this.context = context;
		cacheDir = this.context.getCacheDir().toString();
	}
	
	/***
	 * md5摘要
	 * 
	 * @param str
	 *            待摘要的字符串
	 * @return 摘要
	 */
	private static String md5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes());
			BigInteger number = new BigInteger(1, digest);
			// BigInteger drops leading zeros, so a digest whose first byte is 0x0a prints 31
			// digits; the loop pads it back to 32 so names stay fixed-length.
			String enStr = number.toString(16);
			while (enStr.length() < 32) {
				enStr = "0" + enStr;
			}
			return enStr;
		} catch (NoSuchAlgorithmException e) {
			// ignore
		}
		// If MD5 is unavailable, the raw key is used as the file name.
		return str;
	}
	
	/***
	 * 返回指定key对应的文件输入流
	 * 
	 * @param key
	 *            键值
	 * @return 输入流或空
	 */
	public final InputStream open(String key) {
		//文件缓存访问
		CacheFacade.accessCount++;
		// The counter above is raised on misses as well as hits; the caller must close the
		// returned stream.
		InputStream stream =null;
		String bucket = md5(key);
		File cacheFile = new File(cacheDir, bucket);
		if (cacheFile.exists()) {
			try {
				stream = new FileInputStream(cacheFile);
			} catch (FileNotFoundException e) {
				// ignore
			}
		}
		return stream;
	}
	
	/***
	 * 把输入流写入文件
	 * 
	 * @param key
	 * @param stream
	 * @return boolean
	 */
	public final boolean write(String key, InputStream stream) {
		FileOutputStream out = null;
		String bucket = md5(key);
		File cacheFile = new File(cacheDir, bucket);
		boolean written = false;
		try {
			byte[] buffer = new byte[1024];
			int count;
			// Opening truncates any existing file for the key, so a new write replaces the old
			// content.
			out = new FileOutputStream(cacheFile);
			while ((count = stream.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			written = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// The input stream is closed here in every outcome, so callers must not reuse it.
				stream.close();
				if (out != null) {
					out.flush();
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 写入中途失败时删除不完整的文件
		if (!written) {
			cacheFile.delete();
		}
		return written;
	}
	
}
