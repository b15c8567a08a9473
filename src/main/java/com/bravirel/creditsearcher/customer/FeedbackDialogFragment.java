/*
 * Confirmation dialog with id 13, built by DialogUtils.createConfirmDialog from string resources.
 * One button listener is FeedbackDialogClickListener, which leads to the detail screen, and the
 * other is CancelClickListener.
 */
package com.bravirel.creditsearcher.customer;

import android.app.Dialog;
import android.os.Bundle;

import com.bravirel.commons.utils.DialogUtils;
import com.bravirel.creditsearcher.R;

public class FeedbackDialogFragment extends BaseDialogFragment {
    @Override
    public int getDialogId()
    {
        return 13;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return DialogUtils.createConfirmDialog(getActivity(), R.string.app_name, R.string.message_feedback_dialog_title,
                R.string.message_feedback_dialog_message, android.R.string.cancel,
                new FeedbackDialogClickListener(this), new CancelClickListener(this));
    }
}
