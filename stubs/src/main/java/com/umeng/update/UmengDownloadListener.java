/*
 * Stands in for com.umeng.update.UmengDownloadListener of the Umeng auto-update SDK: told of the
 * progress of UmengUpdateAgent.startDownload (percent), then of its end (1 for success).
 */
package com.umeng.update;

public interface UmengDownloadListener {

	void OnDownloadStart();

	void OnDownloadUpdate(int progress);

	void OnDownloadEnd(int result, String file);
}
