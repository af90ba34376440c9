/*
 * Stands in for com.umeng.fb.model.UserInfo of the Umeng feedback SDK (not to be had here): the
 * user's contact details sent with feedback (key such as "plain", "email", "phone" to value).
 */
package com.umeng.fb.model;

import java.util.HashMap;
import java.util.Map;

public class UserInfo {

	private Map<String, String> contact = new HashMap<String, String>();

	public Map<String, String> getContact() {
		return contact;
	}

	public void setContact(Map<String, String> contact) {
		this.contact = contact == null ? new HashMap<String, String>() : contact;
	}
}
