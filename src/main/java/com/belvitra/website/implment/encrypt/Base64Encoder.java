/*
 * Encodes a string's UTF-8 bytes as Base64 on one line, and returns an empty string if encoding
 * throws.
 */
package com.belvitra.website.implment.encrypt;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Encoder {
	/**
	 * Base64编码，结果中去掉换行符
	 * @param dataStr
	 * @return
	 */
	public static String Base64(String dataStr){
		String str = "";
		try {
			str = Base64.encodeToString(dataStr.getBytes("UTF-8"), Base64.DEFAULT);
			str = str.replaceAll("\n", "");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}
}
