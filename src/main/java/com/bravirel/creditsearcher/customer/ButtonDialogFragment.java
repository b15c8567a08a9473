/*
 * Base for dialogs with a title, a content area and two buttons: onCreateView inflates
 * fragment_base_dialog, binds the title and buttons, and puts the subclass's createContentView
 * into the header frame. Clicks go through onClick to onPositiveClicked or onNegativeClicked,
 * which by default ask the DialogListener, and the dialog dismisses when the handler returns true.
 */
package com.bravirel.creditsearcher.customer;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravirel.creditsearcher.R;

abstract class ButtonDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    protected TextView positiveLabel;
    protected TextView negativeLabel;
    protected View positiveButton;
    protected View negativeButton;
    protected TextView titleView;

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before createContentView runs, so subclasses may use titleView there.
        View root = inflater.inflate(R.layout.fragment_base_dialog, container, false);
        titleView = (TextView) root.findViewById(android.R.id.title);
        // The view with id alertTitle acts as the positive button and title_template as the
        // negative one; onClick switches on these same ids.
        positiveButton = root.findViewById(R.id.alertTitle);
        negativeButton = root.findViewById(R.id.title_template);
        // The positive label is a child of the positive button, while the negative button is
        // itself its label.
        positiveLabel = (TextView) positiveButton.findViewById(R.id.button1);
        negativeLabel = (TextView) negativeButton;
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        FrameLayout contentLayout = (FrameLayout) root.findViewById(R.id.header);
        View content = createContentView(inflater, contentLayout, savedInstanceState);
        contentLayout.addView(content);
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog);
    }

    /**
     * Subclasses override this to handle confirm themselves; with no listener the dialog just
     * dismisses.
     */
    protected boolean onPositiveClicked(View v, Object... extras) {
        if (listener != null) {
            return listener.onDialogBtnYesClicked(getDialogId(), extras);
        }
        return true;
    }

    /**
     * @return true表示可以dismiss
     */
    protected boolean onNegativeClicked(View v) {
        if (listener != null) {
            return listener.onDialogBtnNoClicked(getDialogId());

        }
        return true;
    }

    @Override
    public void onClick(View v) {
        boolean dismiss = false;
        // Clicks on any other view leave dismiss false.
        switch (v.getId()) {
            case R.id.title_template:
                dismiss = onNegativeClicked(v);
                break;

            case R.id.alertTitle:
                dismiss = onPositiveClicked(v);
                break;
        }
        if (dismiss) {
            dismiss();
        }
    }

}
