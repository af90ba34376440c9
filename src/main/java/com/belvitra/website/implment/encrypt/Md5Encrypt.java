/*
 * Hashes text with MD5 over its UTF-8 bytes and writes the 16-byte digest as 32 lowercase hex
 * characters, high nibble first. Encrypt relies on it for request signatures.
 */
package com.belvitra.website.implment.encrypt;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要：32 lowercase hex digits of the MD5 of the text's UTF-8 bytes. CommonUtil.Md5 gives the
 * same output, so a password hashed either way matches.
 */
public class Md5Encrypt {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * @param text null is treated as ""
	 * @return e.g. "e10adc3949ba59abbe56e057f20f883e" for "123456"
	 */
	public static String MD5(String text) {
		if (text == null) {
			text = "";
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(text.getBytes("UTF-8"));
			char[] out = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++) {
				// Each byte becomes two characters: the high four bits here, the low four on the
				// next line. The mask is needed because >> keeps the sign: byte 0xA3 (-93) shifts
				// to 0xFFFFFFFA, masks to 0xA and gives 'a', then '3'.
				out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
				out[i * 2 + 1] = HEX[digest[i] & 0x0f];
			}
			return new String(out);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
