// Stand-in for eu.inmite.android.lib.dialogs.ISimpleDialogListener (android-styled-dialogs, as the
// app calls it): button callbacks of a SimpleDialogFragment, with the dialog's request code.
package eu.inmite.android.lib.dialogs;

public interface ISimpleDialogListener {
    void onPositiveButtonClicked(int requestCode);

    void onNegativeButtonClicked(int requestCode);

    void onNeutralButtonClicked(int requestCode);
}
