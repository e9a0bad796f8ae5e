// Stand-in for eu.inmite.android.lib.dialogs.ISimpleDialogCancelListener (android-styled-dialogs,
// as the app calls it): told when a dialog is cancelled (back key or touch outside).
package eu.inmite.android.lib.dialogs;

public interface ISimpleDialogCancelListener {
    void onCancelled(int requestCode);
}
