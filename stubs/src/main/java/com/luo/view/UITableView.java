/*
 * Stands in for com.luo.view.UITableView of the UITableView library (thiagolocatelli's
 * android-uitableview, not to be had as a jar): a grouped table of text rows, built from the
 * items added once commit() is called; a tap on a row hands its index (in the order the items
 * were added) to the ClickListener.
 */
package com.luo.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class UITableView extends LinearLayout {

	public interface ClickListener {
		void onClick(int index);
	}

	private final List<BasicItem> items = new ArrayList<BasicItem>();
	private ClickListener clickListener;

	public UITableView(Context context) {
		this(context, null);
	}

	public UITableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void addBasicItem(BasicItem item) {
		items.add(item);
	}

	public void setClickListener(ClickListener listener) {
		clickListener = listener;
	}

	/** Builds the rows of the items added so far. */
	public void commit() {
		removeAllViews();
		float density = getResources().getDisplayMetrics().density;
		for (int i = 0; i < items.size(); i++) {
			if (i > 0) {
				View divider = new View(getContext());
				divider.setBackgroundColor(0xFFDDDDDD);
				addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));
			}
			TextView row = new TextView(getContext());
			row.setText(items.get(i).getTitle());
			row.setTextColor(0xFF333333);
			row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			row.setGravity(Gravity.CENTER_VERTICAL);
			int pad = (int) (15 * density);
			row.setPadding(pad, 0, pad, 0);
			row.setMinHeight((int) (48 * density));
			StateListDrawable bg = new StateListDrawable();
			bg.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(0xFFE5E5E5));
			bg.addState(new int[0], new ColorDrawable(0xFFFFFFFF));
			row.setBackgroundDrawable(bg);
			final int index = i;
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null) {
						clickListener.onClick(index);
					}
				}
			});
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}
}
