/*
 * Shows an indeterminate progress dialog with a fixed wait message that ignores the search key;
 * the cancelable argument decides whether back or a tap outside can close it.
 */
package com.bravirel.creditsearcher.customer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ProgressDialogFragment extends DialogFragment {

    /**
     * The flag goes into the arguments so it is kept when the system recreates the fragment.
     */
    public static ProgressDialogFragment newInstance(boolean cancelable) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("cancelable", cancelable);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog progressDialog = new NoSearchProgressDialog(this, getActivity());
        Bundle arguments = getArguments();
        // Missing arguments mean not cancelable.
        boolean cancelable = false;
        if (arguments != null) {
            cancelable = arguments.getBoolean("cancelable", false);
        }
        progressDialog.setMessage("请稍候");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(cancelable);
        return progressDialog;
    }
}
