/*
 * Stands in for com.umeng.update.UmengUpdateListener of the Umeng auto-update SDK: told the result
 * of UmengUpdateAgent.update (0 an update exists, 1 none, 2 not on Wi-Fi, 3 timed out).
 */
package com.umeng.update;

public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
