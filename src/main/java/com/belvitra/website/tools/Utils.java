/*
 * Static view helpers covering dp-to-pixel conversion, a view's offset from the activity content
 * container, showing and hiding the soft keyboard, and building top-anchored dialogs in the
 * search_dialog style. The dialog builders leave showing the dialog to the caller.
 */
package com.belvitra.website.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.belvitra.website.R;

public class Utils {

	public static int dpToPx(float dp, Resources resources) {
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				resources.getDisplayMetrics());
		// The cast truncates, so 3dp at density 1.75 is 5.25px and returns 5.
		return (int) px;
	}

	public static int getRelativeTop(View myView) {
		if (myView.getId() == android.R.id.content) {
			return myView.getTop();
		} else {
			// Adds each ancestor's top up to the view with id android.R.id.content, whose own top
			// is included. For example, top 20 inside a parent at 100 inside content at 0 gives
			// 120. A view outside that container reaches a parent that is not a View, and the cast
			// fails.
			return myView.getTop() + getRelativeTop((View) myView.getParent());
		}
	}

	// recursively get the relative left to parent(android.R.id.content)
	public static int getRelativeLeft(View myView) {
		if (myView.getId() == android.R.id.content) {
			return myView.getLeft();
		} else {
			return myView.getLeft()
					+ getRelativeLeft((View) myView.getParent());
		}
	}

	public static void ShowKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
	}

	public static void hideKeyBoard(Activity activity) {
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Acts only when some view holds focus, because that view's window token is needed.
		if (activity.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(activity.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			imm.hideSoftInputFromInputMethod(
					activity.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public static Dialog showSearchDialog(Context context, View layout) {
		final Dialog dlg = new Dialog(context, R.style.search_dialog);
		// The very large minimum width makes the layout ask for as much width as the window
		// allows.
		layout.setMinimumWidth(10000);
		Window w = dlg.getWindow();
		w.setContentView(layout);
		 TextView searchTextView = (TextView) layout
		 .findViewById(R.id.et_search);
		// Tapping et_search dismisses the dialog, so the layout must contain a TextView with that
		// id.
		searchTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		int top = 0;
		lp.y = top;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.TOP;
		lp.alpha = 1f;
		// Applies the changed attributes to the window. The dialog is returned without being
		// shown.
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		return dlg;
	}

	public static Dialog showReportGuestSearchDialog(Context context,
			View layout) {
		final Dialog dlg = new Dialog(context, R.style.search_dialog);
		layout.setMinimumWidth(10000);
		Window w = dlg.getWindow();
		w.setContentView(layout);
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		int top = 0;
		lp.y = top;
		lp.gravity = Gravity.TOP;
		lp.alpha = 1f;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		return dlg;
	}
}
