/*
 * Stands in for com.luo.view.BasicItem of the UITableView library (thiagolocatelli's
 * android-uitableview, not to be had as a jar): one row of a UITableView, a line of text.
 */
package com.luo.view;

public class BasicItem {

	private final String title;

	public BasicItem(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
