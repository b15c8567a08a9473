/*
 * Builds an AlertDialog titled string_set_status that lists StatusAdapter's rows. Its click
 * listener comes from BaseDialogFragment.createAdapterListener, given the same adapter instance
 * that supplies the rows.
 */
package com.bravirel.creditsearcher.customer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.bravirel.creditsearcher.R;
import com.bravirel.creditsearcher.adapters.StatusAdapter;

/**
 * Dialog 10, the order-status picker: a row click reaches the host as onDialogClicked(10, which, ApplyStatus).
 */
public class StatusPickerDialogFragment extends BaseDialogFragment {

    @Override
    public int getDialogId() {
        return 10;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        StatusAdapter adapter = new StatusAdapter(this);
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.string_set_status)
                .setAdapter(adapter, createAdapterListener(adapter)).create();
    }
}
