/*
 * Shows a frameless dialog with the dialog_blocking layout that cannot be canceled by touch or
 * back, and whose key listener consumes every key, so it goes away only when code dismisses it.
 */
package com.bravirel.creditsearcher.customer;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravirel.creditsearcher.R;

public class BlockingDialogFragment extends BaseDialogFragment {
    @Override
    public int getDialogId() {
        // Fixed id passed to DialogListener.onDialogDismissed.
        return 8;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_blocking, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so it is in place when onCreateDialog builds the dialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.ProgressDialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog != null) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.setOnKeyListener(new BlockingKeyListener(this));
        return dialog;
    }
}
