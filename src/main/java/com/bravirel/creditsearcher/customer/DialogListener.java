/*
 * Callbacks a host activity implements to receive clicks and dismissals from the app's dialogs,
 * keyed by dialog id.
 */
package com.bravirel.creditsearcher.customer;

public interface DialogListener {
    boolean onDialogClicked(int dialogId, int which, Object... extras);

    boolean onDialogBtnYesClicked(int dialogId, Object... extras);

    boolean onDialogBtnNoClicked(int dialogId);

    void onDialogDismissed(int dialogId);
}
