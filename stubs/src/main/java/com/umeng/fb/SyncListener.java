/*
 * Stands in for com.umeng.fb.SyncListener of the Umeng feedback SDK: told by Conversation.sync of
 * the user's replies it sent and of the developer's replies it received.
 */
package com.umeng.fb;

import com.umeng.fb.model.Reply;

import java.util.List;

public interface SyncListener {

	void onReceiveDevReply(List<Reply> replyList);

	void onSendUserReply(List<Reply> replyList);
}
