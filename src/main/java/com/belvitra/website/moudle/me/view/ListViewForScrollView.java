/*
 * Gives MyListView a second name with only the two-argument constructor, which is the one XML
 * inflation calls.
 */
package com.belvitra.website.moudle.me.view;

import android.content.Context;
import android.util.AttributeSet;

import com.belvitra.website.widget.MyListView;

/**
 * A ListView for use inside a ScrollView: the me screens' name for the widget's MyListView, which
 * measures itself to the full height of all its rows.
 */
public class ListViewForScrollView extends MyListView {

	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
