/*
 * Builds a confirm dialog from a caller-chosen id and title and body string resources kept in the
 * arguments; DialogUtils creates the dialog, and its positive button reports to the host listener
 * through ConfirmButtonClickListener.
 */
package com.bravirel.creditsearcher.customer;

import android.app.Dialog;
import android.os.Bundle;

import com.bravirel.commons.utils.DialogUtils;

public class ConfirmDialogFragment extends BaseDialogFragment {
    private static final String ID_KEY = "com.bravirel.creditsearcher.fragments.ConfirmDialogFragment.id";
    private static final String TITLE_KEY = "com.bravirel.creditsearcher.fragments.ConfirmDialogFragment.title";
    private static final String BODY_KEY = "com.bravirel.creditsearcher.fragments.ConfirmDialogFragment.body";

    /**
     * Package-visible so ConfirmButtonClickListener can read it; 0 until onCreate reads the
     * arguments.
     */
    int dialogId;
    private int titleResId;
    private int bodyResId;

    public static ConfirmDialogFragment newInstance(int dialogId, int titleId, int bodyId) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(ID_KEY, dialogId);
        arguments.putInt(TITLE_KEY, titleId);
        arguments.putInt(BODY_KEY, bodyId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getDialogId() {
        // The id comes from the caller, so one class serves several confirm prompts.
        return dialogId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            dialogId = arguments.getInt(ID_KEY);
            titleResId = arguments.getInt(TITLE_KEY);
            bodyResId = arguments.getInt(BODY_KEY);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Relies on onCreate having read the resource ids, which runs before onCreateDialog.
        return DialogUtils.createConfirmDialog(getActivity(), titleResId, bodyResId, new ConfirmButtonClickListener(this));
    }
}
