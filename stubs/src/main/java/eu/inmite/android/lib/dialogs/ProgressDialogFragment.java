/*
 * Stands in for eu.inmite.android.lib.dialogs.ProgressDialogFragment of android-styled-dialogs
 * (not to be had as a jar): a support DialogFragment showing a spinner with a message (and a
 * title, if one is given), made and shown through its builder.
 */
package eu.inmite.android.lib.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class ProgressDialogFragment extends DialogFragment {

	private static final String ARG_MESSAGE = "message";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CANCELABLE = "cancelable";

	public static ProgressDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
		return new ProgressDialogBuilder(context, fragmentManager);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments() != null ? getArguments() : new Bundle();
		// The platform's ProgressDialog is used, not the library's own styled layout, so it takes
		// the theme's look.
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setIndeterminate(true);
		String title = args.getString(ARG_TITLE);
		if (title != null) {
			dialog.setTitle(title);
		}
		dialog.setMessage(args.getString(ARG_MESSAGE));
		dialog.setCanceledOnTouchOutside(args.getBoolean(ARG_CANCELABLE, true));
		return dialog;
	}

	public static class ProgressDialogBuilder {
		private final FragmentManager fragmentManager;
		private String message;
		private String title;
		private boolean cancelable = true;
		private String tag = "simple_dialog";

		protected ProgressDialogBuilder(Context context, FragmentManager fragmentManager) {
			this.fragmentManager = fragmentManager;
		}

		public ProgressDialogBuilder setMessage(String message) {
			this.message = message;
			return this;
		}

		public ProgressDialogBuilder setTitle(String title) {
			this.title = title;
			return this;
		}

		public ProgressDialogBuilder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public ProgressDialogBuilder setTag(String tag) {
			this.tag = tag;
			return this;
		}

		/** Adds the dialog to the fragment manager under the tag and returns it. */
		public DialogFragment show() {
			ProgressDialogFragment fragment = new ProgressDialogFragment();
			Bundle args = new Bundle();
			args.putString(ARG_MESSAGE, message);
			args.putString(ARG_TITLE, title);
			args.putBoolean(ARG_CANCELABLE, cancelable);
			fragment.setArguments(args);
			fragment.setCancelable(cancelable);
			fragment.show(fragmentManager, tag);
			return fragment;
		}
	}
}
