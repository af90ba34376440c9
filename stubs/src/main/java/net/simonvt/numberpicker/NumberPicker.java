/*
 * Stands in for net.simonvt.numberpicker.NumberPicker of Simon Vig Therkildsen's NumberPicker
 * backport (not to be had as a jar): Android's own android.widget.NumberPicker, whose text field
 * carries the library's id R.id.np__numberpicker_input (declared in stubs/res/values/ids.xml).
 */
package net.simonvt.numberpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * Needs API 11, where android.widget.NumberPicker first appears, while the backport also runs on
 * older Android.
 */
public class NumberPicker extends android.widget.NumberPicker {

	public NumberPicker(Context context) {
		super(context);
		tagInput(this);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		tagInput(this);
	}

	public NumberPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		tagInput(this);
	}

	private static boolean tagInput(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof EditText) {
				child.setId(R.id.np__numberpicker_input);
				return true;
			}
			if (child instanceof ViewGroup && tagInput((ViewGroup) child)) {
				return true;
			}
		}
		return false;
	}
}
