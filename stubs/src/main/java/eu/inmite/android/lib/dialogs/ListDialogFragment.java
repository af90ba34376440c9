/*
 * Stands in for eu.inmite.android.lib.dialogs.ListDialogFragment of android-styled-dialogs (not
 * to be had as a jar): a support DialogFragment listing items under a title; a tap on an item
 * tells the IListDialogListener and closes the dialog.
 */
package eu.inmite.android.lib.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class ListDialogFragment extends DialogFragment {

	private static final String ARG_TITLE = "title";
	private static final String ARG_ITEMS = "items";

	private IListDialogListener listener;

	public static ListDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
		return new ListDialogBuilder(context, fragmentManager);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments() != null ? getArguments() : new Bundle();
		final String[] items = args.getStringArray(ARG_ITEMS) != null ? args.getStringArray(ARG_ITEMS) : new String[0];
		// The platform's AlertDialog list is shown, not the library's own styled dialog layout.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		String title = args.getString(ARG_TITLE);
		if (title != null) {
			builder.setTitle(title);
		}
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A target fragment is never asked, unlike the library, which asks it before the
				// activity. The builder's listener is a plain field, so a fragment the system
				// recreates falls back to the activity.
				IListDialogListener l = listener;
				if (l == null && getActivity() instanceof IListDialogListener) {
					l = (IListDialogListener) getActivity();
				}
				if (l != null) {
					l.onListItemSelected(items[which], which);
				}
				dismiss();
			}
		});
		return builder.create();
	}

	public static class ListDialogBuilder {
		private final FragmentManager fragmentManager;
		private String title;
		private String[] items;
		private IListDialogListener listener;
		private String tag = "list_dialog";

		protected ListDialogBuilder(Context context, FragmentManager fragmentManager) {
			this.fragmentManager = fragmentManager;
		}

		public ListDialogBuilder setTitle(String title) {
			this.title = title;
			return this;
		}

		public ListDialogBuilder setItems(String[] items) {
			this.items = items;
			return this;
		}

		public ListDialogBuilder setListDialogListener(IListDialogListener listener) {
			this.listener = listener;
			return this;
		}

		public DialogFragment show() {
			ListDialogFragment fragment = new ListDialogFragment();
			Bundle args = new Bundle();
			args.putString(ARG_TITLE, title);
			args.putStringArray(ARG_ITEMS, items);
			fragment.setArguments(args);
			fragment.listener = listener;
			fragment.show(fragmentManager, tag);
			return fragment;
		}
	}
}
