/*
 * Singleton that maps a URL to a file path inside a per-type cache subdirectory, naming the file
 * by the URL's MD5 in hex. The instance is rebuilt whenever a different application context is
 * passed in.
 */
package com.jh.common.cache;

import android.content.Context;

import java.io.File;
import java.security.MessageDigest;

/**
 * 本地文件缓存：按地址算出文件在缓存目录中的位置
 */
public class FileCache {
	private static FileCache instance;
	private Context context;

	/**
	 * 缓存文件的种类，各放一个子目录
	 */
	public enum FileEnum {
		IMAGE("image");

		private String dir;

		FileEnum(String dir) {
			this.dir = dir;
		}
	}

	private FileCache(Context context) {
		this.context = context;
	}

	public static synchronized FileCache getInstance(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// Replaced when the application context differs, so the instance follows the context last
		// passed in.
		if (instance == null || instance.context != app) {
			instance = new FileCache(app);
		}
		return instance;
	}

	/**
	 * 地址对应的本地文件全路径（文件不一定存在）；目录不存在时创建
	 */
	public String getLocalFileAbsoluteName(String url, FileEnum fileEnum) {
		// External cache when available, internal cache otherwise.
		File root = context.getExternalCacheDir();
		if (root == null) {
			root = context.getCacheDir();
		}
		File dir = new File(root, fileEnum.dir);
		// mkdirs does nothing when the directory exists, so it can run on every lookup.
		dir.mkdirs();
		return new File(dir, md5(url)).getAbsolutePath();
	}

	private static String md5(String text) {
		try {
			// The 16-byte digest becomes 32 lowercase hex characters; masking gives 0 to 255 so
			// each byte prints as exactly two digits, e.g. -1 becomes ff.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// If MD5 or UTF-8 is unavailable, the name falls back to the URL's decimal hashCode.
			return String.valueOf(text.hashCode());
		}
	}
}
