/*
 * Returns a fresh random version 4 UUID as its 36-character hyphenated string.
 */
package com.jh.util;

import java.util.UUID;

/**
 * 生成随机 guid
 */
public class GUID {

	public static String getGUID() {
		return UUID.randomUUID().toString();
	}
}
