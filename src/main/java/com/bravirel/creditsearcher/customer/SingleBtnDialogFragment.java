/*
 * Dialog fragment whose id and three text resource ids live in its arguments Bundle, so they
 * survive when the fragment manager re-creates it. newInstance writes the four values, and
 * getDialogId and onCreateDialog read them back. The dialog is built by
 * DialogUtils.createMessageDialog with a null click listener.
 */
package com.bravirel.creditsearcher.customer;

import android.app.Dialog;
import android.os.Bundle;

import com.bravirel.commons.utils.DialogUtils;

/**
 * One-button message built from string resource ids; the button dismisses, and the host hears
 * onDialogDismissed(dialogId).
 */
public class SingleBtnDialogFragment extends BaseDialogFragment {
    /**
     * Each value needs its own key string, because a shared key would let one putInt overwrite
     * another.
     */
    private static final String ID_KEY = "com.bravirel.creditsearcher.fragments.SingleBtnDialogFragment.id";
    private static final String TITLE_KEY = "com.bravirel.creditsearcher.fragments.SingleBtnDialogFragment.title";
    private static final String BODY_KEY = "com.bravirel.creditsearcher.fragments.SingleBtnDialogFragment.body";
    private static final String BUTTON_KEY = "com.bravirel.creditsearcher.fragments.SingleBtnDialogFragment.button";

    /**
     * Build instances only here: a fragment made with the plain constructor has no arguments, and
     * getDialogId would then throw a NullPointerException.
     */
    public static SingleBtnDialogFragment newInstance(int dialogId, int titleId, int bodyId, int buttonId) {
        SingleBtnDialogFragment fragment = new SingleBtnDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(ID_KEY, dialogId);
        arguments.putInt(TITLE_KEY, titleId);
        arguments.putInt(BODY_KEY, bodyId);
        arguments.putInt(BUTTON_KEY, buttonId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getDialogId() {
        // The id is read from the arguments rather than a field, so it is still correct after the
        // system re-creates the fragment.
        return getArguments().getInt(ID_KEY);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        return DialogUtils.createMessageDialog(getActivity(), arguments.getInt(TITLE_KEY), arguments.getInt(BODY_KEY),
                arguments.getInt(BUTTON_KEY), null);
    }
}
