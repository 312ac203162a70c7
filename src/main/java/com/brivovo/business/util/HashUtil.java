/*
 * Returns the SHA-256 digest of the UTF-8 bytes of the input as lowercase hex, cut to the
 * requested length.
 */
package com.brivovo.business.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 接口签名用的摘要：UTF-8 文本的 SHA-256，十六进制小写
 */
public class HashUtil {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * @param input 签名串
	 * @param length 取摘要十六进制串的前 length 位（最多 64 位）
	 */
	public static String hash(String input, int length) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			byte[] bytes = digest.digest(input.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(bytes.length * 2);
			for (byte b : bytes) {
				// The high nibble comes first; the mask removes sign extension, so byte -1 becomes
				// "ff".
				hex.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
			}
			// The length is clamped to the range 0 to 64: 100 gives the full 64 characters, and a
			// negative value gives "".
			int end = Math.max(0, Math.min(length, hex.length()));
			return hex.substring(0, end);
		} catch (NoSuchAlgorithmException e) {
			// Java requires SHA-256 and UTF-8 on every platform, so these checked exceptions are
			// rethrown unchecked.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
