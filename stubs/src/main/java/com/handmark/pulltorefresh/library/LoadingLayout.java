/*
 * Stands in for com.handmark.pulltorefresh.library.internal.LoadingLayout of Chris Banes'
 * Android-PullToRefresh: the pull header, a state line ("下拉刷新" / "松开刷新" / "正在刷新...") and
 * the last-updated line, with plain colours and no resources.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoadingLayout extends LinearLayout implements ILoadingLayout {

	static final String PULL_LABEL = "下拉刷新";
	static final String RELEASE_LABEL = "松开刷新";
	static final String REFRESHING_LABEL = "正在刷新...";

	private final TextView stateText;
	private final TextView subText;

	public LoadingLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundColor(0xFFF2F2F2);
		int pad = dp(8);
		setPadding(pad, pad, pad, pad);
		stateText = new TextView(context);
		stateText.setTextColor(0xFF666666);
		stateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		stateText.setGravity(Gravity.CENTER);
		stateText.setText(PULL_LABEL);
		addView(stateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		subText = new TextView(context);
		subText.setTextColor(0xFF999999);
		subText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		subText.setGravity(Gravity.CENTER);
		subText.setVisibility(View.GONE);
		addView(subText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		subText.setText(label);
		subText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}

	void setStateLabel(CharSequence label) {
		stateText.setText(label);
	}

	CharSequence getStateLabel() {
		return stateText.getText();
	}

	/** The height the header takes while refreshing. */
	int getContentHeight() {
		// A fixed 56 dp in this stub, whatever the header's text and padding; the library's header
		// instead measures its laid-out inner layout.
		return dp(56);
	}

	private int dp(int v) {
		return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
	}
}
