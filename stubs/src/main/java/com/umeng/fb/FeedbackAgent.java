/*
 * Stands in for com.umeng.fb.FeedbackAgent of the Umeng feedback SDK (not to be had here): the
 * app's feedback, one default conversation kept in memory for the process, and the user's
 * contact details. Nothing is sent anywhere.
 */
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {

	private static Conversation defaultConversation;
	private static UserInfo userInfo;

	public FeedbackAgent(Context context) {
	}

	public Conversation getDefaultConversation() {
		synchronized (FeedbackAgent.class) {
			if (defaultConversation == null) {
				defaultConversation = new Conversation();
			}
			return defaultConversation;
		}
	}

	public void setUserInfo(UserInfo info) {
		synchronized (FeedbackAgent.class) {
			userInfo = info;
		}
	}

	public UserInfo getUserInfo() {
		synchronized (FeedbackAgent.class) {
			return userInfo;
		}
	}
}
