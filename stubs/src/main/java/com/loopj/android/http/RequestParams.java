/*
 * Stands in for com.loopj.android.http.RequestParams of android-async-http (the build the app
 * was written for, with stringEntrySet(), is in no published version): the string and file
 * parameters of one request, sent by AsyncHttpClient as a form, multipart body or query string.
 */
package com.loopj.android.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RequestParams implements Serializable {

	private static final long serialVersionUID = 1L;

	/** String parameters in the order they were put. */
	protected final LinkedHashMap<String, String> urlParams = new LinkedHashMap<String, String>();
	/** Further values of a key that add() gave more than one value, sent as repeated keys. */
	protected final LinkedHashMap<String, List<String>> extraParams = new LinkedHashMap<String, List<String>>();
	/** File parameters; any of them makes the body multipart/form-data. */
	protected final LinkedHashMap<String, File> fileParams = new LinkedHashMap<String, File>();

	public RequestParams() {
	}

	/** Sets key to value (replacing any value it had); a null key or value is ignored. */
	public synchronized void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
			extraParams.remove(key);
		}
	}

	public void put(String key, int value) {
		put(key, String.valueOf(value));
	}

	public void put(String key, long value) {
		put(key, String.valueOf(value));
	}

	/** Adds a file to upload under key; the request then goes as multipart/form-data. */
	public synchronized void put(String key, File file) throws FileNotFoundException {
		if (file == null || !file.exists()) {
			throw new FileNotFoundException(file == null ? "null" : file.getPath());
		}
		if (key != null) {
			fileParams.put(key, file);
		}
	}

	/** Adds a value under key; a key that has a value already gets one more (a repeated key). */
	public synchronized void add(String key, String value) {
		if (key == null || value == null) {
			return;
		}
		if (!urlParams.containsKey(key)) {
			urlParams.put(key, value);
			return;
		}
		List<String> more = extraParams.get(key);
		if (more == null) {
			more = new ArrayList<String>();
			extraParams.put(key, more);
		}
		more.add(value);
	}

	public synchronized boolean has(String key) {
		return urlParams.containsKey(key) || fileParams.containsKey(key);
	}

	public synchronized void remove(String key) {
		urlParams.remove(key);
		extraParams.remove(key);
		fileParams.remove(key);
	}

	/**
	 * The string parameters as a copy: removing parameters while iterating over it is safe.
	 */
	public synchronized Set<Map.Entry<String, String>> stringEntrySet() {
		Set<Map.Entry<String, String>> set = new LinkedHashSet<Map.Entry<String, String>>();
		for (Map.Entry<String, String> e : urlParams.entrySet()) {
			set.add(new AbstractMap.SimpleImmutableEntry<String, String>(e.getKey(), e.getValue()));
		}
		return set;
	}

	/** Every string key/value pair, repeated keys included, in order. */
	synchronized List<String[]> stringPairs() {
		List<String[]> pairs = new ArrayList<String[]>();
		for (Map.Entry<String, String> e : urlParams.entrySet()) {
			pairs.add(new String[] { e.getKey(), e.getValue() });
			List<String> more = extraParams.get(e.getKey());
			if (more != null) {
				for (String v : more) {
					pairs.add(new String[] { e.getKey(), v });
				}
			}
		}
		return pairs;
	}

	synchronized Map<String, File> files() {
		return new LinkedHashMap<String, File>(fileParams);
	}

	/** The string parameters URL-encoded (UTF-8) as key=value&key=value. */
	String getParamString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (String[] p : stringPairs()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Always UTF-8 here; the library's class encodes with its content encoding, which
				// setContentEncoding can change from the UTF-8 default.
				sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
						.append(URLEncoder.encode(p[1], "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	@Override
	public synchronized String toString() {
		StringBuilder sb = new StringBuilder();
		for (String[] p : stringPairs()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(p[0]).append('=').append(p[1]);
		}
		for (String key : fileParams.keySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(key).append('=').append("FILE");
		}
		return sb.toString();
	}
}
