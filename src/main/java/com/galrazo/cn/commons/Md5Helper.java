package com.galrazo.cn.commons;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32-character lower-case hex strings. Callers that need upper case (login tickets,
 * third-party passwords) call toUpperCase() on the result themselves.
 */
public class Md5Helper {

	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',
			'b', 'c', 'd', 'e', 'f' };

	private Md5Helper() {
	}

	/**
	 * MD5 of the UTF-8 bytes of the text; a null text is hashed as "".
	 */
	public static String hashString(String text) {
		if (text == null) {
			text = "";
		}
		byte[] bytes;
		try {
			bytes = text.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this fallback to the platform charset is not expected
			// to run.
			bytes = text.getBytes();
		}
		return hashBytes(bytes);
	}

	/**
	 * MD5 of the given bytes, or null when the bytes are null or MD5 is not available.
	 */
	public static String hashBytes(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		// A new digest on every call, since a MessageDigest keeps state and is not thread-safe.
		MessageDigest digest = newDigest();
		if (digest == null) {
			return null;
		}
		digest.update(bytes);
		return toHex(digest.digest());
	}

	/**
	 * MD5 of the file's content, read in blocks so that large uploads need little memory. Returns
	 * null when MD5 is not available.
	 */
	public static String hashFile(File file) throws IOException {
		MessageDigest digest = newDigest();
		if (digest == null) {
			return null;
		}
		// A missing or unreadable file throws IOException to the caller. The stream is closed even
		// when a read fails.
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				digest.update(buffer, 0, read);
			}
		} finally {
			in.close();
		}
		return toHex(digest.digest());
	}

	private static MessageDigest newDigest() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String toHex(byte[] bytes) {
		// MD5 has 16 bytes, giving 32 hex characters.
		char[] chars = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// The & 0x0f strips the sign of negative bytes: 0xAB (-85) >> 4 is -6, and & 0x0f
			// gives 10, so the digit is 'a'.
			chars[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0f];
			chars[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0f];
		}
		return new String(chars);
	}
}
