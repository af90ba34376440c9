/*
 * A plain ScrollView with the three standard constructors, so it can be built from code or from
 * XML layouts; it adds no behaviour.
 */
package com.belvitra.website.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 列表为空时显示的可滚动页面（引导用户登记购房意向等）
 */
public class AddGuestScrollView extends ScrollView {

	public AddGuestScrollView(Context context) {
		super(context);
	}

	public AddGuestScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AddGuestScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
