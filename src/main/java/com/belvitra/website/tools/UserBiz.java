/*
 * Caches the current User in a static field in front of AppPreference. getUser loads it on first
 * use, and saveUser and logout update both the field and the stored copy.
 */
package com.belvitra.website.tools;

import android.content.Context;

import com.belvitra.website.moudle.loginAndRegister.bean.User;

public class UserBiz {
	private static User user; 
	
	public static User getUser(Context mContext) {
		if(user == null) {
			user = AppPreference.getUser(mContext);
			
		}
		
		return user;
	}
	
	public static void saveUser(Context mContext, User user) {
		
		UserBiz.user = user;
		
		AppPreference.saveUser(mContext, user);
	}
	
	public static void logout(Context mContext) {
		
	user = null;
		
		AppPreference.logout(mContext);
	}
}
