/*
 * Hashing helpers: MD5 of bytes or of UTF-8 text, hex rendering through HexUtil, and random UUID
 * strings. The string helpers turn empty input into an empty string.
 */
package com.lorsania.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;

public class SecurityUtil {
	private static String TAG = "SecurityUtil";

	public static String toHex(byte[] raw) {
		if (raw == null || raw.length == 0) {
			return "";
		}
		return HexUtil.toHexString(raw, true);
	}

	/**
	 * Returns null for null or empty input and when the platform has no MD5 provider.
	 */
	public static byte[] md5Digest(byte[] input) {
		byte[] digest = null;

		if (input != null && input.length != 0) {
			try {
				MessageDigest md = MessageDigest.getInstance("MD5");
				md.reset();
				md.update(input);
				digest = md.digest();
			} catch (NoSuchAlgorithmException e) {
				Log.e(e);
			}
		}

		return digest;
	}


	/**
	 * lower case的md5 16进制字符串
	 */
	public static String md5HexLowerCase(String input) {
		String result = md5Hex(input);
		return !TextUtils.isEmpty(result) ? result.toLowerCase(Locale.US) : result;
	}

	/**
	 * 计算md5
	 */
	public static String md5Hex(String input) {
		// Gives "" for empty input and null if UTF-8 encoding fails.
		String result = "";
		if (TextUtils.isEmpty(input)) return result;

		try {
			byte[] messageDigest = md5Digest(input.getBytes("UTF-8"));
			result = toHex(messageDigest);
		} catch (UnsupportedEncodingException e) {
			Log.e(e);
			result = null;
		}
		return result;
	}

	/**
	 * Random UUID as its 36-character hyphenated string.
	 */
	public static String generateUuid() {
		return UUID.randomUUID().toString();
	}
}
