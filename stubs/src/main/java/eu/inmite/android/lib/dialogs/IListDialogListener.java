/*
 * Stands in for eu.inmite.android.lib.dialogs.IListDialogListener of android-styled-dialogs
 * (not to be had as a jar): told which row of a ListDialogFragment was chosen.
 */
package eu.inmite.android.lib.dialogs;

public interface IListDialogListener {

	void onListItemSelected(String value, int number);
}
