/*
 * Builds a request signature: it sorts the given strings and hashes their concatenation with
 * Md5Encrypt.MD5. The set is unordered and collapses duplicates, so the result depends only on
 * which distinct strings are present, not on the order they were added.
 */
package com.belvitra.website.implment.encrypt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * 请求签名。The set holds every key and every value of a request (empty ones already dropped,
 * without "digest"). The signature is Md5Encrypt.MD5 of those strings sorted in natural
 * (String.compareTo) order and joined with no separator. The server checks "digest" the same way.
 */
public class Encrypt {

	private HashSet<String> set;

	public Encrypt(HashSet<String> set) {
		this.set = set == null ? new HashSet<String>() : set;
	}

	public String getSignature() {
		List<String> items = new ArrayList<String>(set);
		// A HashSet can hold one null, and String.compareTo would throw on it during the sort, so
		// it is removed first.
		items.remove(null);
		Collections.sort(items);
		StringBuilder sb = new StringBuilder();
		for (String item : items) {
			sb.append(item);
		}
		return Md5Encrypt.MD5(sb.toString());
	}
}
