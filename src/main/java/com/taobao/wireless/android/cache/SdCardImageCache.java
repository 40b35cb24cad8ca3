/*
 * Caches image files on external storage under a wanhuatong directory, laid out as
 * root/size/bucket/name, where size is width times height parsed from the URL and name is the MD5
 * of the file-name part. write stores a URL's stream in its own size directory unless a file is
 * already there. open lists the numeric size directories and returns the first match in a size at
 * least as large as the one requested, so a smaller image can be served from a larger stored copy.
 */
package com.taobao.wireless.android.cache;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 存储图片的sdcard cache，按图片尺寸和名称分目录读写文件
 */
public final class SdCardImageCache {
	
	/**
	 * sdcard root dir
	 */
	private String rootDir;
	
	public SdCardImageCache() {
		File dir = Environment.getExternalStorageDirectory();
		if (dir != null) {
			// rootDir stays null when there is no external storage directory; open then falls back
			// to a fixed path.
			rootDir = dir.toString() + "/wanhuatong/";
			File tmpFile = new File(rootDir);
			if (!tmpFile.exists()) {
				// mkdir creates only the last level; write later uses mkdirs for the nested size
				// and bucket directories.
				tmpFile.mkdir();
			}
		}
	}
	
	/**
	 * 计算子目录
	 * 
	 * @param imgName
	 * @return
	 */
	private static String hashBucket(String imgName) {
		// Spreads files over 16 subdirectories by the first character's code modulo 16; for a hex
		// MD5 name, '0' (48) gives "0" and 'a' (97) gives "1".
		char c = imgName.charAt(0);
		return String.valueOf(c % 16);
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
			String enStr = number.toString(16);
			while (enStr.length() < 32) {
				enStr = "0" + enStr;
			}
			return enStr;
		} catch (NoSuchAlgorithmException e) {
			// ignore
		}
		return str;
	}
	
	/**
	 * 从url解析出name和size
	 * 
	 * @param url
	 * @return name为图片名称的md5，size为宽乘高
	 */
	private ImageKey parseImageKey(String url) {
		//去掉url最后一个"/"及其之前的部分
		Pattern p = Pattern.compile("(.*/)");
		Matcher prefixMatcher = p.matcher(url);
		String prefix = null;
		if (prefixMatcher.find()) {
			prefix = prefixMatcher.group(1);
		}
		
		// Example: "a/b/abc_120x80.jpg" loses the greedy prefix "a/b/" and leaves
		// "abc_120x80.jpg".
		String path = prefix == null ? url : url.replace(prefix, "");
		
		//获取图片大小信息
		Pattern pSize = Pattern.compile("_([^_]*)\\.jpg");
		Matcher sizeMatcher = pSize.matcher(path);
		String imgSize = "";
		// The last "_..." before ".jpg" wins, so only the final size suffix is taken.
		while (sizeMatcher.find()) {
			imgSize = sizeMatcher.group(1);
		}
		
		//去掉图片大小信息之后剩余的是图片名称部分
		path = path.replace("_" + imgSize + ".jpg", "");
		String size = "0";
		// Only a WIDTHxHEIGHT form counts: 120x80 gives size "9600", and anything else keeps "0".
		if (imgSize != null && imgSize.matches("\\d+x\\d+")) {
			String[] xy = imgSize.split("x");
			int x = Integer.valueOf(xy[0]);
			int y = Integer.valueOf(xy[1]);
			size = String.valueOf(x * y);
		}
		
		//对图片名称进行md5，名称为空时使用完整的url
		String name = (path != null && path.length() > 0) ? md5(path) : md5(url);
		return new ImageKey(size, name);
	}
	
	public final InputStream open(String url) {
    	if (rootDir == null) {
    		rootDir = "/sdcard/" + "wanhuatong/";
    	}
		File rootDirFile = new File(rootDir);
		// 取得当前sd卡中目录树
		String[] children = rootDirFile.list();
		List<Integer> sizeList = new ArrayList<Integer>();
		for (int i = 0; children != null && i < children.length; i++) {
			sizeList.add(Integer.valueOf(children[i]));
		}
		File f = null;
		if (sizeList.size() != 0) {
			// 对图片尺寸倒敍排列
			Collections.sort(sizeList, new SdCardDirComparator());
			// 集合参数提供尺寸 字符串参数提供路径
			ImageKey imgKey = parseImageKey(url);
			for (int i = 0; i < sizeList.size(); i++) {
				int size = sizeList.get(i);
				// The scan stops at the first directory smaller than the requested area, so with
				// largest-first ordering only equal or larger sizes are searched. Example: a
				// request of 9600 with directories 20000, 9600 and 400 checks the first two only.
				if (size < Integer.valueOf(imgKey.size)) {
					break;
				}
				String parent = rootDir + size + "/" + hashBucket(imgKey.name);
				f = new File(parent, imgKey.name);
				// A missing file in one size directory moves the search on to the next one.
				if (f.exists()) {
					try {
						return new FileInputStream(f);
					} catch (FileNotFoundException e) {
						// ignore
					}
				}
			}
		}
    	return null;
	}

	
	/***
	 * 把输入流写入文件
	 * 
	 * @param url
	 *            图片地址
	 * @param stream
	 *            输入流
	 * @return boolean
	 */
	public final boolean write(String url, InputStream stream) {
    	// 解析图片完后，写入sdcard
		ImageKey imgKey = parseImageKey(url);
    	// Example: size "9600" and a name starting with 'a' give rootDir + "9600/1".
    	String parent = rootDir + imgKey.size + "/" + hashBucket(imgKey.name);
		File dirFile = new File(parent);
		// 按图片尺寸建立dir
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		if (parent != null) {
			// 文件不存在时才写入
			File f = new File(parent, imgKey.name);
			// An existing file is never overwritten; that path skips to the close below and
			// returns false.
			if (!f.exists()) {
				FileOutputStream out = null;
				boolean written = false;
				try {
					f.createNewFile();
					byte[] buffer = new byte[1024];
					int count;
					out = new FileOutputStream(f);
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
						stream.close();
						if (out != null) {
							out.flush();
							out.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
						// 关闭失败时同样返回true
						written = true;
					}
				}
				// 复制中途失败时删除不完整的文件
				if (!written) {
					f.delete();
				}
				return written;
			}
		}
		try {
			// Closed here too, so the caller's stream is consumed whether or not a file was
			// written.
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
}
