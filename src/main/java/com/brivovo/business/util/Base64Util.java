package com.brivovo.business.util;

import android.util.Base64;

/**
 * Base64 解码（忽略换行等空白）
 */
public class Base64Util {

	/**
	 * @throws IllegalArgumentException 内容不是合法的 Base64
	 * @throws NullPointerException s 为 null
	 */
	public static byte[] decode(String s) {
		return Base64.decode(s, Base64.DEFAULT);
	}
}
