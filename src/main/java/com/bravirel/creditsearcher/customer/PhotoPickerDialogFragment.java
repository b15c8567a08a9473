/*
 * Upload dialog whose rows come from UploadOptionAdapter. Choosing row 0 starts the camera through
 * AppUtils.takePhoto and hands the returned file to the host listener. Choosing row 1 starts the
 * gallery picker.
 */
package com.bravirel.creditsearcher.customer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.bravirel.commons.utils.AppUtils;
import com.bravirel.creditsearcher.adapters.UploadOptionAdapter;

import java.io.File;

/**
 * Dialog 11: take a photo (request 33; the host keeps the file from onDialogClicked(11, 0, file))
 * or pick one from the gallery (request 32).
 */
public class PhotoPickerDialogFragment extends BaseDialogFragment implements DialogInterface.OnClickListener {

	@Override
	public int getDialogId() {
		return 11;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity()).setTitle("上传照片")
				.setAdapter(new UploadOptionAdapter(this), this).create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the camera choice reports to the listener, and only when a listener is set. Any
		// other row index does nothing.
		if (which == 0) {
			File file = AppUtils.takePhoto(getActivity());
			if (listener != null) {
				listener.onDialogClicked(getDialogId(), 0, file);
			}
		} else if (which == 1) {
			AppUtils.pickImage(getActivity());
		}
	}
}
