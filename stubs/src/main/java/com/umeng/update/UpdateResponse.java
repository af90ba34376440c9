/*
 * Stands in for com.umeng.update.UpdateResponse of the Umeng auto-update SDK (not to be had
 * here): the newest version the update check found.
 */
package com.umeng.update;

import java.io.Serializable;

public class UpdateResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	public boolean hasUpdate;
	/** The newest version's name, e.g. "1.2.0". */
	public String version;
	public String updateLog;
	/** The newest version's versionCode. */
	public int versionCode;

	UpdateResponse(boolean hasUpdate, String version, int versionCode, String updateLog) {
		this.hasUpdate = hasUpdate;
		this.version = version;
		this.versionCode = versionCode;
		this.updateLog = updateLog;
	}
}
