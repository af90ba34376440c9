/*
 * Stands in for com.umeng.fb.model.Conversation of the Umeng feedback SDK (not to be had here): a
 * feedback conversation, kept in memory. addUserReply keeps the text as not yet sent; sync marks
 * the unsent replies sent and hands them to the SyncListener's onSendUserReply (on the main
 * looper); no developer replies arrive.
 */
package com.umeng.fb.model;

import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.SyncListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Conversation {

	private final List<Reply> replies = new ArrayList<Reply>();

	public Conversation() {
	}

	public synchronized void addUserReply(String content) {
		replies.add(new Reply(content, Reply.TYPE_USER_REPLY, System.currentTimeMillis(), Reply.STATUS_NOT_SENT));
	}

	public void sync(final SyncListener listener) {
		final List<Reply> sent = new ArrayList<Reply>();
		synchronized (this) {
			for (Reply r : replies) {
				if (Reply.STATUS_NOT_SENT.equals(r.status)) {
					r.status = Reply.STATUS_SENT;
					sent.add(r);
				}
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onReceiveDevReply(Collections.<Reply>emptyList());
					listener.onSendUserReply(sent);
				}
			}
		});
	}
}
