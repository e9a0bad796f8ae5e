// Stand-in for eu.inmite.android.lib.dialogs.IListDialogListener (android-styled-dialogs, as the
// app calls it): told which row of a list dialog was picked.
package eu.inmite.android.lib.dialogs;

public interface IListDialogListener {
    void onListItemSelected(String value, int number);
}
