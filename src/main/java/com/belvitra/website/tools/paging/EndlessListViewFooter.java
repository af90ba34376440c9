/*
 * Builds the footer row of a spinner and a grey hint text, entirely in code. It carries
 * AbsListView layout params so a list can host it directly, and so setVisiableHeight can change
 * its height.
 */
package com.belvitra.website.tools.paging;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 分页加载时列表底部的"正在加载..."行
 */
public class EndlessListViewFooter extends LinearLayout {

	public EndlessListViewFooter(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));

		ProgressBar progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleSmall);
		addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		TextView hint = new TextView(context);
		hint.setText("正在加载...");
		hint.setTextColor(0xFF999999);
		hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				getResources().getDisplayMetrics());
		addView(hint, lp);
	}

	/**
	 * 设置高度（像素）
	 */
	public void setVisiableHeight(int height) {
		// The cast holds as long as the params set in the constructor are not replaced by another
		// type.
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) getLayoutParams();
		// A negative height is clamped, e.g. -20 becomes 0.
		lp.height = Math.max(0, height);
		setLayoutParams(lp);
	}
}
