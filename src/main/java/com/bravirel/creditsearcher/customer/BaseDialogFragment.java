/*
 * Base for the app's dialog fragments: while attached it holds the host activity as
 * DialogListener, reports each dismissal to it under the subclass's getDialogId, and supplies
 * listener objects that route button and list clicks back to that listener.
 */
package com.bravirel.creditsearcher.customer;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.BaseAdapter;

import com.bravirel.commons.utils.AppLogger;

public abstract class BaseDialogFragment extends DialogFragment {
    protected AppLogger logger = AppLogger.getLogger(getClass());
    /**
     * Set only when the host implements DialogListener and cleared in onDetach, so each use checks
     * for null.
     */
    protected DialogListener listener;

    /**
     * Returns null when there is no host, the host is finishing, or the isAdded() check fails. Callers
     * skip UI work in that case.
     */
    protected FragmentActivity getActiveActivity() {
        FragmentActivity activity = getActivity();
        if (activity == null) return null;
        if (activity.isFinishing()) return null;
        if (!isAdded()) return null;
        return activity;
    }

    public abstract int getDialogId();

    /**
     * The returned listener dismisses the dialog only when onDialogClicked returns true.
     */
    protected DialogInterface.OnClickListener createPositiveListener() {
        return new DialogButtonClickListener(this);
    }

    protected DialogInterface.OnClickListener createAdapterListener(BaseAdapter adapter) {
        // The returned listener passes the tapped item of this adapter along with its position.
        return new AdapterItemClickListener(this, adapter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof DialogListener) {
            listener = (DialogListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            // Reports each dismissal under this dialog's id.
            listener.onDialogDismissed(getDialogId());
        }
    }
}
