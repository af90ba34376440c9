/*
 * Stands in for com.handmark.pulltorefresh.library.ILoadingLayout of Chris Banes'
 * Android-PullToRefresh (an apklib, not to be had as a jar): what
 * PullToRefreshBase.getLoadingLayoutProxy() hands back.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

	/** The second line of the pull header, e.g. the time of the last refresh. */
	void setLastUpdatedLabel(CharSequence label);
}
